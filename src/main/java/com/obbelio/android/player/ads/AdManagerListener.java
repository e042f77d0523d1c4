/*
 * Lets an ad manager request a break of nrOfAds ads.
 */
package com.obbelio.android.player.ads;

interface AdManagerListener {

    void breakForComercials(int nrOfAds);

}

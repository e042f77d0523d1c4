/*
 * Store listings for the app, each paired with the URL that opens its rating page; rateUrl is a
 * public non-final field set once by the constructor.
 */
package com.obbelio.androidapp;

public enum TargetMarket
{
    GOOGLE("market://details?id=com.obbelio.androidapp"),
    AMAZON("http://www.amazon.com/gp/mas/dl/android?p=com.obbelio.androidapp"),
    SAMSUNG("samsungapps://ProductDetail/com.obbelio.androidapp")
    ;


    public String rateUrl;

    TargetMarket( String aRateUrl )
    {
        rateUrl = aRateUrl;
    }
}

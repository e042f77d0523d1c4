/*
 * Decides when ad breaks happen and creates the provider that fetches each ad. Roll counts and the
 * mid-roll interval come from the settings map. playedTime asks the listener for a mid-roll break
 * once enough played time has passed since the last one. prepareAd builds a fresh provider on the
 * UI thread and wires it to the caller's provider listener before asking it to load. stop ends and
 * forgets the current provider.
 */
package com.obbelio.android.player.ads;

import android.app.Activity;

import java.util.HashMap;

/**
 * Ad manager that plays mid-rolls at a fixed interval of played time.
 */
class AdManagerInterval extends AbstractAdManager{

    /**
     * Played time at the last mid-roll break; it starts at zero, so the first break comes one full
     * interval into playback.
     */
    private int mLastComercialTime;
    private int midRollFrequency;
    private int nrOfClipsForMidRoll;
    private int nrOfPreRoll;
    private int nrOfPostRoll;
    private AdProvider adProvider;


    public AdManagerInterval(HashMap<String, String> avodData, AdManagerListener listener)
    {
        super(avodData, listener);
        // Each value must be present and numeric, otherwise Integer.parseInt throws and the
        // manager is not built.
        nrOfPreRoll = Integer.parseInt(avodData.get("pre"));
        nrOfPostRoll = Integer.parseInt(avodData.get("pos"));
        nrOfClipsForMidRoll = Integer.parseInt(avodData.get("mid"));
        midRollFrequency = Integer.parseInt(avodData.get("midt"));
    }

    @Override
    public void playedTime(int playedTimeTotal)
    {
        if(nrOfClipsForMidRoll > 0)
        {
            // With midt 60: a call at 30 does nothing, a call at 60 triggers a break and records
            // 60, and the next break comes at 120.
            if(playedTimeTotal - mLastComercialTime >= midRollFrequency)
            {
                mLastComercialTime = playedTimeTotal;
                listener.breakForComercials(nrOfClipsForMidRoll);
            }
        }
    }


    @Override
    public void prepareAd(final AdProviderListener adProviderListener, AdType commercialType)
    {
        final Activity activity = adProviderListener.getParentActivity();
        // With no activity nothing is posted and no callback follows, so AdPlayer's timeout ends
        // the break.
        if(activity != null)
        {
            final AdType adType = commercialType;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    adProvider = createAdProvider();
                    if(adProvider != null)
                    {
                        adProvider.setListener(adProviderListener);
                        adProvider.prepareAd(adType);
                    }else
                    {
                        adProviderListener.adFetchFailed(adProvider);
                    }

                }
            });
        }

    }

    @Override
    public int getNrOfPostRoll()
    {
        return nrOfPostRoll;
    }

    @Override
    public int getNrOfPreRoll()
    {
        return nrOfPreRoll;
    }

    private AdProvider createAdProvider()
    {
        AdProvider adProvider = null;
        if(AbstractAdManager.AD_PROVIDER_LIVERAIL.equals(type))
        {
            adProvider = new ApLiveRail(avodData.get("prerollcall"), avodData.get("midrollcall"), avodData.get("postrollcall"));
        }
        if(adProvider != null)
        {
            adProvider.setSessionId(sessionId);
            adProvider.setProvider(type);
        }
        return adProvider;
    }

    @Override
    public void stop()
    {
        if(adProvider != null)
        {
            adProvider.stop();
            adProvider = null;
        }
    }

}

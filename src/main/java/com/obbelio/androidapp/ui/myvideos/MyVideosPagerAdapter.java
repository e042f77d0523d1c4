/*
 * Supplies one page for each MyVideosTabType constant, in declaration order, and titles each page
 * with that constant's fragment title. The authorization flag given to the constructor decides
 * whether every page is a content tab or a sign-in tab, and nothing in this class changes the flag
 * afterwards.
 */
package com.obbelio.androidapp.ui.myvideos;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obbelio.androidapp.ui.myvideos.tab.MyVideosContentTabFragment;
import com.obbelio.androidapp.ui.myvideos.tab.MyVideosSignInTabFragment;
import com.obbelio.androidapp.ui.myvideos.tab.MyVideosTabType;

public class MyVideosPagerAdapter extends FragmentStatePagerAdapter {

    private boolean mIsUserAuthorized;

    public MyVideosPagerAdapter(FragmentManager aFragmentManager, boolean aIsUserAuthorized)
    {
        super(aFragmentManager);
        mIsUserAuthorized = aIsUserAuthorized;
    }

    @Override
    public Fragment getItem(int aIndex)
    {
        // Positions are enum ordinals, e.g. index 1 is the second declared tab; getCount returns
        // the number of constants, so valid indices run from 0 to that count minus one.
        return mIsUserAuthorized ? MyVideosContentTabFragment.newInstance(MyVideosTabType.values()[aIndex])
                : MyVideosSignInTabFragment.newInstance(MyVideosTabType.values()[aIndex]);
    }

    @Override
    public int getCount()
    {
        return MyVideosTabType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int aPosition)
    {
        return MyVideosTabType.values()[aPosition].getFragmentTitle();
    }
}

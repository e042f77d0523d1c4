/*
 * Pages the profile screen's fragments and tracks which live pages implement ProfileEditor, keyed
 * by position. The page count and titles come from ProfilePageType in declaration order, while
 * getItem builds only the page at position 0. instantiateItem adds a page to the editor map and
 * destroyItem removes it, so the map mirrors the pages the pager currently holds.
 */
package com.obbelio.androidapp.autorization.ui.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obbelio.androidapp.autorization.ui.profile.fragments.ProfileUserInfoFragment;

import java.util.HashMap;
import java.util.Map;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    /**
     * This is the live map, not a copy: getProfileEditors hands this same object to callers, so
     * they see later additions and removals.
     */
    private Map<Integer, ProfileEditor> mProfileEditors = new HashMap<>();

    public ProfilePagerAdapter(FragmentManager aFragmentManager) {
        super(aFragmentManager);
    }

    @Override
    public Fragment getItem(int aPosition) {
        switch (aPosition) {
            case 0:
                return new ProfileUserInfoFragment();
            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment already held by the FragmentManager without calling getItem.
        // Registration therefore happens here, on every instantiation.
        Object object = super.instantiateItem(container, position);
        if (object instanceof ProfileEditor) {
            mProfileEditors.put(position, (ProfileEditor) object);
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mProfileEditors.containsKey(position)) {
            mProfileEditors.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    public Map<Integer, ProfileEditor> getProfileEditors() {
        return mProfileEditors;
    }

    @Override
    public int getCount() {
        return ProfilePageType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int aPosition) {
        return ProfilePageType.values()[aPosition].getFragmentTitle();
    }
}

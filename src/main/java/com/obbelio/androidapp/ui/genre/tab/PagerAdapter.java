/*
 * Pages one TabFragment for each content type, in list order, and records which fragment instance
 * currently backs each type. instantiateItem records the fragment under its type and destroyItem
 * removes it. As a result, getFragmentByType and getTabFragmentList see only pages the pager
 * currently holds, and a type whose page is not instantiated returns null.
 */
package com.obbelio.androidapp.ui.genre.tab;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.R;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PagerAdapter extends FragmentStatePagerAdapter implements FragmentsHolder {

    private Resources mResources;
    private List<ContentType> mContentTypes;
    /**
     * Insertion order follows the order in which pages were instantiated, not the order of
     * mContentTypes.
     */
    private Map<ContentType, TabFragment> mTabMap = new LinkedHashMap<>();

    public PagerAdapter(Resources aResources, FragmentManager aFragmentManager, List<ContentType> aContentTypes) {
        super(aFragmentManager);
        mResources = aResources;
        mContentTypes = aContentTypes;
    }

    @Override
    public Fragment getItem(int position) {
        ContentType type = mContentTypes.get(position);
        // Returns the recorded fragment if there is one, otherwise a new TabFragment. The map is
        // filled only in instantiateItem.
        return mTabMap.containsKey(type) ? mTabMap.get(type) : new TabFragment();
    }

    @Override
    public int getCount() {
        return mContentTypes.size();
    }

    public Collection<TabFragment> getTabFragmentList() {
        return mTabMap.values();
    }

    public TabFragment getFragmentByType(ContentType aContentType) {
        return mTabMap.get(aContentType);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (mContentTypes.get(position)) {
            case Movie: {
                title = mResources.getString(R.string.txt_movies);
                break;
            }
            case Serie: {
                title = mResources.getString(R.string.txt_series);
                break;
            }
            case Episode: {
                title = mResources.getString(R.string.txt_episodes);
                break;
            }
            case VideoAssets: {
                title = mResources.getString(R.string.txt_all);
                break;
            }
            default: {
                // Types without a string resource fall back to the enum constant's name.
                title = mContentTypes.get(position).toString();
                break;
            }
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The map is filled here rather than in getItem, because the superclass may return a
        // fragment restored from saved state without calling getItem. The cast holds because
        // getItem only returns TabFragment.
        TabFragment fragment = (TabFragment) super.instantiateItem(container, position);
        mTabMap.put(mContentTypes.get(position), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the type up by position, so mContentTypes must not change between instantiating
        // and destroying a page, or the wrong entry is removed.
        if (mTabMap.containsKey(mContentTypes.get(position))) {
            mTabMap.remove(mContentTypes.get(position));
        }
        super.destroyItem(container, position, object);
    }
}

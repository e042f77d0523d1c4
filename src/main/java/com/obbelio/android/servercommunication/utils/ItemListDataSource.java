/*
 * Item list bound to an ItemListCriteria. AbstractDataSource calls loadItems for a range, which
 * starts an ItemListService with this object as its listener. The service callbacks pass results
 * or failure back to the base class. A receiver registered at construction reloads the data on
 * session country, language or age-rating changes, and unregisterListeners removes it. Parcelling
 * writes the criteria and loaded items; restoring goes through the public constructor, which
 * registers the receiver again, and then reads the items back.
 */
package com.obbelio.android.servercommunication.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.obbelio.android.Broadcast;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.servercommunication.ItemListService;

import java.util.List;

public class ItemListDataSource
         extends AbstractDataSource<ItemListCriteria, Item>
         implements ItemListService.ItemListServiceListener,
                    Parcelable
{
    private ItemListDataSource(ItemListCriteria criteria, boolean supportsPagination)
    {
        // Pages of 40 items, or a single unbounded request without pagination. The only caller
        // passes true.
        super(criteria, supportsPagination ? 40 : Integer.MAX_VALUE);
        Broadcast.register(receiver, "SessionCountryCodeChanged");
        Broadcast.register(receiver, "SessionLanguageChanged");
        // These action strings must match those compared in onReceive character for character,
        // including the spelling.
        Broadcast.register(receiver, "SessionAgeRatingChnaged");
    }

    public ItemListDataSource(ItemListCriteria criteria)
    {
        this(criteria, true);
    }

    @Override
    protected void loadItems(int offset, int limit)
    {
        new ItemListService(getCriteria(), offset, limit, this).loadList();
    }

    /**
     * Field initializers run after the super constructor but before the constructor body, so the
     * receiver exists when it is registered.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A country change always reloads. A language change reloads unless this is the
            // Languages list. An age-rating change reloads only for criteria that accept the age
            // filter. Any other action reloads.
            if ("SessionCountryCodeChanged".equals(intent.getAction()))
            {
                reloadData();
            }
            else if ("SessionLanguageChanged".equals(intent.getAction()))
            {
                if (!ItemListCriteria.Languages.equals(getCriteria()))
                    reloadData();
            }
            else if ("SessionAgeRatingChnaged".equals(intent.getAction()))
            {
                if (getCriteria().getAcceptsAgeRatingFilter())
                    reloadData();
            }
            else
                reloadData();
        }
    };

    @Override
    public void itemsLoadFailed(ItemListCriteria criteria, String errorMessage)
    {
        onItemsLoadFailed();
    }

    @Override
    public void itemsLoaded(ItemListCriteria criteria, List<Item> items, int loadedOffset, int totalSize, long expires)
    {
        // Drops responses for criteria other than the current one, such as a response that arrives
        // after the criteria changed.
        if (getCriteria().equals(criteria))
            onItemsLoaded(items, loadedOffset, totalSize, expires);
    }

    public void unregisterListeners()
    {
        // The receiver stays registered while other listeners still use this data source.
        if (listeners.size() <= 1)//only current activity is listening
            Broadcast.unregister(receiver);
    }


    // parcelable

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The criteria is written before the items, matching the read order in the Parcel
        // constructor.
        dest.writeParcelable(getCriteria(), flags);
        writeItems(dest);
    }

    public static final Creator<ItemListDataSource> CREATOR = new Creator<ItemListDataSource>()
    {
        @Override
        public ItemListDataSource createFromParcel(Parcel in)
        {
            return new ItemListDataSource(in);
        }

        @Override
        public ItemListDataSource[] newArray(int size)
        {
            return new ItemListDataSource[size];
        }
    };

    private ItemListDataSource(Parcel in)
    {
        this((ItemListCriteria) in.readParcelable(ItemListCriteria.class.getClassLoader()));
        readItems(in);
    }

}

/*
 * Shows a list of open-source libraries, one row for each entry in the OpenSourceLicences library
 * list. Each row has a bulleted name, the licence text and a site link that opens in an app the
 * system picks. Rows are inflated by InnerViewHolder, whose views ButterKnife binds, and are
 * filled in onBindViewHolder, which looks the entry up by position.
 */
package com.obbelio.androidapp.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obbelio.androidapp.R;
import com.obbelio.androidapp.ui.settings.OpenSourceLicenceObject;
import com.obbelio.androidapp.ui.settings.OpenSourceLicences;

import java.util.Iterator;
import java.util.List;

public class InfoLicencesAdapter extends RecyclerView.Adapter<InfoLicencesAdapter.InnerViewHolder> {

    /**
     * A Unicode bullet that is put, followed by a space, before each library name.
     */
    private static final String CIRCLE_BULLET_CODE = "\u2022";

    private final Activity mActivity;
    private final OpenSourceLicences mLicencesList;

    public InfoLicencesAdapter(Activity activity, OpenSourceLicences licences){
        mActivity = activity;
        mLicencesList = licences;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InnerViewHolder(parent, R.layout.frg_info_licences_list_view_item);
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position) {
        final OpenSourceLicenceObject licenceObj = mLicencesList.getLibs().get(position);
        // A null entry is skipped, and the row's views are not touched.
        if(licenceObj != null) {
            holder.libName.setText(CIRCLE_BULLET_CODE + " " + licenceObj.getLibName());
            holder.licenceTxt.setText(joinStringRows(licenceObj.getLicenceTxt()));
            holder.libSite.setText(licenceObj.getLibSite());
            // A new listener is set on every bind and replaces the one from the row's earlier
            // position, so a recycled row opens the site of its current entry.
            holder.libSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(licenceObj.getLibSite()));
                    mActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Puts the system line separator between rows but not after the last one, e.g. ["a", "b"]
     * gives "a" + separator + "b"; an empty list gives an empty string.
     */
    private String joinStringRows(List<String> stringRows){
        StringBuilder stringBuilder = new StringBuilder();
        for(Iterator<String> iter = stringRows.iterator(); iter.hasNext();){
            stringBuilder.append(iter.next());
            if(iter.hasNext()) { stringBuilder.append(System.getProperty("line.separator")); }
        }

        return stringBuilder.toString();
    }

    @Override
    public int getItemCount() {
        // Returns zero when the licences object or its library list is null, so an adapter built
        // without licences shows an empty list.
        return mLicencesList != null && mLicencesList.getLibs() != null ? mLicencesList.getLibs().size() : 0;
    }

    public final class InnerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frg_settings_licences_list_view_item__lib_name)
        TextView libName;

        @BindView(R.id.frg_settings_licences_list_view_item__lib_site)
        TextView libSite;

        @BindView(R.id.frg_settings_licences_list_view_item__licence_txt)
        TextView licenceTxt;

        /**
         * Inflates with attachToRoot false because RecyclerView attaches row views itself, then
         * binds the annotated fields to the inflated itemView.
         */
        public InnerViewHolder(ViewGroup parent, int itemLayoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }
}

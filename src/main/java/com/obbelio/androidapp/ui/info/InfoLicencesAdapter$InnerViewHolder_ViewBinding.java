/*
 * Binds the three text views of a licence list row into an InnerViewHolder's fields by resource
 * id, and clears them again on unbind. Unbind may run only once, because it nulls its target and a
 * second call throws IllegalStateException.
 */
package com.obbelio.androidapp.ui.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obbelio.androidapp.R;

public final class InfoLicencesAdapter$InnerViewHolder_ViewBinding implements Unbinder {
  private InfoLicencesAdapter.InnerViewHolder target;

  public InfoLicencesAdapter$InnerViewHolder_ViewBinding(InfoLicencesAdapter.InnerViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the row layout lacks the id or the view is not a TextView, and the
    // quoted field name appears in the error message.
    target.libName = Utils.findRequiredViewAsType(source, R.id.frg_settings_licences_list_view_item__lib_name, "field 'libName'", TextView.class);
    target.libSite = Utils.findRequiredViewAsType(source, R.id.frg_settings_licences_list_view_item__lib_site, "field 'libSite'", TextView.class);
    target.licenceTxt = Utils.findRequiredViewAsType(source, R.id.frg_settings_licences_list_view_item__licence_txt, "field 'licenceTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoLicencesAdapter.InnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.libName = null;
    target.libSite = null;
    target.licenceTxt = null;
  }
}

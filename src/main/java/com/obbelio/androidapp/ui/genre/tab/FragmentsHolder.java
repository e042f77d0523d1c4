/*
 * Gives access to the tab fragments currently held, either all of them or the one for a given
 * content type.
 */
package com.obbelio.androidapp.ui.genre.tab;

import com.obbelio.android.data.api.model.ContentType;

import java.util.Collection;

public interface FragmentsHolder {
    Collection<TabFragment> getTabFragmentList();
    TabFragment getFragmentByType(ContentType aContentType);
}

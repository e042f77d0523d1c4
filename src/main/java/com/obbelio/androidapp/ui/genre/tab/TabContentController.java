/*
 * Lets a caller fill a tab with a content list shown in a given view type, show an error in its
 * place, or clear the current content through updateContent.
 */
package com.obbelio.androidapp.ui.genre.tab;

import com.obbelio.android.data.api.model.Content;
import com.obbelio.androidapp.ui.common.list.ContentList;
import com.obbelio.androidapp.ui.common.list.adapter.item.ULItem;
import com.obbelio.androidapp.ui.genre.ContentViewType;

public interface TabContentController {
    void setTabContent(ContentList<? extends Content, ULItem> aContentItems, ContentViewType aViewType);
    void setError(CharSequence aErrorText);
    void updateContent();
}

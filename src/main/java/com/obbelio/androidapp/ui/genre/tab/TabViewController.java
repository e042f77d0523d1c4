/*
 * Lets a caller change a tab's view type, either directly or with a full refresh of its view.
 */
package com.obbelio.androidapp.ui.genre.tab;

import com.obbelio.androidapp.ui.genre.ContentViewType;

public interface TabViewController {
    void changeViewType(ContentViewType aViewType);
    void refreshView(ContentViewType aViewType);
}

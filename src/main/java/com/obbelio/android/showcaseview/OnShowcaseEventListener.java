package com.obbelio.android.showcaseview;

/**
 * A simple interface that can be used to capture the showing / hiding events of a {@link ShowcaseView}
 */
public interface OnShowcaseEventListener {

    void onShowcaseViewShow(ShowcaseView showcaseView);
    void onShowcaseViewHide(ShowcaseView showcaseView);

    /**
     * A no-op listener to pass instead of null, so callbacks can be invoked without a null check.
     */
    static OnShowcaseEventListener NONE = new OnShowcaseEventListener() {
        @Override
        public void onShowcaseViewShow(ShowcaseView showcaseView) {
        }

        @Override
        public void onShowcaseViewHide(ShowcaseView showcaseView) {
        }
    };

}

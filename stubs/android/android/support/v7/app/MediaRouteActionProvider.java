/*
 * Stand-in for android.support.v7.app.MediaRouteActionProvider of the support mediarouter-v7
 * library (no registry serves it): the action view of a menu item is a MediaRouteButton.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

public class MediaRouteActionProvider extends ActionProvider {

    private MediaRouteSelector selector;
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();
    private MediaRouteButton button;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    /**
     * Null is stored here; the library's provider throws IllegalArgumentException.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
        if (button != null) button.setRouteSelector(selector);
    }

    /**
     * Null is stored too, where the library throws.
     */
    public void setDialogFactory(MediaRouteDialogFactory factory) {
        dialogFactory = factory;
        if (button != null) button.setDialogFactory(factory);
    }

    public MediaRouteButton getMediaRouteButton() {
        return button;
    }

    @Override
    public View onCreateActionView() {
        button = new MediaRouteButton(getContext());
        button.setRouteSelector(selector);
        button.setDialogFactory(dialogFactory);
        return button;
    }

    @Override
    public boolean onPerformDefaultAction() {
        return button != null && button.showDialog();
    }
}

/*
 * Stand-in for android.support.v7.app.MediaRouteButton of the support mediarouter-v7 library (no
 * registry serves it): a button that opens the route chooser, or the controller of the selected
 * route, through its dialog factory.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.widget.Button;

public class MediaRouteButton extends Button {

    private static final String CHOOSER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteChooserDialogFragment";
    private static final String CONTROLLER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteControllerDialogFragment";

    private MediaRouteSelector selector;
    private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Plain text Cast here; the library's button shows a cast icon.
        setText("Cast");
        setOnClickListener(v -> showDialog());
    }

    /**
     * Null is stored; the library's button throws IllegalArgumentException for a null selector.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        if (factory == null) throw new IllegalArgumentException("factory must not be null");
        dialogFactory = factory;
    }

    public boolean showDialog() {
        FragmentManager fragmentManager = getFragmentManager(getContext());
        // Without a FragmentActivity this returns false, where the library's button throws
        // IllegalStateException; the library's check that the button is attached to a window is
        // skipped.
        if (fragmentManager == null) return false;
        MediaRouter.RouteInfo route = MediaRouter.getInstance(getContext()).getSelectedRoute();
        if (route.isDefault() || !route.matchesSelector(selector)) {
            if (fragmentManager.findFragmentByTag(CHOOSER_FRAGMENT_TAG) != null) return false;
            MediaRouteChooserDialogFragment fragment = dialogFactory.onCreateChooserDialogFragment();
            fragment.setRouteSelector(selector);
            fragment.show(fragmentManager, CHOOSER_FRAGMENT_TAG);
        } else {
            if (fragmentManager.findFragmentByTag(CONTROLLER_FRAGMENT_TAG) != null) return false;
            dialogFactory.onCreateControllerDialogFragment().show(fragmentManager, CONTROLLER_FRAGMENT_TAG);
        }
        return true;
    }

    private static FragmentManager getFragmentManager(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) return ((FragmentActivity) context).getSupportFragmentManager();
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

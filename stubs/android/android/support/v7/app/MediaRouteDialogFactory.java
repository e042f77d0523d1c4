/*
 * Stand-in for android.support.v7.app.MediaRouteDialogFactory of the support mediarouter-v7
 * library (no registry serves it): makes the dialogs a route button shows.
 */
package android.support.v7.app;

public class MediaRouteDialogFactory {

    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}

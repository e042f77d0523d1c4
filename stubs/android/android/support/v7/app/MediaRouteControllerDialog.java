/*
 * Stand-in for android.support.v7.app.MediaRouteControllerDialog of the support mediarouter-v7
 * library (no registry serves it): shows the selected route's name, the media control view that
 * a subclass makes, and a "Stop casting" button that goes back to the default route.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaRouteControllerDialog extends Dialog {

    private final MediaRouter router;
    private final MediaRouter.RouteInfo route;
    private boolean volumeControlEnabled = true;
    private View mediaControlView;

    public MediaRouteControllerDialog(Context context) {
        super(context);
        router = MediaRouter.getInstance(context);
        route = router.getSelectedRoute();
    }

    public MediaRouter.RouteInfo getRoute() {
        return route;
    }

    /**
     * Only stored in this stub; the library's dialog shows or hides a volume slider by this flag,
     * and this dialog shows no slider.
     */
    public void setVolumeControlEnabled(boolean enable) {
        volumeControlEnabled = enable;
    }

    public boolean isVolumeControlEnabled() {
        return volumeControlEnabled;
    }

    public View onCreateMediaControlView(Bundle savedInstanceState) {
        return null;
    }

    public View getMediaControlView() {
        return mediaControlView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(route.getName());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(getContext());
        name.setText(route.getName());
        layout.addView(name);
        mediaControlView = onCreateMediaControlView(savedInstanceState);
        if (mediaControlView != null) layout.addView(mediaControlView);
        Button disconnect = new Button(getContext());
        disconnect.setText("Stop casting");
        disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (route.isSelected()) router.selectRoute(router.getDefaultRoute());
                dismiss();
            }
        });
        layout.addView(disconnect);
        setContentView(layout);
    }
}

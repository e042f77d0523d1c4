/*
 * Shows a dialog with a content title and synopsis taken from a SynopsisClickEvent, and records a
 * synopsis tracking event when the content view is built. showDialog stores the event in an
 * arguments bundle and opens the dialog by class name through the helper. onCreateContentView
 * later reads the event back under the same key. The Tracker is supplied by Dagger through the
 * module that getModules returns.
 */
package com.obbelio.androidapp.ui.common.synopsis;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbelio.android.data.api.model.ContentType;
import com.obbelio.androidapp.R;
import com.obbelio.androidapp.tracking.Tracker;
import com.obbelio.androidapp.tracking.events.user.SynopsisEvent;
import com.obbelio.androidapp.ui.UiModule;
import com.obbelio.androidapp.ui.common.dlg.ObbelioDefaultDialog;
import com.obbelio.androidapp.ui.common.dlg.ObbelioDialogHelper;
import com.obbelio.androidapp.ui.common.list.SynopsisClickEvent;
import com.obbelio.androidapp.ui.player.event.observer.PlayerObserverHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SynopsisDialog extends ObbelioDefaultDialog {

  /**
   * Key used both by showDialog when writing the event and by onCreateContentView when reading it.
   */
  private static final String SYNOPSIS_CLICK_EVENT_ARG = "SYNOPSIS_CLICK_EVENT_ARG";

  @Inject
  Tracker mTracker;

  public static void showDialog(FragmentManager aFragmentManager, SynopsisClickEvent aEvent) {
    // Does nothing when either argument is null, so callers need no checks of their own.
    if (aEvent == null || aFragmentManager == null) {
      return;
    }
    Bundle argumentsBundle = new Bundle();
    argumentsBundle.putSerializable(SYNOPSIS_CLICK_EVENT_ARG, aEvent);
    ObbelioDialogHelper.showDialog(SynopsisDialog.class.getName(), aFragmentManager, null, argumentsBundle);
  }


  public SynopsisDialog(Context context) {
    super(context);
  }

  public SynopsisDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  public View onCreateContentView(Bundle savedInstanceState) {
    View contentView = getLayoutInflater().inflate(R.layout.dlg_synopsis, null);
    // When no event is stored, the inflated layout is returned without any text and nothing is
    // tracked.
    SynopsisClickEvent event = (SynopsisClickEvent) mContent.getSerializable(SYNOPSIS_CLICK_EVENT_ARG);
    if (event != null) {
      TextView titleView = (TextView) contentView.findViewById(R.id.dlg_synopsis__title_tv);
      // Surrounding whitespace is trimmed from the title, and a null or empty title shows as an
      // empty string.
      titleView.setText(!TextUtils.isEmpty(event.getTitle()) ? event.getTitle().trim() : "");
      TextView synopsisView = (TextView) contentView.findViewById(R.id.dlg_synopsis__details_tv);
      synopsisView.setText(event.getDescription());
      trackSynopsisEvent(event);
    }
    return contentView;
  }

  @Override
  protected void updateLayout() {
    // The helper picks the width from a minor and a major dimension resource, and the height wraps
    // the content.
    getWindow().setLayout(ObbelioDialogHelper.getDialogWidth(getContext(), R.dimen.dlg_synopsis__fixed_width_minor, R.dimen.dlg_synopsis__fixed_width_major),
        ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  private void trackSynopsisEvent(SynopsisClickEvent aEvent) {
    String originId = aEvent.getOriginalId();
    String title = aEvent.getTitle();
    // valueOf requires the event's content type string to exactly match a ContentType constant
    // name; any other value, or null, throws.
    String contentType = PlayerObserverHelper.getContentType(ContentType.valueOf(aEvent.getContentType()));
    String genreId = PlayerObserverHelper.getGenreId(aEvent.getGenres());
    String genreName = PlayerObserverHelper.getGenreName(aEvent.getGenres());
    // The anime type is derived from the genre id computed just above, together with whether the
    // series is finished.
    String animeType = PlayerObserverHelper.getAnimeType(genreId, aEvent.isSerieFinished());

    mTracker.track(new SynopsisEvent(originId, title, genreId, genreName, contentType, animeType));
  }

  @Override
  protected List<Object> getModules() {
    List<Object> modules = new ArrayList<>();
    modules.add(new SynopsisDialogModule());
    return modules;
  }

  /**
   * complete = false lets this module depend on bindings it does not provide itself, such as
   * Tracker, which come from the graph it adds to.
   */
  @dagger.Module(
      injects = {
          SynopsisDialog.class
      },
      addsTo = UiModule.class,
      complete = false
  )
  static class SynopsisDialogModule {

    public SynopsisDialogModule() {
    }
  }
}

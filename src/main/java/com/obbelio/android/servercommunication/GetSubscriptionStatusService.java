/*
 * Fetches the user's purchase and display flags for one item and builds a MovieUserInfo from them.
 * The reply has one element per offer type, tvod, est, svod, prev and avod; an s child marks a
 * purchase and a b child, when present, overrides whether that offer is shown. parseDocument reads
 * each in turn and then notifies the listener.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.MovieUserInfo;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class GetSubscriptionStatusService extends ObbelioWebService<GetSubscriptionStatusService> {

  private String movieId;
  private MovieUserInfo movieUserInfo;
  
  public GetSubscriptionStatusService(String id) {
    super();
    this.movieId = id;
  }

  @Override
  public void callService() {
    launchCaller(Configuration.getBackendConfig().serverUrl + "/GetSubscriptionStatus", "sUserEmail=" + encode(Session.getInstance().getUserAccount()) +
        "&sPassword=" + encode(Session.getInstance().getPassword()) + "&sItemId=" + movieId + "&sFormat=xml&sCountryCode=" + encode(Device.getDeviceInfo()) +
        "&sLanguage=" + Session.getInstance().getLanguage() );
  }

  @Override
  protected void parseDocument(Document doc) {
    movieUserInfo = new MovieUserInfo();

    // Each lookup reads the s or b child of the first matching element, index 0.
    NodeList mSubs = doc.getElementsByTagName("tvod");
    String sub = Utils.GetNodeText(mSubs, 0, "s");
    movieUserInfo.setBoughtTvod(Utils.toBoolean(sub));
    String button = Utils.GetNodeText(mSubs, 0, "b");
    // A null b means the tag is absent, so the override flags are left untouched; any present
    // value sets the override, whether it reads true or false.
    if (button != null) {
      movieUserInfo.setOverrideTvod(true);
      movieUserInfo.setShowTvod(Utils.toBoolean(button));
    }

    mSubs = doc.getElementsByTagName("est");
    sub = Utils.GetNodeText(mSubs, 0, "s");
    movieUserInfo.setBoughtEst(Utils.toBoolean(sub));
    button = Utils.GetNodeText(mSubs, 0, "b");
    if (button != null) {
      movieUserInfo.setOverrideEst(true);
      movieUserInfo.setShowEst(Utils.toBoolean(button));
    }

    // svod carries only a purchase flag, while prev and avod carry only display overrides.
    sub = Utils.GetNodeText(doc.getElementsByTagName("svod"), 0, "s");
    movieUserInfo.setBoughtSvod(Utils.toBoolean(sub));

    button = Utils.GetNodeText(doc.getElementsByTagName("prev"), 0, "b");
    if (button != null) {
      movieUserInfo.setOverridePreview(true);
      movieUserInfo.setShowPreview(Utils.toBoolean(button));
    }

    button = Utils.GetNodeText(doc.getElementsByTagName("avod"), 0, "b");
    if (button != null) {
      movieUserInfo.setOverrideAvod(true);
      movieUserInfo.setShowAvod(Utils.toBoolean(button));
    }


    listener.onServiceFinished(this);
  }

  public MovieUserInfo getMovieUserInfo() {
    return movieUserInfo;
  }
  
}

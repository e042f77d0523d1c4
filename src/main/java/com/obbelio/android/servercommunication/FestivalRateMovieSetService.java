/*
 * Submits the user's rating for one movie to the UserSocialAction endpoint, sending the session
 * account and password with the request. callService encodes the criterion as rateset: followed by
 * the rating, e.g. rateset:4, with an empty message. parseDocument stores the reply's status and
 * message in a RequestResult that getResult returns.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.RequestResult;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;

import org.w3c.dom.Document;

public class FestivalRateMovieSetService extends ObbelioWebService<FestivalRateMovieSetService> {

  private String movieId;
  private int rating;
  private RequestResult result;

  public FestivalRateMovieSetService(String movieId, int rating) {
    super();
    this.movieId = movieId;
    this.rating = rating;
  }

  @Override
  public void callService() {
    launchCaller(Configuration.getBackendConfig().serverUrl + "/UserSocialAction", "sUserEmail=" + encode(Session.getInstance().getUserAccount())
        + "&sPassword=" + encode(Session.getInstance().getPassword()) + "&" + "sMovieId=" + encode(movieId) + "&sCriteria=rateset:" + rating + "&sMessage="
        + "&sDeviceInfo=" + encode(Device.getDeviceInfoVotes()) + "&sFormat=xml&sCountryCode=" + Session.getInstance().getCountry() + "&sLanguage="
        + Session.getInstance().getLanguage());
  }

  @Override
  protected void parseDocument(Document doc) throws Exception {
    // Any exception here, including one thrown by the listener's success callback, is routed to
    // onServiceFailed with code 0 and its text.
    try {
      result = new RequestResult();
      result.setStatus(Utils.GetNodeValue(doc, "status"));
      result.setMessage(Utils.GetNodeValue(doc, "message"));

      listener.onServiceFinished(this);
    } catch (Exception e) {
      listener.onServiceFailed(this, 0, e.toString());
    }
  }

  public RequestResult getResult() {
    return result;
  }
}

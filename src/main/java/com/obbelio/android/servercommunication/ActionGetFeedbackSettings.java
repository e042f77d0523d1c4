/*
 * Fetches the feedback settings from the backend and exposes a URL plus two integer thresholds.
 * callService sends ww when the session country is empty and en when the language is empty.
 * parseDocument takes the text of the getparam element, parses it again as XML, reads three values
 * from that inner document and then notifies the listener.
 */
package com.obbelio.android.servercommunication;

import android.text.TextUtils;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Document;

public class ActionGetFeedbackSettings extends ObbelioWebService<ActionGetFeedbackSettings> {

  private String url;
  private int nbOfLaunches;
  private int nbOfFullMoviesWatched;

  @Override
  public void callService() {
    String region = Session.getInstance().getCountry();
    if (TextUtils.isEmpty(region)) region = "ww";
    String language = Session.getInstance().getLanguage();
    if (TextUtils.isEmpty(language)) language = "en";
    launchCaller(Configuration.getBackendConfig().serverUrl + "/Action","sAction=getparam&sParameter=feedback"+
                                 "&sFormat=xml"+
                                 "&sDeviceInfo=" + BaseService.encode(Device.getDeviceInfo()) +
                                 "&sCountryCode=" + region +
                                 "&sLanguage=" + language);
  }

  @Override
  protected void parseDocument(Document doc) throws Exception {
    String str = Utils.GetNodeValue(doc, "getparam");
    // wrap the nested settings so they parse as a single XML document
    str = "<root>" + str + "</root>";
    // getBytes uses the platform default charset, which the XML reader then decodes.
    Document document = WebServiceCaller.ReadXml(new ByteArrayInputStream(str.getBytes()));

    url = Utils.GetNodeValue(document, "url");
    // A missing or non-numeric value makes parseInt throw, leaving the method before the listener
    // hears of success; the exception propagates to the caller as declared.
    nbOfLaunches = Integer.parseInt(Utils.GetNodeValue(document, "nbOfLaunches"));
    nbOfFullMoviesWatched = Integer.parseInt(Utils.GetNodeValue(document, "nbOfFullMoviesWatched"));

    listener.onServiceFinished(this);
  }

  public String getUrl() {
    return url;
  }

  public int getNbOfLaunches() {
    return nbOfLaunches;
  }

  public int getNbOfFullMoviesWatched() {
    return nbOfFullMoviesWatched;
  }

}

/*
 * Reads a single named backend parameter, chosen through the Param enum whose code is the name
 * sent to the server. The value is the raw text of the first getparam element; when that element
 * is missing the resulting exception is reported through onServiceFailed with code 0 instead of
 * success.
 */
package com.obbelio.android.servercommunication;

import android.text.TextUtils;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;

import org.w3c.dom.Document;

public class GetParamService extends ObbelioWebService<GetParamService> {

  private final Param param;
  private String value;

  public enum Param {

    TrackingUrl("mobileadtrackingurl"),
    FestivalClickUrl("festival_info_url");

    /**
     * Sent unencoded as the sParameter value.
     */
    final String code;

    private Param(String code) {
      this.code = code;
    }
    
  }

  public GetParamService(Param param) {
    this.param = param;
  }

  @Override
  public void callService() {

    // A null or empty country and language fall back to ww and en before the query is built.
    String region = Session.getInstance().getCountry();
    if (TextUtils.isEmpty(region)) region = "ww";
    String language = Session.getInstance().getLanguage();
    if (TextUtils.isEmpty(language)) language = "en";


    launchCaller(Configuration.getBackendConfig().serverUrl + "/Action", "sAction=getparam&sParameter="+ param.code+
                 "&sFormat=xml"+
                 "&sDeviceInfo=" + BaseService.encode(Device.getDeviceInfo()) +
                 "&sCountryCode=" + region +
                 "&sLanguage=" + language);
  }

  @Override
  protected void parseDocument(Document doc) {
    try {
      value = doc.getElementsByTagName("getparam").item(0).getTextContent();

      listener.onServiceFinished(this);
    } catch (Exception e) {
      listener.onServiceFailed(this, 0, e.toString());
    }
  }

  public String getValue() {
    return value;
  }

}

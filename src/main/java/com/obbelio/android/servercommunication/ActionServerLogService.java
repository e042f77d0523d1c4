/*
 * Sends a message to the backend's logmessage action. Until the session is initialized its country
 * and language are not read, and ww and en are sent instead, so messages can be logged before a
 * session exists.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;

public class ActionServerLogService extends BaseService{

  public ActionServerLogService(String logData) {
    super();
    String countryCode;
    String language;
    if (Session.getInstance().isInitialized()){
      countryCode = Session.getInstance().getCountry();
      language = Session.getInstance().getLanguage();
    } else {
      countryCode = "ww";
      language = "en";
    }
    // Only the log text and device info are URL-encoded here.
    setParameters(Configuration.getBackendConfig().serverUrl + "/Action", "sAction=logmessage&sParameter=" + encode(logData) + "&sDeviceInfo=" + encode(Device.getDeviceInfo()) + "&sFormat=xml"
        + "&sCountryCode=" + countryCode + "&sLanguage=" + language);
  }

}

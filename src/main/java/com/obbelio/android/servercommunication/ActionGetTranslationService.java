/*
 * Prepares a gettranslation request for one key, sent without URL encoding. Only a null country
 * falls back to ww, while an empty one is sent as is. The reply is reduced by BaseService to a
 * status and message.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;

public class ActionGetTranslationService extends BaseService {

  public ActionGetTranslationService(String key) {
    super();
    String countryCode = Session.getInstance().getCountry();
    if (countryCode == null) countryCode = "ww";

    setParameters(Configuration.getBackendConfig().serverUrl + "/Action",
        "sAction=gettranslation"
            + "&sParameter=" + key
            + "&sDeviceInfo=" + encode(Device.getDeviceInfo())
            + "&sFormat=xml"
            + "&sCountryCode=" + countryCode
            + "&sLanguage=" + Session.getInstance().getLanguage()
    );

  }

}

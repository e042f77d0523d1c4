/*
 * Requests an ad schema for one news item from the backend Action endpoint and turns the first
 * avod element of the XML reply into a flat name-to-text map. callService builds the query from
 * the encoded news ID, device info and the session's country and language. parseDocument fills
 * adData when that element exists, then reports completion to the listener, after which getAdData
 * can be read.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionGetAvodSchemaService extends ObbelioWebService<ActionGetAvodSchemaService> {

  private HashMap<String, String> adData;
  private String newsID;

  public ActionGetAvodSchemaService(String newsID) {
    super();
    this.newsID = newsID;
  }

  @Override
  public void callService() {
    launchCaller(Configuration.getBackendConfig().serverUrl + "/Action", "sAction=avodschema&" + "sParameter=" + encode(newsID) + "&sDeviceInfo=" + encode(Device.getDeviceInfo()) +
        "&sFormat=xml&sCountryCode=" + Session.getInstance().getCountry() + "&sLanguage=" + Session.getInstance().getLanguage());
  }

  @Override
  protected void parseDocument(Document doc) {
    NodeList avodDataNode = doc.getElementsByTagName("avod");

    if ((avodDataNode != null) && (avodDataNode.getLength() > 0)) {
      parseAvodData(avodDataNode.item(0));
    }

    // Reached even when no avod element exists, in which case getAdData returns null rather than
    // an empty map.
    listener.onServiceFinished(this);
  }

  private void parseAvodData(Node avodNode) {
    adData = new HashMap<String, String>();
    int totalItems = avodNode.getChildNodes().getLength();
    NodeList items = avodNode.getChildNodes();
    for (int i = 0; i < totalItems; i++) {
      Node item = items.item(i);
      // Only element children count, so whitespace text between tags is skipped, and a repeated
      // tag name keeps its last value.
      if (item.getNodeType() == Node.ELEMENT_NODE) {
        adData.put(item.getNodeName(), item.getTextContent().trim());
      }
    }
  }

  public HashMap<String, String> getAdData() {
    return adData;
  }
}

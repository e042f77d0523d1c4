/*
 * Asks the backend for a playable video URL for one movie, using the command and the audio and
 * subtitle languages carried by a StreamPlaceholder, and collects any ad data from the same reply.
 * callService sends the placeholder's command as the action. parseDocument reads the element named
 * after that same command, wraps its URL in a Stream, copies the first avod element's children
 * into a map and then notifies the listener.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionGetVideoUrlService extends ObbelioWebService<ActionGetVideoUrlService> {

  private String movieID;
  private StreamPlaceholder streamPlaceHolder;
  private Stream stream;
  private HashMap<String, String> adData;

  public ActionGetVideoUrlService(String topMovieID, StreamPlaceholder streamPlaceHolder) {
    super();
    this.movieID = topMovieID;
    this.streamPlaceHolder = streamPlaceHolder;
  }

  @Override
  public void callService() {
    // The parameter joins audio language, movie ID and subtitle language with an encoded pipe, so
    // audio en, movie 42 and subtitles fr give en%7C42%7Cfr; the three parts themselves are not
    // encoded.
    launchCaller(Configuration.getBackendConfig().serverUrl + "/Action", "sAction=" + streamPlaceHolder.getGetVideoUrlCommand() + "&sParameter=" + streamPlaceHolder.getAudioLanguage()
        + encode("|") + movieID + encode("|") + streamPlaceHolder.getSubtitleLanguage() + "&sDeviceInfo=" + encode(Device.getDeviceInfo()) + "&sFormat=xml"
        + "&sCountryCode=" + Session.getInstance().getCountry() + "&sLanguage=" + Session.getInstance().getLanguage());
  }

  @Override
  protected void parseDocument(Document doc) {
    String videoUrl = Utils.GetNodeValue(doc, streamPlaceHolder.getGetVideoUrlCommand());
    stream = new Stream(streamPlaceHolder, videoUrl);

    NodeList avodDataNode = doc.getElementsByTagName("avod");

    // With no avod element adData stays null rather than empty, so callers of getAdData must
    // handle null.
    if ((avodDataNode != null) && (avodDataNode.getLength() > 0)) {
      parseAvodData(avodDataNode.item(0));
    }

    listener.onServiceFinished(this);
  }

  private void parseAvodData(Node avodNode) {
    adData = new HashMap<String, String>();
    int totalItems = avodNode.getChildNodes().getLength();
    NodeList items = avodNode.getChildNodes();
    for (int i = 0; i < totalItems; i++) {
      Node item = items.item(i);
      if (item.getNodeType() == Node.ELEMENT_NODE) {
        adData.put(item.getNodeName(), item.getTextContent().trim());
      }
    }
  }

  public String getMovieID() {
    return movieID;
  }

  public StreamPlaceholder getStreamPlaceHolder() {
    return streamPlaceHolder;
  }

  public Stream getStream() {
    return stream;
  }

  public HashMap<String, String> getAdData() {
    return adData;
  }
}

/*
 * Fetches one page of festivals from the backend's GetFestivalList endpoint as XML and turns each
 * "it" element into a FestivalItem. callService builds the query from the device info, row offset,
 * row count and the session's country and language, then runs a WebServiceCaller with this object
 * as its delegate. parseDocument stores the parsed list and then notifies the listener.
 * getFestivals returns null until parseDocument has run. xmlToFestival is static, so it works on
 * any document and tag name.
 */
package com.obbelio.android.servercommunication.utils;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.FestivalItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FestivalListProvider extends ObbelioWebService<FestivalListProvider>
{
    private final int rowOffset;
    private final int count;

    private WebServiceCaller serviceCaller;

    public FestivalListProvider()
    {
        // Default page: rows from offset 0, at most 100 of them.
        this(0, 100);
    }

    public FestivalListProvider(int rowOffset, int count)
    {
        this.rowOffset = rowOffset;
        this.count = count;
    }

    @Override
    public void callService()
    {
        serviceCaller = new WebServiceCaller(Configuration.getBackendConfig().serverUrl + "/GetFestivalList",
                                             "sCriteria=allfestivals&sDeviceInfo=" + encode(Device.getDeviceInfo()) +
                                             "&sFormat=xml&sOffsetRow=" + rowOffset + "&sMaxRow=" + count +
                                             "&sCountryCode=" + Session.getInstance().getCountry() +
                                             "&sLanguage=" + Session.getInstance().getLanguage());
        // The delegate is set before execution so that the response is handed back to this
        // instance.
        serviceCaller.setDelegate(this);
        serviceCaller.executeInParallel();
    }

    @Override
    protected void parseDocument(Document doc) throws Exception
    {
        // The list is stored before the listener is notified, so getFestivals already returns it
        // inside onServiceFinished. A parse exception propagates out before the listener is
        // reached.
        festivals = xmlToFestival(doc, "it");
        listener.onServiceFinished(this);

    }

    private List<FestivalItem> festivals;

    public static List<FestivalItem> xmlToFestival(Document doc, String tag) {
        // getElementsByTagName matches at any depth, in document order.
        NodeList movieItemList = doc.getElementsByTagName(tag);
        int totalMovies = movieItemList.getLength();
        ArrayList<FestivalItem> festivals = new ArrayList<FestivalItem>();
        for (int i = 0; i < totalMovies; i++) {
            Node firstMovieNode = movieItemList.item(i);
            // Non-element nodes are skipped without adding anything.
            if (firstMovieNode.getNodeType() == Node.ELEMENT_NODE)
            {
                String ownerId = null;
                FestivalItem.FestivalStatus status = null;
                Date startDate = null;
                Date closeDate = null;
                int movieCount = 0;
                String title = null;
                String subTitle = null;
                String price = null;
                NodeList list = firstMovieNode.getChildNodes();
                // Each known child tag fills one field and unknown tags are ignored. If a tag
                // repeats, the last occurrence wins.
                for (int j = 0; j < list.getLength(); j++) {
                    Node node = list.item(j);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        String nodeName = node.getNodeName();
                        if ("contentownerid".equals(nodeName)) {
                            ownerId = node.getTextContent();
                        } else if ("fstatus".equals(nodeName)) {
                            // A non-numeric or empty value throws NumberFormatException, which
                            // aborts parsing of the whole document, not just this entry.
                            status = FestivalItem.FestivalStatus.fromInt(Integer.parseInt(node.getTextContent()));
                        } else if ("ustartdate".equals(nodeName)) {
                            long timestamp = Long.parseLong(node.getTextContent());
                            // The timestamp is in seconds and Date wants milliseconds; for
                            // example, 86400 becomes 86,400,000 ms, one day after the epoch.
                            startDate = new Date(timestamp * 1000);
                        } else if ("uclosedate".equals(nodeName)) {
                            long timestamp = Long.parseLong(node.getTextContent());
                            closeDate = new Date(timestamp * 1000);
                        } else if ("moviecount".equals(nodeName)) {
                            movieCount = Integer.parseInt(node.getTextContent());
                        } else if ("name".equals(nodeName)) {
                            title = node.getTextContent();
                        } else if ("name2".equals(nodeName)) {
                            subTitle = node.getTextContent();
                        } else if ("nameprice".equals(nodeName)) {
                            price = node.getTextContent();
                        }
                    }
                }

                // An entry is kept only with an owner id, a status and a title, and never when in
                // PublisherMode. The dates and price may stay null and the movie count may stay 0.
                if (ownerId != null && status != null && title != null
                        && status != FestivalItem.FestivalStatus.PublisherMode)
                {
                    festivals.add(new FestivalItem(ownerId, status, startDate, closeDate, movieCount, title, subTitle, price));
                }
            }
        }
        return festivals;
    }

    public List<FestivalItem> getFestivals() {
        return festivals;
    }
}

/*
 * Fetches one page of items from GetItemList for a criteria and reports it to a listener. loadList
 * builds the query from the criteria and the session's age rating, price filter, country and
 * language, adds the row offset and row count, and hands it to a WebServiceCaller with this object
 * as delegate. The News criteria is parsed by newsParse, which requires a release date, video URL
 * and artwork URL for each item; any other criteria is parsed by regularParse, which adds shared
 * artwork data, an optional color and an expiry time. A successful parse ends in itemsLoaded, and
 * a transport error or any parse exception ends in itemsLoadFailed.
 */
package com.obbelio.android.servercommunication;

import android.graphics.Color;
import android.text.TextUtils;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.Item;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.ItemListCriteria;
import com.obbelio.android.servercommunication.utils.WebServiceCaller;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Get list of items filtered by category/genre/etc. endpoint
 *  Usage:
 *      1. create a new object with the first constructor if you want all items or the second for a subset
 *      2. call loadList.
 *      3. Results will be passed to the delegate
 */
public class ItemListService implements WebServiceCaller.WebServiceCallerDelegate {

    public interface ItemListServiceListener {

        void itemsLoaded(ItemListCriteria criteria, List<Item> items, int offset, int totalCount, long expireDateMs);

        void itemsLoadFailed(ItemListCriteria criteria, String errorMessage);
    }

    private final ItemListServiceListener listener;
    private  int rowOffset ;
    private int count  ;
    private ItemListCriteria criteria;
    private WebServiceCaller serviceCaller;
    private ArrayList<Item> items;
    /**
     * Total item count from "t"; -1 when it is not reported.
     */
    private int listSize;
    /**
     * Expiry in milliseconds from regularParse, or -1 when missing or not numeric; newsParse never
     * sets it.
     */
    private long expires;

    public ItemListService(ItemListCriteria criteria, ItemListServiceListener listener)
    {
        // Integer.MAX_VALUE is sent as sMaxRow=2147483647, starting at row 0.
        this(criteria, 0, Integer.MAX_VALUE, listener);
    }

    public ItemListService(ItemListCriteria criteria, int rowOffset, int count, ItemListServiceListener listener)
    {
        this.rowOffset = rowOffset;
        this.count = count;
        this.criteria = criteria;
        this.listener = listener;
    }

    public ItemListCriteria getCriteria() {
        return criteria;
    }

    public void loadList()
    {
        // The criteria code includes the session's age rating and default price filter and is
        // URL-encoded before it goes into the body.
        String criteriaCode = Utils.encode(criteria.getCriteriaCodeWithFilters(Session.getInstance().getAgeRating(), Session.getInstance().getDefaultPriceFilter()));

        serviceCaller = new WebServiceCaller(Configuration.getBackendConfig().serverUrl + "/GetItemList",
                "sCriteria=" + criteriaCode +
                        "&sDeviceInfo=" + Utils.encode(Device.getDeviceInfo()) +
                        "&sFormat=xml" +
                        "&sOffsetRow=" + rowOffset +
                        "&sMaxRow=" + count +
                        "&sCountryCode=" + Session.getInstance().getCountry() +
                        "&sLanguage=" + Session.getInstance().getLanguage());

        serviceCaller.setDelegate(this);

        serviceCaller.executeInParallel();
    }

    @Override
    public void onWebServiceCallerError() {
        // A transport error reports null as the criteria and an empty message, so listeners must
        // accept a null criteria.
        if (listener != null) listener.itemsLoadFailed(null, "");
    }

    @Override
    public void serviceDidFinishWithDocument(Document doc) {
        // Any exception ends in itemsLoadFailed with the criteria. This includes the
        // NullPointerException thrown for an item missing required fields, so one bad item fails
        // the whole page.
        try {
            parseDocument(doc);
        } catch (Exception e) {
            if (listener != null) listener.itemsLoadFailed(criteria, "");
        }
    }

    private void parseDocument(Document doc)
    {
        // The comparison is by reference against the News constant.
        if (criteria == ItemListCriteria.News) newsParse(doc);
        else regularParse(doc);
    }

    private void newsParse(Document doc)
    {
        String sListSize = Utils.GetNodeValue(doc, "t");

        // The total is reported only for the first page. For example, t=125 gives 125 at offset 0
        // but -1 at offset 20. A non-numeric value throws and fails the load.
        if (sListSize != null && rowOffset == 0) listSize = Integer.parseInt(sListSize);
        else listSize = -1;

        NodeList movieItemList = doc.getElementsByTagName("it");
        int totalItems = movieItemList.getLength();

        items = new ArrayList<Item>();

        for (int i = 0; i < totalItems; i++) {

            Node firstMovieNode = movieItemList.item(i);

            // getElementsByTagName returns only elements, so this check guards against other node
            // types.
            if (firstMovieNode.getNodeType() != Node.ELEMENT_NODE) continue;

            String id = null, title = null, releaseDate = null, videoUrl = null, artworkUrl = null, description = null;

            NodeList list = firstMovieNode.getChildNodes();

            for ( int j = 0; j < list.getLength(); j++ ) {

                Node node = list.item(j);

                if (node.getNodeType() != Node.ELEMENT_NODE) continue;

                String name = node.getNodeName();

                if ("i".equals(name)) {
                    id = node.getTextContent();
                } else if ("t".equals(name)) {
                    title = node.getTextContent();
                } else if ("rd".equals(name)) {
                    releaseDate = node.getTextContent();
                } else if ("vurl".equals(name)) {
                    videoUrl = node.getTextContent();
                } else if ("aurl".equals(name)) {
                    artworkUrl = node.getTextContent();
                } else if ("sl".equals(name)) {
                    description = node.getTextContent();
                }
            }

            // The description may be missing, but the other five fields are required.
            if (id == null || title == null || releaseDate == null || videoUrl == null || artworkUrl == null)
                throw new NullPointerException();

            Item item = new Item(id, title);
            item.setReleaseDate(releaseDate);
            item.setVideoUrl(videoUrl);
            item.setArtworkUrl(artworkUrl);
            item.setDescription(description);

            items.add(item);
        }

        parserDidFinish();
    }

    private void regularParse(Document doc)
    {
        try {
            // The server sends seconds, so 3600 becomes 3600000 ms.
            expires = Long.parseLong(Utils.GetNodeValue(doc, "expires")) * 1000;
        } catch (Exception e) {
            expires = -1;
        }

        String sListSize = Utils.GetNodeValue(doc, "t");

        if (sListSize != null && rowOffset == 0) listSize = Integer.parseInt(sListSize);
        else listSize = -1;

        // One artwork base and rule apply to every item in the page.
        String artworkUrl = Utils.GetNodeValue(doc, "ab");
        String artworkRule = Utils.GetNodeValue(doc, "ar");

        NodeList movieItemList = doc.getElementsByTagName("it");
        int totalItems = movieItemList.getLength();

        items = new ArrayList<Item>();

        for (int i = 0; i < totalItems; i++) {
            Node firstMovieNode = movieItemList.item(i);

            if (firstMovieNode.getNodeType() != Node.ELEMENT_NODE) continue;

            String id = null, title = null, colorString = null;

            NodeList list = firstMovieNode.getChildNodes();

            for ( int j = 0; j < list.getLength(); j++ ) {

                Node node = list.item(j);

                if (node.getNodeType() != Node.ELEMENT_NODE) continue;

                String name = node.getNodeName();

                // Either "i" or "v" supplies the id; if both appear, the later child wins.
                if ("i".equals(name) || "v".equals(name)) {
                    id = node.getTextContent();
                } else if ("t".equals(name)) {
                    title = node.getTextContent();
                } else if ("cc".equals(name)) {
                    colorString = node.getTextContent();
                }
            }

            if (id == null || title == null) throw new NullPointerException();

            Item item = new Item(id, title);
            item.setArtworkPath(artworkUrl, artworkRule);

            // Whitespace-only or missing colors are ignored. The value is hex without a '#', e.g.
            // "ff0000" becomes "#ff0000". An unparsable color throws and fails the load.
            if (colorString != null && !TextUtils.isEmpty(colorString.trim())) {
                int color = Color.parseColor("#" + colorString.trim());
                item.setColor(color);
            }

            items.add(item);
        }

        parserDidFinish();

    }


    private void parserDidFinish() {
        // The offset reported is the requested rowOffset, not a value read from the response.
        if (listener != null) listener.itemsLoaded(criteria, items, rowOffset, listSize, expires);
    }
}

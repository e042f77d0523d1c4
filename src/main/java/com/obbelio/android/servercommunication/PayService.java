/*
 * Sends a payment or stream-access request for one movie to the backend's Pay endpoint and reads
 * the XML reply. The constructor fixes the movie, languages, payment method and action.
 * callService builds the request and starts it through launchCaller, and parseDocument handles the
 * reply. A reply with a vurl value yields a Stream, plus optional ad parameters from an avod
 * element, and any other reply yields form fields for a web payment page. getResultType tells the
 * listener which getters hold the result, and listener.onServiceFinished is called after parsing.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.Configuration;
import com.obbelio.android.Device;
import com.obbelio.android.Session;
import com.obbelio.android.dataObjects.MovieDetailsItem;
import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.servercommunication.parsers.Utils;
import com.obbelio.android.servercommunication.utils.ObbelioWebService;

import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PayService extends ObbelioWebService<PayService>
{
    /**
     * Action values sent as sAction. ActionBuy and ActionGetEstStream select the EST price pair in
     * callService.
     */
    public final static String ActionGetTvodStream = "moviealready";
    public final static String ActionGetEstStream = "moviealreadybought";

    public final static String ActionBuy = "moviebuy";
    public final static String ActionRent = "movierent";

    public final static String PaymentAVod = "adv";
	public final static String PaymentWeb = "web";
	public final static String PaymentfVod = "fre";

    /**
     * Values of resultType. Before a reply is parsed the int field is 0, so ResultStream is
     * reported.
     */
    public static final int ResultStream = 0;
    public static final int ResultWebFormParams = 1;

    private int resultType;
    private String postUrl;
    private String returnUrl;
    private MovieDetailsItem movieInfo;
    private Stream stream;
    /**
     * Holds either web form fields or ad data, depending on which parse ran last. getWebFormParams
     * and getAdData both return this same map.
     */
    private HashMap<String ,String > parammeters;

    private String actionType;
	private String paymentType;

    private String videoLanguage;
    private String subLanguage;

    @Override
	public void callService()
	{
        String price, currency;
        // actionType must be non-null, or equals throws. Purchase and already-bought actions use
        // the EST price and currency, and all other actions use the normal pair. For example, a
        // movierent call sends getPrice and getCurrency.
        if(actionType.equals(ActionBuy) || actionType.equals(ActionGetEstStream)){
            price = movieInfo.getPriceEST();
            currency = movieInfo.getCurrencyEST();
        } else {
            price = movieInfo.getPrice();
            currency = movieInfo.getCurrency();
        }

        // Item id, price, currency and languages are inserted without encode, unlike the account
        // and device fields.
        launchCaller(Configuration.getBackendConfig().serverUrl + "/Pay",
                "sUserEmail=" + encode( Session.getInstance().getUserAccount()) +
                "&sPassword=" + encode( Session.getInstance().getPassword()) +
                "&sAction=" + actionType +
                "&sPayMethod=" + paymentType +
                "&sDeviceType=" + encode( Device.getDeviceInfo()) +
                "&sDeviceManufacturer=" + encode( Device.getManufacturer()) +
                "&sDeviceModel=" + encode( Device.getModel()) +
                "&sDeviceId=" + encode( Device.getDeviceID()) +
                "&sItemId=" + movieInfo.getId() +
                "&sItemPrice=" + price +
                "&sItemCurrency=" + currency +
                "&sVideoLanguage=" + videoLanguage +
                "&sSubtitleLanguage=" + subLanguage +
                "&sFormat=xml" +
                "&sCountryCode=" + Session.getInstance().getCountry() +
                "&sLanguage=" + Session.getInstance().getLanguage());
    }

    @Override
    protected void parseDocument(Document doc)
	{

        NodeList dataNode = doc.getElementsByTagName("data");
        String vurl = com.obbelio.android.servercommunication.parsers.Utils.GetNodeValue(doc, "vurl");

        // The branch depends only on whether a vurl value exists in the reply.
        if(vurl != null)
        {
            parseStreamData(dataNode);

            NodeList avodDataNode = doc.getElementsByTagName("avod");

            if(avodDataNode != null)
            {
                if(avodDataNode.getLength() > 0)
                {
                    parseAvodData(avodDataNode.item(0));
                }
            }
        }
        else
        {
            // Expects at least one data element, because parseWebFormData dereferences its first
            // item.
            parseWebFormData(dataNode);
        }

		listener.onServiceFinished(this);
	}

    // Collects every child of the data node as an encoded form parameter
    private void parseWebFormData(NodeList dataNodes)
    {
        resultType = ResultWebFormParams;
        // The node names of all children of the first data element are collected into a set first,
        // so a repeated name yields one entry.
        NodeList parametersItemList = dataNodes.item(0).getChildNodes();
        int totalItems = parametersItemList.getLength();

        HashSet<String> keys = new HashSet<String>();

        for (int i=0; i < totalItems ; i++)
        {
            Node node = parametersItemList.item(i);
            String key = node.getNodeName();
            keys.add(key);
        }

        parammeters = new HashMap<String, String>();

        for(String key : keys)
        {
            // The post-back and return URLs are also kept unencoded in their own fields, while the
            // map stores the encoded value.
            if(key.equals("FORM.ACTION.POSTBACKURL"))
                postUrl = Utils.GetNodeText(dataNodes,0,key);
            else if(key.equals("FORM.ADYEN.RETURNURL"))
                returnUrl = Utils.GetNodeText(dataNodes,0,key);

            // When GetNodeText or encode throws, that key is dropped silently.
            try
            {
                parammeters.put(key, encode(Utils.GetNodeText(dataNodes, 0, key)));
            }catch (Exception e) {
                //Do Nothing
            }
        }
    }

    private void parseStreamData(NodeList dataNodes)
    {
        resultType = ResultStream;
        stream = new Stream(Utils.GetNodeText(dataNodes, 0, "vurl"));
        stream.setVideoURL(Utils.GetNodeText(dataNodes, 0, "vurl"));
        stream.setDRM(Utils.GetNodeText(dataNodes, 0, "drm"));

        String resumeTime = Utils.GetNodeText(dataNodes, 0, "rt");

        // A non-numeric resume time throws NumberFormatException out of parseDocument, so
        // onServiceFinished is not reached.
        if(resumeTime != null && !resumeTime.equals("")){
            stream.setResumeTime(Long.parseLong(resumeTime));
        }

        // Language and subtitle are the values passed to the constructor, not values read from the
        // reply.
        stream.setLanguage(videoLanguage);
        stream.setSubtitle(subLanguage);
    }

    private void parseAvodData(Node avodNode)
    {
        // Replaces any earlier map, and each value is trimmed before it is stored.
        parammeters = new HashMap<String, String>();
        int totalItems = avodNode.getChildNodes().getLength();

        NodeList items = avodNode.getChildNodes();

        for (int i=0; i < totalItems ; i++)
        {
            Node item = items.item(i);
            // Each child's value is read from the child node itself.
            if (item.getNodeType() == Node.ELEMENT_NODE)
            {
                //Get Data from XML
                parammeters.put(item.getNodeName(), item.getTextContent().trim());
            }
        }
    }

    public int getResultType()
    {
        return resultType;
    }

    public String getActionType()
    {
        return actionType;
    }

    public String getPaymentType()
    {
        return paymentType;
    }

    public String getPostUrl()
    {
        return postUrl;
    }

    public String getReturnUrl()
    {
        return returnUrl;
    }

    public HashMap<String, String> getWebFormParams()
    {
        return parammeters;
    }

    public Stream getStream()
    {
        return stream;
    }

    public HashMap<String, String> getAdData()
    {
        return parammeters;
    }

    public PayService(MovieDetailsItem movie, String videoLang, String subLang, String payType, String action)
    {
        super();
        this.movieInfo = movie;
        this.videoLanguage = videoLang;
        this.subLanguage = subLang;
        this.paymentType = payType;
        this.actionType = action;
    }

}

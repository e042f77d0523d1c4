/*
 * Static helpers for copying streams, reading text from DOM nodes and XPath results, turning
 * numbers and times into display strings, resolving theme attributes, showing a chart position,
 * building movie page paths and hashing strings with MD5. Each method works alone, and none shares
 * state.
 */
package com.obbelio.android.servercommunication.parsers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils {

    /**
     * Time units in milliseconds, for example DAY = 24 * 60 * 60 * 1000.
     */
    private static final int DAY = 86400000;
    private static final int WEEK = 604800000;
    private static final int HOUR = 3600000;
    private static final int MIN = 60000;

    /**
     * Copies in 1024-byte chunks until read() returns -1; any exception silently stops the copy,
     * and neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            while(true)
            {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }

    public static String GetNodeValue(Document doc, String param) {
        NodeList nodeList = doc.getElementsByTagName(param);

        if (nodeList.getLength() > 0) {
            // When several elements carry the tag, the last one wins; with none, null is returned.
            Element element = (Element) nodeList.item(nodeList.getLength() - 1);

            return GetNodeValue(element);
        }
        return null;
    }


    public static String GetNodeValue(Node element) {
        // Returns the trimmed value of the node's first child, such as its text; only a null node
        // gives null.
        return element == null ? null : element.getChildNodes().item(0).getNodeValue().trim();
    }

    public static String getNodeText(NodeList from, String tag) {
        return GetNodeText(from, 0, tag);
    }

    /**
     * Takes the element at index in from, finds its first descendant named tag and returns that
     * element's trimmed first-child value, or null if the tag is absent or empty.
     */
    public static String GetNodeText(NodeList from, int index, String tag) {
        String rc = null;
        Element element = (Element) from.item(index);
        Element playbackElement = (Element) element.getElementsByTagName(tag).item(0);
        if (playbackElement != null) {
            NodeList playbackElements = playbackElement.getChildNodes();
            if (playbackElements.item(0) != null) {
                rc = playbackElements.item(0).getNodeValue().trim();
            }
        }
        return rc;
    }

    public static String getNodeText(Node from, int index, String tag) {
        // Always returns null, whatever the arguments.
        return null;
    }

    /**
     * Returns all nodes in the given document, matching the given xPath expression as NodeList.
     * @throws javax.xml.xpath.XPathExpressionException
     */
    public static NodeList GetNodesViaXPath(Document doc, String xpathExpression) throws XPathExpressionException {
        // A new factory and compiled expression are made on every call; nothing is cached.
        XPathFactory xpathFactory = XPathFactory.newInstance();
        XPath xpathEngine = xpathFactory.newXPath();
        XPathExpression exp = xpathEngine.compile(xpathExpression);

        return (NodeList) exp.evaluate(doc, XPathConstants.NODESET);
    }


    /**
     * Example: 3725 gives hour 1, min 2, sec 5, so "1:02:05"; 125 gives "02:05", since hours are
     * shown only when non-zero.
     */
    public static String secondsToString(int pTime) {
        int sec = pTime % 60;
        int min = pTime / 60 % 60;
        int hour = pTime / 3600;
        return hour > 0 ? String.format("%d:%02d:%02d", hour, min, sec).toString() :
            String.format("%02d:%02d", min, sec).toString();
    }

    public static String format(double value, int digitsAfterDevLimiter, char devLimiter, boolean hideZero) {
        // The integer part comes from a cast, and the fraction is shifted right by the digit count
        // and truncated, not rounded. Example: 4.25 with 1 digit gives 4 and 2.5, so 2 and "4.2".
        int beforeDevLimiter = (int) value;
        int afterDevLimiter = BigDecimal.valueOf(value).subtract(BigDecimal.valueOf(beforeDevLimiter))
                .movePointRight(digitsAfterDevLimiter).intValue();
        // With hideZero set, a zero fraction drops the separator entirely: 4.0 gives "4".
        return "" + beforeDevLimiter + ((hideZero == true && afterDevLimiter <= 0) ? "": ("" + devLimiter + afterDevLimiter + ""));
    }

    public static String formatRating(double rating) {
        // One digit after a dot, with whole values shown bare: 7.0 gives "7", 7.38 gives "7.3".
        return format(rating,1,'.',true);
    }

    public static String encode(String value) {
        String result = "";
        try {
            // Form-style UTF-8 encoding, where a space becomes "+"; on any exception the empty
            // string is returned.
            result = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    public static int getColorFromReference(Context context, int reference) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Resolves the attribute in the current theme, then passes the resolved data as a style
        // resource to obtainStyledAttributes and reads the same attribute at index 0.
        theme.resolveAttribute(reference, typedValue, true);
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[] { reference });
        // -1 is returned when no color can be read, and the TypedArray is recycled only after the
        // read.
        int colorID = arr.getColor(0, -1);
        arr.recycle();
        return colorID;
    }

    public static int getResourceIdFromReference(Context context, int reference) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(reference, typedValue, true);
        TypedArray arr = context.obtainStyledAttributes(typedValue.data, new int[] { reference });
        // Same lookup as getColorFromReference, but 0 is returned when no resource ID is found.
        int resourceId = arr.getResourceId(0,0);
        arr.recycle();
        return resourceId;
    }

    public static String timeElapsedToString(long time) {
        String sTime;

        // Tests units from largest to smallest by integer division, each nested switch running
        // only when the larger unit is 0. Example: 90 minutes gives 0 weeks, 0 days and 1 hour, so
        // "1 hour ago"; 150000 ms gives "2 minutes ago".
        switch ((int) (time / WEEK)) {
            case 0:
                switch ((int) (time / DAY)) {
                    case 0:
                        switch ((int) (time / HOUR)) {
                            case 0:
                                switch ((int) (time / MIN)) {
                                    case 0:
                                        sTime = "now"; break;
                                    case 1:
                                    case 21:
                                    case 31:
                                    case 41:
                                    case 51:
                                        sTime = (int) (time / MIN) + " minute ago"; break;
                                    default:
                                        sTime = (int) (time / MIN) + " minutes ago";
                                }; break;
                            case 1:
                            case 21:
                                sTime = (int) (time / HOUR) + " hour ago"; break;
                            default:
                                sTime = (int) (time / HOUR) + " hours ago";
                        }; break;
                    case 1:
                        sTime = "1 day ago"; break;
                    default:
                        sTime = (int) (time / DAY) + " days ago";
                }; break;
            case 1:
                sTime = "1 week ago"; break;
            case 2:
                sTime = "2 weeks ago"; break;
            // Three weeks or more all map to the same text.
            default:
                sTime = "long time ago";
        }
        return sTime;
    }

    public static boolean toBoolean(String str) {
        // Only "t" or "T" gives true; null gives false.
        return "t".equalsIgnoreCase(str);
    }

    public static void setChartPositionWithCheck(String chartPosition, FrameLayout chartContainer, TextView chartPosit) {
        int chartPos;
        // A null or non-positive number hides the container, a positive one is shown, and text
        // that is not a number is shown as is.
        if (chartPosition == null) {
            chartContainer.setVisibility(View.GONE);
        } else {
            try {
                chartPos = Integer.parseInt(chartPosition);
                if (chartPos <= 0) {
                    chartContainer.setVisibility(View.GONE);
                } else {
                    setChartPosition(chartPosition, chartContainer, chartPosit);
                }
            } catch (NumberFormatException nfe) {
                setChartPosition(chartPosition, chartContainer, chartPosit);
            }
        }
    }

    private static void setChartPosition(String chartPosition, FrameLayout chartContainer, TextView chartPosit) {
        // Visibility is raised only from GONE, so an INVISIBLE container stays invisible.
        if (chartContainer.getVisibility() == View.GONE) {
            chartContainer.setVisibility(View.VISIBLE);
        }
        chartPosit.setText("#" + chartPosition);
    }

    public static String getMovieUrl(String id, String title) {
        // The title becomes a slug: trimmed, spaces turned into hyphens, apostrophes removed and
        // lowercased. Example: id 12 with "The Cat's Hat " gives the path
        // "/movie/12/the-cats-hat/".
        return "http://www.videosite.example/movie/" + id + "/" + title.trim().replace(" ", "-").replace("'","").toLowerCase() + "/";
    }

    public static String getShareUrl(String id, String title) {
        return "videosite.example/movie/" + id + "/" + title.trim().replace(" ", "-").replace("'","").toLowerCase() + "/";
    }

    public static final String md5(final String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input may hash
            // differently across platforms.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Each byte is zero-padded to two hex digits (0x0a gives "0a"), so the result is
                // always 32 characters; "" is returned if MD5 is unavailable.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}

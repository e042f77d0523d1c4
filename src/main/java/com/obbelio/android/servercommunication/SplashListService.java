/*
 * Turns an XML document into a list of Splash objects. parseSplashes finds every "splash" element,
 * and parseSplash reads each element's children. Its "teasers" child is handed to parseTeasers,
 * which fills shared clip and image lists through parseClipTeaser and parseImageTeaser. Child
 * elements with unknown names are skipped, and fields that have no matching child stay null.
 */
package com.obbelio.android.servercommunication;

import com.obbelio.android.dataObjects.Splash;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SplashListService
{
    public static List<Splash> parseSplashes(Document doc)
    {
        List<Splash> splashes = new ArrayList<Splash>();

        // getElementsByTagName matches "splash" elements at any depth, in document order, so
        // nested splashes are collected as well.
        NodeList splashList = doc.getElementsByTagName("splash");
        for (int i = 0; i < splashList.getLength(); i++)
        {
            Node node = splashList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                splashes.add(parseSplash(node));
            }
        }
        return splashes;
    }

    /**
     * Children are matched by node name. Whitespace text nodes have the name "#text" and fall
     * through, and a repeated child such as a second "region" overwrites the first.
     */
    private static Splash parseSplash(final Node splashNode)
    {
        NodeList subnodes = splashNode.getChildNodes();

        String region = null;
        String siteId = null;
        String genre = null;
        ArrayList<Splash.Clip> clips = new ArrayList<Splash.Clip>();
        ArrayList<Splash.Image> images = new ArrayList<Splash.Image>();

        for (int i = 0; i < subnodes.getLength(); i++)
        {
            Node node = subnodes.item(i);
            String name = node.getNodeName();
            if ("region".equals(name))
            {
                region = node.getTextContent();
            } else if ("siteID".equals(name))
            {
                siteId = node.getTextContent();
            } else if ("genre".equals(name))
            {
                genre = node.getTextContent();
            } else if ("teasers".equals(name))
            {
                // The clips and images lists are shared across every "teasers" child, so several
                // teasers blocks add to the same two lists.
                parseTeasers(node.getChildNodes(), clips, images);
            }
        }

        // The splash ID comes from the "id" attribute, not a child element, and is null if that
        // attribute is absent.
        return new Splash(getAttribute(splashNode, "id"), region, genre, siteId, clips, images);
    }

    /**
     * Adds to the caller's lists in document order; children other than "img" and "clip" are
     * ignored.
     */
    private static void parseTeasers(NodeList childNodes, ArrayList<Splash.Clip> clips, ArrayList<Splash.Image> images)
    {
        for (int i = 0; i < childNodes.getLength(); i++)
        {
            Node node = childNodes.item(i);
            String name = node.getNodeName();
            if ("img".equals(name))
            {
                images.add(parseImageTeaser(node.getChildNodes()));
            } else if ("clip".equals(name))
            {
                clips.add(parseClipTeaser(node.getChildNodes()));
            }
        }
    }

    private static Splash.Clip parseClipTeaser(NodeList childNodes)
    {
        String clipname = null;
        String code = null;
        List<String> urls = new ArrayList<String>();

        for (int i = 0; i < childNodes.getLength(); i++)
        {
            Node node = childNodes.item(i);
            String name = node.getNodeName();
            if ("name".equals(name))
            {
                clipname = node.getTextContent();
            } else if ("code".equals(name))
            {
                code = node.getTextContent();
            } else if ("urls".equals(name))
            {
                NodeList urlNodes = node.getChildNodes();
                for (int j = 0; j < urlNodes.getLength(); j++)
                {
                    if (urlNodes.item(j).getNodeType() == Node.ELEMENT_NODE)
                    {
                        urls.add(urlNodes.item(j).getTextContent());
                    }
                }
            }
        }

        return new Splash.Clip(clipname, code, urls);
    }

    /**
     * Reads the name, link, text, src and linktext children; any that are missing stay null in the
     * returned Image.
     */
    private static Splash.Image parseImageTeaser(NodeList childNodes)
    {
        String imagename = null;
        String link = null;
        String text = null;
        String src = null;
        String linktext = null;

        for (int i = 0; i < childNodes.getLength(); i++)
        {
            Node node = childNodes.item(i);
            String name = node.getNodeName();
            if ("name".equals(name))
            {
                imagename = node.getTextContent();
            } else if ("link".equals(name))
            {
                link = node.getTextContent();
            } else if ("text".equals(name))
            {
                text = node.getTextContent();
            } else if ("src".equals(name))
            {
                src = node.getTextContent();
            } else if ("linktext".equals(name))
            {
                linktext = node.getTextContent();
            }
        }

        return new Splash.Image(imagename, link, src, text, linktext);
    }

    /**
     * Returns null when the node has no attribute map (non-element nodes) or lacks the named
     * attribute, so callers must allow for a null ID.
     */
    private static String getAttribute(final Node node, String name)
    {
        NamedNodeMap map = node.getAttributes();
        if (map != null)
        {
            Node attr = map.getNamedItem(name);
            if (attr != null)
            {
                return attr.getTextContent();
            }
        }
        return null;
    }

}

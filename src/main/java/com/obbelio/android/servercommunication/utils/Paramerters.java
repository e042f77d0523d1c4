package com.obbelio.android.servercommunication.utils;

import com.obbelio.android.Device;
import com.obbelio.android.Session;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a query string whose values are URL-encoded when added.
 */
public class Paramerters
{

    /**
     * A HashMap, so parameter order in toString is not fixed, and adding a key again overwrites
     * the earlier value.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();

    public Paramerters(boolean addBaseParams)
    {
        if (addBaseParams)
        {
            addBaseParameters();
        }
    }

    public Paramerters()
    {
        this(true);
    }

    public Paramerters setAction(String action)
    {
        addParameter("sAction", action);
        return this;
    }

    public Paramerters setParameter(String param)
    {
        addParameter("sParameter", param);
        return this;
    }

    public Paramerters setUserData(String userMail, String password)
    {
        addParameter("sUserEmail", userMail);
        addParameter("sPassword", password);
        return this;
    }

    public Paramerters setCriteria(String criteria)
    {
        addParameter("sCriteria", criteria);
        return this;
    }

    /**
     * Add standard parameters: device info, format, country and language
     * 
     * @return Paramerters object with added parameters
     */
    private Paramerters addBaseParameters()
    {
        addParameter("sDeviceInfo", Device.getDeviceID());
        addParameter("sFormat", "xml");

        addParameter("sCountryCode", Session.getInstance().getCountry());
        addParameter("sLanguage", Session.getInstance().getLanguage());

        return this;
    }

    /**
     * Method that adds new parameter to parameter list
     * 
     * @param key
     *            Name of new parameter
     * @param value
     *            String representation of parameter value
     * @return Paramerters object with added parameters
     */
    public Paramerters addParameter(String key, String value)
    {
        // Keys are not encoded. Pass raw values only, because an already encoded "%20" would
        // become "%2520". A null value makes both encode calls throw.
        hashMap.put(key, encode(value));
        return this;
    }

    private static String encode(String value)
    {
        try
        {
            // For example, "a b&c" becomes "a+b%26c".
            value = URLEncoder.encode(value, "UTF-8");
        }
        catch (Exception e)
        {
            // Falls back to the single-argument overload, which uses the platform default
            // encoding.
            value = URLEncoder.encode(value);
        }
        return value;
    }

    /**
     * String representation of the parameters. Have in mind that all values are url
     * encoded
     * 
     * @return String in format key=valeAsEncodedString&key1=valueAsEncodedString1
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : hashMap.entrySet())
        {
            if (sb.length() > 0)
            {
                sb.append("&");
            }
            sb.append(e.getKey()).append("=");
            if (e.getValue() != null)
            {
                sb.append(e.getValue());
            }
        }
        return sb.toString();
    }

}

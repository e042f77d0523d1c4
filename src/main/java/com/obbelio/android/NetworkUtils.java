/*
 * Static network helpers: connectivity and network-type checks through the application context's
 * ConnectivityManager, local IP lookup by walking network interfaces, and redirect resolution by
 * opening a URL connection and reading back its final URL. Failures are turned into false, "NO
 * NETWORK", an empty string or the input URL rather than thrown.
 */
package com.obbelio.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkUtils
{

    /**
     * Checks the network connection and returns <code>true</code> if the device
     * is connected to a network, <code>false</code> otherwise.
     */
    public static boolean isNetworkAvailable()
    {
        // Null before the application has attached its context, which makes the check return
        // false.
        final Context c = MyApplication.getContext();

        if (c != null)
        {
            final ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = conMgr.getActiveNetworkInfo();
            return (info != null && info.getState() == NetworkInfo.State.CONNECTED);
        }
        return false;
    }

    /**
     * Get IP address from first non-localhost interface
     *
     * @param useIPv4 true=return ipv4, false=return ipv6
     * @return address or empty string
     */
    public static String getIPAddress(boolean useIPv4)
    {
        String sAddr = "";
        try
        {

            // Returns the first non-loopback address of the requested family, in the order the
            // system lists interfaces and addresses.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces)
            {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs)
                {
                    if (!addr.isLoopbackAddress())
                    {
                        // Upper-cased, so IPv6 hex digits come back as capitals.
                        sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4)
                        {
                            if (isIPv4)
                                return sAddr;
                        } else
                        {
                            if (!isIPv4)
                            {
                                int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                                // An address "FE80::1%WLAN0" is returned as "FE80::1".
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }

        } catch (Exception ex)
        {
        } // exceptions are ignored
        // Returned when no address matches and after any exception, even if sAddr was set along
        // the way.
        return "";
    }

    public static String getNetworkType()
    {
        final Context c = MyApplication.getContext();

        if (c == null)
        {
            return "NO NETWORK";
        }

        final ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = conMgr.getActiveNetworkInfo();
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED)
        {
            // The type name NetworkInfo reports, such as "WIFI" or "MOBILE".
            return info.getTypeName();
        }

        return "NO NETWORK";
    }

    public static String getUrlAfterRedirects(String url)
    {
        InputStream inputStream = null;
        try
        {
            URL urlObj = new URL(url);
            URLConnection urlConn = urlObj.openConnection();
            // Connecting and opening the input stream lets HttpURLConnection follow redirects,
            // which it does by default, so getURL then gives the final address.
            urlConn.connect();
            inputStream = urlConn.getInputStream();
            return urlConn.getURL().toExternalForm();
        } catch (Exception ex)
        {
            // Any failure returns the input unchanged, so callers always get a usable string.
            return url;
        } finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getWebPageByMovieId(String movieId)
    {
        // movieId is appended unencoded as the id query value of a fixed movie page address, then
        // resolved through any redirects.
        return getUrlAfterRedirects("http://movies.example/movies/movie.aspx?id=" + movieId);
    }
}

/*
 * Static connectivity helpers built on ConnectivityManager and the local network interfaces. They
 * check whether the active network is connected, classify it as fast or slow and as Wi-Fi, 2G, 3G
 * or LTE, report its type name, and find the device's first non-loopback IP address. Most helpers
 * read the active network through getNetworkInfo, so they see only the network the system
 * currently uses. They return a default such as false, "Unknown" or "NO NETWORK" when there is
 * none.
 */
package com.obbelio.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class NetworkUtils {
    private static final Pattern IPV4_PATTERN = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    public static boolean isIPv4Address(String aInput) {
        return IPV4_PATTERN.matcher(aInput).matches();
    }

    public static boolean isNetworkAvailable(Context aContext) {
        boolean result = false;
        // A null context is treated as offline instead of failing.
        if (aContext != null) {
            ConnectivityManager conMgr = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            // A network that exists but is still connecting or suspended counts as unavailable.
            result = (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED);
        }
        return result;
    }

    /**
     * Walks every interface and returns the first non-loopback address of the requested family;
     * interface order decides which address wins when several match.
     */
    public static String getIPAddress(boolean aIsUseIPv4) {
        String result;
        try {
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                final List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        // Uppercasing only changes IPv6 hex digits, so IPv4 matching is
                        // unaffected.
                        final String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = isIPv4Address(sAddr);
                        if (aIsUseIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // Example: FE80::1%WLAN0 becomes FE80::1.
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
            // No address of the requested family and any failure while listing interfaces both
            // give an empty string, so callers cannot tell them apart.
            result = "";
        } catch (Exception ex) {
            result = "";
        }
        return result;
    }

    public static String getNetworkType(Context aContext) {
        String result;
        NetworkInfo activeNetwork = getNetworkInfo(aContext);
        if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
            // This is the system's name for the network type, for example WIFI or MOBILE.
            result = activeNetwork.getTypeName();
        } else {
            result = "NO NETWORK";
        }
        return result;
    }

    public static NetworkInfo getNetworkInfo(Context aContext) {
        // Unlike isNetworkAvailable, this has no null check, so callers must pass a non-null
        // context. The result is null when there is no active network.
        ConnectivityManager cm = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnectedFast(Context aContext) {
        boolean result = false;
        NetworkInfo info = getNetworkInfo(aContext);
        // isConnected also requires that the network can pass data, not just a connected state.
        if (info != null && info.isConnected()) {
            result = isConnectionFast(info.getType(), info.getSubtype());
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnectionFast(int type, int subType) {
        boolean result = false;
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            result = true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    result = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    result = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    result = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    result = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    result = false;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    result = true;
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    // An unknown subtype keeps the false default.
                    break;
            }
        }
        return result;
    }

    /**
     * Returns Wi-Fi, 2G, 3G, LTE or Unknown, whether or not the network is connected.
     */
    public static String getConnectionTypeName(Context aContext) {
        String result;
        NetworkInfo info = getNetworkInfo(aContext);
        if (info == null) {
            result = "Unknown";
        } else {
            int type = info.getType();
            int subType = info.getSubtype();
            // Ethernet is reported as Wi-Fi too.
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                result = "Wi-Fi";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    // This grouping is independent of isConnectionFast: EVDO 0 is 2G here but
                    // counts as fast there.
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        result = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        result = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        result = "LTE";
                        break;
                    // Any subtype not listed above, including NETWORK_TYPE_UNKNOWN, is reported as
                    // Unknown.
                    default:
                        result = "Unknown";
                        break;
                }
            } else {
                // Other connection types, such as Bluetooth or VPN, are reported as Unknown.
                result = "Unknown";
            }

        }
        return result;
    }
}

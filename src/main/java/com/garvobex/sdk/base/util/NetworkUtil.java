package com.garvobex.sdk.base.util;

import android.content.Context;

import com.jalsania.sdk.common.utils.NetworkUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    /**
     * The kind of the active connection as NetworkUtils names it, in capitals: NONE, WIFI,
     * ETHERNET, 2G, 3G, 4G, 5G or UNKNOWN.
     */
    public static String getNetworkTypeName(Context context) {
        return NetworkUtils.getNetworkTypeStr(context).toUpperCase(Locale.ROOT);
    }

    /**
     * The first IPv4 address of a running, non-loopback interface, or "" when there is no active
     * connection or no such address.
     */
    public static String getIpAddress(Context context) {
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.NETWORK_NO) {
            return "";
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("getIpAddress " + e.getMessage());
        }
        return "";
    }
}

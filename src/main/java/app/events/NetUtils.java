/*
 * Static helpers for network and device facts: a files-directory path, the signing-certificate
 * hash, a remote minimum-version check, connectivity and VPN-interface checks, the network country
 * code, and load and save of the server-list cache. loadCachedServers and saveCachedServers share
 * the cached_server file with CachedServerChecker. They keep one rule: an empty or unreadable list
 * means no file.
 */
package app.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import app.sdk.core.config.RemoteConfig;
import app.server.ServerInfo;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NetUtils {
    public static String getCachePath(Context context, String name) {
        // For example, name "cached_server" gives "<filesDir>/cached_server".
        return context.getFilesDir().getAbsolutePath() + File.separator + name;
    }


    public static String getAppSignature(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure here or in the loop, including a null signatures array, is caught and
            // yields "-".
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for(Signature signature:pi.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signature.toByteArray());
                String cer =
                        Base64.encodeToString(md.digest(), Base64.DEFAULT);
                if(!TextUtils.isEmpty(cer)) {
                    return cer.trim();
                }

            }


        }catch(Exception e){
            e.printStackTrace();
        }
        return "-";
    }

    // true when the remotely required minimum version is above this build's version 3
    public static boolean isVersionUnsupported(Context context) {
        String supportVersion = RemoteConfig.getString(context, "support_min_version", "-1");
        // An empty value and the default "-1" both give false, and text that is not an int is
        // logged and also gives false. For example, "4" gives true and "3" gives false.
        if (TextUtils.isEmpty(supportVersion)) {
            return false;
        } else if (!TextUtils.equals(supportVersion, "-1")) {
            try {
                return 3 < Integer.parseInt(supportVersion);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return true;
        }
    }


    public static List<ServerInfo> loadCachedServers(Context context) {
        String path = NetUtils.getCachePath(context, "cached_server");
        ArrayList<ServerInfo> cachedList = ObjectFileStore.readList(path);
        // A null or empty result counts as no cache. The file is deleted so CachedServerChecker
        // stops reporting it, and a new empty list is returned.
        if (cachedList != null && !cachedList.isEmpty()) {

            return cachedList;
        }

        File cacheFile = new File(path);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        return new ArrayList<>();
    }

    public static void saveCachedServers(Context context, List<ServerInfo> serverInfoList) {
        String path = NetUtils.getCachePath(context, "cached_server");
        // An empty list deletes the file instead of being written, matching how loadCachedServers
        // treats an empty list as absent.
        if (serverInfoList.isEmpty()) {
            File cacheFile = new File(path);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            return;
        }

        ObjectFileStore.writeList(path, serverInfoList);
    }

    public static String getCountryIso(Context context) {
        String netIso;
        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns null when the service is missing or when the call throws.
            if (phoneManager == null) {
                return null;
            }
            netIso = phoneManager.getNetworkCountryIso();
            return netIso;
        } catch (Exception e) {
            netIso = null;
        }
        return netIso;
    }

    public static boolean isVpnTunnelUp() {
        try {
            Iterator<NetworkInterface> it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface networkInterface = it.next();
                // contains matches any interface that is up and whose name includes "tun0", so
                // "tun1" does not match. A null interface enumeration, or any other failure, is
                // caught and ends in false.
                if (networkInterface.isUp() && networkInterface.getName().contains("tun0")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

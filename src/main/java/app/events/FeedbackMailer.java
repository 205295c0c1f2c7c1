/*
 * Builds and launches a multi-attachment feedback email. The body holds the caller's header and a
 * line of device and connection diagnostics. An existing crash.log from CrashLogDirectory is
 * attached. The intent is first pinned to a known mail package when one is installed; if no
 * activity accepts it, it is resent unpinned so any matching app can take it.
 */
package app.events;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.server.ServerInfo;
import app.server.ServerManager;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FeedbackMailer {
    public static void sendFeedbackEmail(Context context, String header) {
        final ArrayList<Uri> files = new ArrayList<>();
        String crashDir = CrashLogDirectory.getCrashLogDir(context);
        // Only the file named crash.log in the crash directory is attached. When it is missing the
        // attachment list stays empty.
        File crashLog = new File(crashDir + "/crash.log");
        if (crashLog.exists()) {
            Uri screenShotUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                screenShotUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", crashLog);
            } else {
                screenShotUri = Uri.fromFile(crashLog);
            }
            files.add(screenShotUri);
        }
        StringBuffer contentStr = new StringBuffer();
        // A null or empty header is skipped, but the blank lines and the diagnostics are still
        // added.
        if (!TextUtils.isEmpty(header)) {
            contentStr.append(header);
        }
        contentStr.append("\n\n");
        contentStr.append(context.getString(R.string.feedback_mail_text));
        contentStr.append("(" + "Version 1.0.3A");
        contentStr.append(", " + "Server ");
        // The server part falls back in order: the current server's ip:port, then the first listed
        // server's, then the literal "Fastest" when the list is empty.
        ServerInfo serverInfo = ServerManager.Companion.getInstance(context).getCurrentServer();
        if (serverInfo != null) {
            contentStr.append(serverInfo.getIp());
            contentStr.append(":");
            contentStr.append(serverInfo.getShadowsocks().getPort());
        } else {
            List<ServerInfo> serverList = ServerManager.Companion.getInstance(context).getServers();
            if (!serverList.isEmpty()) {
                ServerInfo defaultServer = serverList.get(0);
                contentStr.append(defaultServer.getIp());
                contentStr.append(":");
                contentStr.append(defaultServer.getShadowsocks().getPort());
            } else {
                contentStr.append("Fastest");
            }
        }
        contentStr.append(", " + android.os.Build.MODEL);
        contentStr.append(", " + android.os.Build.VERSION.RELEASE);
        contentStr.append(", ");
        // Screen size in pixels, e.g. "1080x2400".
        contentStr.append(context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
        contentStr.append(", ");
        Locale locale = context.getResources().getConfiguration().locale;
        // Written as language, " _ ", country, e.g. "en _ US"; country is empty when the locale
        // has none.
        contentStr.append(locale.getLanguage() + " _ " + locale.getCountry());
        contentStr.append(", ");
        // Short display name of the default time zone, always the standard-time name because
        // daylight is false.
        contentStr.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        contentStr.append(")");
        try {
            Intent i = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            i.setType("application/octet-stream");
            i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.feedback));
            i.putExtra(android.content.Intent.EXTRA_TEXT, contentStr.toString());

            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            // The package com.google.android.gm is preferred over com.android.email. With neither
            // present the intent is left unpinned.
            if (MailAppHelper.getInstance().isGmailInstalled(context)) {
                i.setPackage("com.google.android.gm");
            } else if (MailAppHelper.getInstance().isEmailAppInstalled(context)) {
                i.setPackage("com.android.email");
            }
            context.startActivity(i);

        } catch (android.content.ActivityNotFoundException ex) {
            try {
                ex.printStackTrace();

                // Retry with the same content but no package. A pinned package that cannot take
                // the intent is dropped this way.
                Intent i = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                i.setType("application/octet-stream");
                i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.feedback));
                i.putExtra(android.content.Intent.EXTRA_TEXT, contentStr.toString());
                i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                context.startActivity(i);
            } catch (android.content.ActivityNotFoundException ex1) {
                ex1.printStackTrace();

            }

        }
    }
}

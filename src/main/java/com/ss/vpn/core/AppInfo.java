/*
 * A plain mutable holder. Every field starts null, and each setter stores its argument unchanged
 * with no checks, so a field stays null until its setter is called.
 */
package com.ss.vpn.core;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the app proxy list: package name, label and icon (the icon may be null).
 */
public class AppInfo {

    private String packageName;
    private String appLabel;
    private Drawable appIcon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}

package app.rate.library;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/**
 * Style ids of the rate dialogs, taken from the app's R.
 */
public final class StyleIds {
    public static final int lib_v7_alert_dialog_theme = R.style.lib_v7_alert_dialog_theme;
}

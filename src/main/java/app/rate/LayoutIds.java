/*
 * Exposes the layout ids used by the rate flow's dialogs, including lib_dialog_rate_rtl beside
 * lib_dialog_rate, so rate code needs no import of the app's R.
 */
package app.rate;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/**
 * Layout ids of the rate dialogs, taken from the app's R.
 */
public final class LayoutIds {
    public static final int lib_dialog_rate = R.layout.lib_dialog_rate;
    public static final int lib_dialog_rate_rtl = R.layout.lib_dialog_rate_rtl;
    public static final int lib_dialog_rate_to_google_play = R.layout.lib_dialog_rate_to_google_play;
    public static final int lib_dialog_rate_feedback = R.layout.lib_dialog_rate_feedback;
}

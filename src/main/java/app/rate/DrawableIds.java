/*
 * The star-on id and the star-off id are exposed through this package, so rate code needs no
 * import of the app's R.
 */
package app.rate;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/**
 * Drawable ids of the rating stars, off and on, taken from the app's R.
 */
public final class DrawableIds {
    public static final int lib_rate_star = R.drawable.lib_rate_star;
    public static final int lib_rate_star_on = R.drawable.lib_rate_star_on;
}

// Stand-in for the ad effects library's com.obrobex.funnyad.effects.DisplayUtils (it can't be had here): unit
// conversion by the display density.
package com.obrobex.funnyad.effects;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

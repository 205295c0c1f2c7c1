/*
 * Maps a country code to a server flag drawable, and a signal level to a signal-strength drawable.
 * Matching ignores case, and any code not listed falls back to the us flag.
 */
package app.events;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

import kotlin.jvm.internal.Intrinsics;

public final class FlagIcons {
    public static final FlagIcons instance = new FlagIcons();

    private FlagIcons() {
    }

    public final int getFlagResId(String countryCode) {
        Intrinsics.checkParameterIsNotNull(countryCode, "countryCode");
        String lowerCode = countryCode.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull(lowerCode, "(this as java.lang.String).toLowerCase()");
        // Each number compared is String.hashCode of the code tested beside it, for example "ca" =
        // 99 * 31 + 97 = 3166. The equals check is still needed because different strings can
        // share a hash.
        int hashCode = lowerCode.hashCode();
        if (hashCode != 3166) {
            if (hashCode != 3201) {
                if (hashCode != 3365) {
                    if (hashCode != 3518) {
                        if (hashCode != 3668) {
                            if (hashCode == 3734 && lowerCode.equals("uk")) {
                                return R.drawable.ic_server_uk;
                            }
                        } else if (lowerCode.equals("sg")) {
                            return R.drawable.ic_server_sg;
                        }
                    } else if (lowerCode.equals("nl")) {
                        return R.drawable.ic_server_nl;
                    }
                } else if (lowerCode.equals("in")) {
                    return R.drawable.ic_server_in;
                }
            } else if (lowerCode.equals("de")) {
                return R.drawable.ic_server_de;
            }
        } else if (lowerCode.equals("ca")) {
            return R.drawable.ic_server_ca;
        }
        // Reached for "us" and for every unmatched code, such as "gb" or "".
        return R.drawable.ic_server_us;
    }

    public final int getSignalResId(int level) {
        // Levels 1 to 4 map to ic_signal_1 through ic_signal_4, and any other value, including 0,
        // 5 or -1, gives ic_signal_0.
        return level != 1 ? level != 2 ? level != 3 ? level != 4 ? R.drawable.ic_signal_0 : R.drawable.ic_signal_4 : R.drawable.ic_signal_3 : R.drawable.ic_signal_2 : R.drawable.ic_signal_1;
    }
}

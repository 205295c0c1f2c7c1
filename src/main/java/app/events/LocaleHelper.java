/*
 * Switches the app's display language among a fixed list. It sets the locale and its layout
 * direction on a resources configuration, either in place or on a wrapped context. An index
 * outside the list falls back to the locale currently in use.
 */
package app.events;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleHelper {
    /**
     * Display names in the same order as locales; a picker index here selects the locale at the
     * same position, 16 entries each.
     */
    public static String[] languageNames = {"English", "Français", "Italiano", "Deutsch", "Español",
            "Русский", "Português", "हिंदी", "Український", "Српски", "日本語", "한국어", "Türkçe", "العربية", "Indonesia", "Melayu"};
    private static Locale[] locales = new Locale[]{Locale.ENGLISH, Locale.FRENCH, Locale.ITALY,
            Locale.GERMANY, new Locale("es"), new Locale("ru"), new Locale("pt"), new Locale("hi"),
            new Locale("uk"), new Locale("sr"), new Locale("ja"), Locale.KOREA, new Locale("tr"),
            new Locale("ar"), new Locale("in", "ID"), new Locale("ms")};

    /**
     * Applies the chosen locale to this context's resources and returns it. The index is saved to
     * AppPrefs even when it is out of range, in which case the current locale is reapplied. Any
     * exception is printed and the locale is still returned.
     */
    public static Locale setAppLocale(Context context, int index) {
        Locale locale = localeAt(context, index);
        try {
            Configuration config = context.getResources().getConfiguration();
            config.locale = locale;
            // Layout direction follows the locale, so "ar" at index 13 switches layouts to
            // right-to-left.
            config.setLayoutDirection(locale);
            AppPrefs.Companion.getInstance(context).setLanguageIndex(index);
            context.getResources().updateConfiguration(config, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }

    /**
     * Returns a context whose resources use the indexed locale. On N and later this is a new
     * configuration context; on older versions it is the same context with updated resources. On
     * failure the original context is returned.
     */
    public static Context wrapContext(Context context, int index) {
        try {
            Locale locale = localeAt(context, index);
            Configuration config = context.getResources().getConfiguration();
            config.locale = locale;
            config.setLayoutDirection(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context = context.createConfigurationContext(config);
            }
            context.getResources().updateConfiguration(config, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    private static Locale localeAt(Context context, int index) {
        Locale locale;
        // Example: -1 or 16 falls back to the current locale; 14 gives Java's "in_ID" code for
        // Indonesian.
        if (index < 0 || index >= locales.length) {
            locale = getCurrentLocale(context);
        } else {
            locale = locales[index];
        }
        return locale;
    }

    public static Locale getCurrentLocale(Context context){
        // From N on, the first entry of the configuration's locale list is the primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else{
            return context.getResources().getConfiguration().locale;
        }
    }
}

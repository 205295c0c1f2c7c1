/*
 * Provides a region check and four modal alert dialogs. The region check uses the network or SIM
 * country code and the default locale. Every dialog is marked non-cancelable and ignores outside
 * taps, so its single button is the only way out. The listener classes in this package handle that
 * button or the dismissal: they open the app's store page or, in release builds, kill the process.
 * Pressing the button therefore ends the app in release builds for all four dialogs.
 */
package app.events;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.server.DebugSettings;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

import java.util.Locale;

public class AppDialogs {
    /**
     * Returns true only for a zh_CN default locale whose country code is empty or "cn". With debug
     * settings open it always returns false. Example: code "us" returns false at once; an empty
     * code with locale zh_CN returns true; code "cn" with locale en_US returns false.
     */
    public static boolean isChinaRegion(Context context) {
        if (DebugSettings.isDebugOpen(context))
            return false;
        String iso = NetUtils.getCountryIso(context);
        // An empty country code does not rule the region out; the result then rests on the locale
        // alone.
        if (!TextUtils.isEmpty(iso)) {
            if (!"cn".equalsIgnoreCase(iso))
                return false;
        }
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return !TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)
                && "zh".equalsIgnoreCase(language) && "cn".equalsIgnoreCase(country);
    }

    public static void showCounterfeitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The positive button cancels the dialog and opens the store page. Cancelling also
        // dismisses the dialog, so ExitOnDismissListener below runs as well.
        builder.setPositiveButton(R.string.counterfeiting_title, new OpenStoreClickListener(context));
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.dialog_msg_text_gray));
        textView.setText(context.getString(R.string.counterfeiting_content));
        // Density comes from the system display metrics rather than the context's. At density 2.0
        // the side and top padding is 24 * 2.0 = 48 px and the bottom padding is 16 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (density * 24.0f);
        textView.setPadding(padding, padding, padding, (int) (density * 8.0f));
        // Sized in sp, so the text follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        AlertDialog dialog = builder.create();
        // The custom TextView replaces a plain message. It is set on the created dialog before
        // show(), when the layout is not yet built.
        dialog.setView(textView);
        // With both flags off, back presses and outside taps cannot close the dialog, so the store
        // button is the only exit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Any dismissal, including the one caused by the button's cancel(), kills the process in
        // release builds.
        dialog.setOnDismissListener(new ExitOnDismissListener());
        dialog.show();
    }

    public static void showNotAvailableDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.please_note);
        builder.setMessage(R.string.not_availiable);
        // No dismiss listener is set here, so the exit happens only through ExitOnOkClickListener
        // when OK is pressed.
        builder.setPositiveButton(R.string.ok_eng, new ExitOnOkClickListener());
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showBlacklistDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.please_note);
        builder.setMessage(R.string.in_black_list_content);
        // The OK button dismisses the dialog and, in release builds, kills the process.
        builder.setPositiveButton(R.string.ok_eng, new BlacklistOkClickListener());
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void showUnsupportedVersionDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.version_not_support);
        builder.setMessage(R.string.version_not_support_content);
        // Pressing Update cancels the dialog, which dismisses it and fires the dismiss listener
        // set below, then opens the store page.
        builder.setPositiveButton(R.string.update, new UpdateClickListener(context));
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new VersionUnsupportedDismissListener());
        dialog.show();
    }
}

// Stand-in for the privacy policy library lib.privacy.policy.PrivacyPolicyViewer (it can't be had here): shows
// a plain dialog with the caller's title in the caller's colour and the contact address the caller gives.
package lib.privacy.policy;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class PrivacyPolicyViewer {
    private PrivacyPolicyViewer() {
    }

    public static void show(Context context, String title, int titleColor, String contactEmail) {
        SpannableString coloredTitle = new SpannableString(title);
        coloredTitle.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(context)
                .setTitle(coloredTitle)
                .setMessage("For questions about this privacy policy, contact " + contactEmail + ".")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

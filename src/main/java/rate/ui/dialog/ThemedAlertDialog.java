/*
 * Builds AlertDialogs preset with the StyleIds.lib_v7_alert_dialog_theme style.
 */
package rate.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.rate.library.StyleIds;

/**
 * AlertDialog builder using the library's dialog theme.
 *
 */
public class ThemedAlertDialog extends AlertDialog.Builder {

  /**
   * The rest of the builder chain is inherited unchanged from AlertDialog.Builder.
   */
  public ThemedAlertDialog(Context context) {
    super(context, StyleIds.lib_v7_alert_dialog_theme);
  }
}

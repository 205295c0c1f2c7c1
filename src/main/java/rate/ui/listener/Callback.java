/*
 * Listener with four no-argument notifications, all of which an implementer must supply.
 */
package rate.ui.listener;

public interface Callback {

  void onCancel();

  void onManualFeedback();

  void onFeedbackSent();

  void onRateUs();
}

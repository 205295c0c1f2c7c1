/*
 * Builds and shows a star-rating dialog, a rate-on-store dialog and a feedback dialog. Each is
 * inflated into a ThemedAlertDialog, and its buttons are wired to listener objects that receive
 * this manager, the dialog, the context and the callback. showRate does nothing for Indonesian
 * locales, picks a left-to-right or right-to-left layout, and hands all five stars to one
 * StarClickListener that updates the shared rating field and the star images. updateRatingText
 * then maps that rating to a tip text and colour and enables the rate button once a star is
 * chosen. Each of the three dialog methods catches its own exceptions and reports them to
 * Analytics instead of throwing.
 */
package app.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

import rate.analytics.Analytics;
import rate.ui.dialog.ThemedAlertDialog;
import rate.ui.listener.Callback;

/**
 * Shows the star-rating dialog and the two follow-up dialogs. View references and the rating live
 * in fields, so each call to showRate rebinds them to the newest dialog's views and sets the
 * rating back to 0, so a later dialog from the same instance starts with no star on.
 */
public class RateManager {

    /**
     * Views of rate home dialog.
     */
    private ImageButton star1;
    private ImageButton star2;
    private ImageButton star3;
    private ImageButton star4;
    private ImageButton star5;
    /**
     * tipView is the prompt shown while rating is 0, and resultTipView shows the word for the
     * chosen rating. updateRatingText slides or flips between them, so showRate must bind both
     * before any star is tapped.
     */
    TextView tipView;
    TextView resultTipView;
    /**
     * showRate disables it with the same text colour that updateRatingText uses for rating 0.
     * updateRatingText enables it directly only on its non-animated path.
     */
    Button rateButton;

    /**
     * The number of stars users rate. It could be 0-5.
     */
    int rating = 0;

    /**
     * Set on each showRate call and read by StarClickListener on every tap. It must agree with the
     * layout that was inflated, otherwise taps map stars to the mirrored ratings.
     */
    private boolean rtlLayout = false;

    //Prompt the dialog for users to rate app on GooglePlay.
    final void promptRateOnGooglePlay(final Context context, final Callback callback) {
        // Any failure while inflating, finding views or showing is reported to Analytics under the
        // tag below and printed. In that case no dialog appears and the callback is never handed
        // on.
        try {
            // The event is sent before anything is inflated, so it is recorded even if building
            // the dialog fails afterwards.
            Analytics.getInstance().trackEvent(context, "AppRate_new", "Like", "", null);
            // The dialog is created before the listeners because each listener is given the dialog
            // it belongs to.
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog(context);
            View rateOnGooglePlayLayout = LayoutInflater.from(context).inflate(LayoutIds.lib_dialog_rate_to_google_play, null, false);
            builder.setView(rateOnGooglePlayLayout);
            final Dialog ggplayDialog = builder.create();

            Button btnCancel = rateOnGooglePlayLayout.findViewById(RateViewIds.btn_cancel);
            // Labels are upper-cased here with the default locale's case rules.
            btnCancel.setText(context.getString(StringIds.lib_cancel).toUpperCase());
            btnCancel.setOnClickListener(new LikeCancelListener(this, ggplayDialog, callback, context));

            Button btnRate = rateOnGooglePlayLayout.findViewById(RateViewIds.btn_rate);
            btnRate.setText(context.getString(StringIds.lib_rate_on_google).toUpperCase());
            // LikeCancelListener takes the callback before the context, while LikeRateListener
            // takes the context before the callback; keep each order when editing these calls.
            btnRate.setOnClickListener(new LikeRateListener(this, ggplayDialog, context, callback));

            ggplayDialog.show();
        } catch (Exception e) {
            Analytics.getInstance().trackError(context, "NewRateManager/asdForReview", e, false);
            e.printStackTrace();
        }
    }

    //Prompt the dialog for users to submit feedback.
    final void promptFeedback(final Context context, final Callback callback) {
        // Same failure handling as the store prompt, with its own error tag.
        try {
            // Unlike the store prompt, this one records DoNotLike, and it is likewise sent before
            // the layout is built.
            Analytics.getInstance().trackEvent(context, "AppRate_new", "DoNotLike", "", null);
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog(context);
            View feedbackLayout = LayoutInflater.from(context).inflate(LayoutIds.lib_dialog_rate_feedback, null, false);
            builder.setView(feedbackLayout);
            final Dialog feedbackDialog = builder.create();

            //Support some options.
            CheckBox feedbackOption1 = feedbackLayout.findViewById(RateViewIds.feedback_option_1);
            CheckBox feedbackOption2 = feedbackLayout.findViewById(RateViewIds.feedback_option_2);
            CheckBox feedbackOption3 = feedbackLayout.findViewById(RateViewIds.feedback_option_3);
            CheckBox feedbackOption4 = feedbackLayout.findViewById(RateViewIds.feedback_option_4);
            CheckBox feedbackOption5 = feedbackLayout.findViewById(RateViewIds.feedback_option_5);

            Button btnCancel = feedbackLayout.findViewById(RateViewIds.btn_cancel);
            btnCancel.setText(context.getString(StringIds.lib_cancel).toUpperCase());
            btnCancel.setOnClickListener(new FeedbackCancelListener(this, feedbackDialog, callback, context));
            Button btnSubmit = feedbackLayout.findViewById(RateViewIds.btn_submit);
            btnSubmit.setText(context.getString(StringIds.lib_five_stars_submit).toUpperCase());
            // The five checkboxes are passed in order 1 to 5, and only the submit listener is
            // handed them; the cancel listener gets none.
            btnSubmit.setOnClickListener(new FeedbackSubmitListener(this, feedbackDialog, context,
                    feedbackOption1, feedbackOption2, feedbackOption3, feedbackOption4, feedbackOption5, callback));

            feedbackDialog.show();
        } catch (Exception e) {
            Analytics.getInstance().trackError(context, "NewRateManager/askForFeedback", e, false);
            e.printStackTrace();
        }
    }


    /**
     * Check whether Indonesian or not.
     */
    public static boolean isIndonesian(Context context) {
        // Returns true if either the default locale or the resources' configured locale matches,
        // and the default is checked first. context must not be null, and nothing in this method
        // catches an exception from getResources.
        if (isIndonesianLocale(Locale.getDefault())) {
            return true;
        }

        Configuration config = context.getResources().getConfiguration();
        // A null configuration yields false.
        return (config != null && isIndonesianLocale(config.locale));
    }


    /**
     * Matches on either field: country ID in any letter case, or a language code starting with in.
     * For example, Locale("en","ID") matches by country, and a locale whose getLanguage() returns
     * in matches by language. Locale("en","US") falls through to false, as does a null locale or
     * any exception.
     */
    private static boolean isIndonesianLocale(Locale locale) {
        try {
            if (locale != null) {
                String country = locale.getCountry();
                String language = locale.getLanguage();

                if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("ID")) {
                    return true;
                }

                // The prefix test also accepts longer language codes that begin with in.
                if (!TextUtils.isEmpty(language) && language.toLowerCase().startsWith("in")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Prompt dialog for users to rate app.
     */
    public void showRate(final Context context, final Callback callback) {
        // An Indonesian locale returns at once: no Show event is sent, no dialog is built, and the
        // callback is never passed on.
        try {
            //If Indonesia, do not open.
            if (isIndonesian(context)) {
                return;
            }

            Analytics.getInstance().trackEvent(context, "AppRate_new", "Show", "", null);

            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog(context);
            View rateLayout;

            // Both layouts must contain every view ID looked up below. A missing one makes
            // findViewById return null, and the resulting exception lands in the catch block with
            // no dialog shown.
            rtlLayout = isRtlLanguage(context);
            if (rtlLayout) {
                rateLayout = LayoutInflater.from(context).inflate(LayoutIds.lib_dialog_rate_rtl, null, false);
            } else {
                rateLayout = LayoutInflater.from(context).inflate(LayoutIds.lib_dialog_rate, null, false);
            }
            builder.setView(rateLayout);
            final Dialog rateDialog = builder.create();

            tipView = rateLayout.findViewById(RateViewIds.rate_tip);
            resultTipView = rateLayout.findViewById(RateViewIds.rate_result_tip);

            Button btnCancel = rateLayout.findViewById(RateViewIds.btn_cancel);
            btnCancel.setText(context.getString(StringIds.lib_new_five_stars_close).toUpperCase());
            // CancelRateListener takes the context before the dialog, unlike RateClickListener
            // below.
            btnCancel.setOnClickListener(new CancelRateListener(this, context, rateDialog, callback));

            rateButton = rateLayout.findViewById(RateViewIds.btn_rate);
            // The disabled state and text colour here mirror updateRatingText's rating-0 branch,
            // so keep the two in step if either changes.
            rating = 0;
            rateButton.setEnabled(false);
            rateButton.setTextColor(0xFFBDBDBD);
            rateButton.setText(context.getString(StringIds.lib_rate).toUpperCase());
            rateButton.setOnClickListener(new RateClickListener(this, rateDialog, context, callback));

            star1 = rateLayout.findViewById(RateViewIds.rate_star_1);
            star2 = rateLayout.findViewById(RateViewIds.rate_star_2);
            star3 = rateLayout.findViewById(RateViewIds.rate_star_3);
            star4 = rateLayout.findViewById(RateViewIds.rate_star_4);
            star5 = rateLayout.findViewById(RateViewIds.rate_star_5);

            // One shared listener serves all five stars and tells them apart by view ID. It reads
            // the star fields, so all five are assigned before the dialog is shown.
            StarClickListener starClickListener = new StarClickListener();
            star1.setOnClickListener(starClickListener);
            star2.setOnClickListener(starClickListener);
            star3.setOnClickListener(starClickListener);
            star4.setOnClickListener(starClickListener);
            star5.setOnClickListener(starClickListener);

            rateDialog.show();
        } catch (Exception e) {
            Analytics.getInstance().trackError(context, "NewRateManager/showRate", e, false);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the configured locale's language, lower-cased, is ar, iw, fa or ur.
     * Any Throwable, such as a null locale, yields false and so the left-to-right layout.
     */
    private boolean isRtlLanguage(Context context) {
        //Check the device configuration.
        try {
            Configuration config = context.getResources().getConfiguration();
            String strLanguage = config.locale.getLanguage().toLowerCase();

            if (strLanguage.equals("ar") || strLanguage.equals("iw") || strLanguage.equals("fa") || strLanguage.equals("ur")) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Update rating text based on the number of user's rating stars.
     */
    private void updateRatingText(final Context context, final boolean animate) {
        // Reads the rating field, so callers set rating first. A nonzero value outside 1 to 5
        // matches no case, which leaves the tip empty and the colour unchanged.
        if (rating != 0) {
            String tip = "";
            // Ratings 1 and 2 share one text colour and 3 to 5 share another. The second is the
            // same colour later given to the enabled rate button.
            switch (rating) {
                case 1:
                    tip = context.getString(StringIds.lib_rate_hate_it);
                    resultTipView.setTextColor(0xFFFD6376);
                    break;
                case 2:
                    tip = context.getString(StringIds.lib_rate_dislike);
                    resultTipView.setTextColor(0xFFFD6376);
                    break;
                case 3:
                    tip = context.getString(StringIds.lib_rate_it_is_ok);
                    resultTipView.setTextColor(0xFF009688);
                    break;
                case 4:
                    tip = context.getString(StringIds.lib_rate_like_it);
                    resultTipView.setTextColor(0xFF009688);
                    break;
                case 5:
                    tip = context.getString(StringIds.lib_rate_love_it);
                    resultTipView.setTextColor(0xFF009688);
                    break;

            }
            resultTipView.setText(tip);

            // animate is true only on the first choice after rating 0, so the slide runs once per
            // move away from no stars. Later changes take the else branch and swap the views
            // instantly.
            if (animate) {
                // Slides the prompt left by its own current width over 600 ms. For example, a
                // width of 300 px moves it from x 0 to -300.
                TranslateAnimation slideOutTip = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -tipView.getWidth(),
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f

                );
                slideOutTip.setDuration(600);
                tipView.startAnimation(slideOutTip);

                // The result text starts offset to the right by its own width and slides back to
                // its place over the same 600 ms, so both moves run side by side.
                TranslateAnimation slideInResultTip = new TranslateAnimation(
                        Animation.ABSOLUTE, resultTipView.getWidth(), Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f
                );
                slideInResultTip.setDuration(600);
                // This branch leaves visibility and the rate button untouched. Any change after
                // the slide would come from the RateAnimationListener given this manager.
                slideInResultTip.setAnimationListener(new RateAnimationListener(this));
                resultTipView.startAnimation(slideInResultTip);
            } else {
                // Non-animated path: hide the prompt, show the result and enable the rate button
                // immediately.
                tipView.setVisibility(View.INVISIBLE);
                resultTipView.setVisibility(View.VISIBLE);
                rateButton.setEnabled(true);
                rateButton.setTextColor(0xFF009688);
            }


        } else {//rating = 0;
            // Back at 0 stars: restore the prompt and disable the button exactly as showRate set
            // them.
            tipView.setVisibility(View.VISIBLE);
            resultTipView.setVisibility(View.INVISIBLE);
            rateButton.setEnabled(false);
            rateButton.setTextColor(0xFFBDBDBD);

        }

    }

    /**
     * Each tap sets rating and the star images, then calls updateRatingText. Tapping the star that
     * equals the current rating lowers the rating by one and dims only that star; tapping any
     * other star jumps to its rating and redraws all five. The lowering path assumes the images
     * already match the previous rating.
     */
    private class StarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View button) {
            // Compared against the RateViewIds star constants, so those five must stay distinct.
            int buttonId = button.getId();
            boolean needAnim = false;

            // In the right-to-left layout, star_1 stands for rating 5 and star_5 for rating 1, so
            // the lit stars run from the tapped one up to star5. For example, at rating 0, tapping
            // star_3 gives rating 3, lights star3 to star5 and requests the animation.
            if (rtlLayout) {
                if (buttonId == RateViewIds.rate_star_1) {
                    // Tapping star_1 again at rating 5 drops the rating to 4 and dims only star1,
                    // leaving star2 to star5 lit.
                    if (rating == 5) {
                        rating = 4;
                        star1.setImageResource(DrawableIds.lib_rate_star);
                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 5;
                        star1.setImageResource(DrawableIds.lib_rate_star_on);
                        star2.setImageResource(DrawableIds.lib_rate_star_on);
                        star3.setImageResource(DrawableIds.lib_rate_star_on);
                        star4.setImageResource(DrawableIds.lib_rate_star_on);
                        star5.setImageResource(DrawableIds.lib_rate_star_on);
                    }

                    updateRatingText(button.getContext(), needAnim);

                } else if (buttonId == RateViewIds.rate_star_2) {
                    if (rating == 4) {
                        rating = 3;
                        star2.setImageResource(DrawableIds.lib_rate_star);

                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 4;

                        star1.setImageResource(DrawableIds.lib_rate_star);
                        star2.setImageResource(DrawableIds.lib_rate_star_on);
                        star3.setImageResource(DrawableIds.lib_rate_star_on);
                        star4.setImageResource(DrawableIds.lib_rate_star_on);
                        star5.setImageResource(DrawableIds.lib_rate_star_on);
                    }

                    updateRatingText(button.getContext(), needAnim);

                } else if (buttonId == RateViewIds.rate_star_3) {
                    if (rating == 3) {
                        rating = 2;
                        star3.setImageResource(DrawableIds.lib_rate_star);

                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 3;

                        star1.setImageResource(DrawableIds.lib_rate_star);
                        star2.setImageResource(DrawableIds.lib_rate_star);
                        star3.setImageResource(DrawableIds.lib_rate_star_on);
                        star4.setImageResource(DrawableIds.lib_rate_star_on);
                        star5.setImageResource(DrawableIds.lib_rate_star_on);

                    }

                    updateRatingText(button.getContext(), needAnim);

                } else if (buttonId == RateViewIds.rate_star_4) {
                    if (rating == 2) {
                        rating = 1;
                        star4.setImageResource(DrawableIds.lib_rate_star);

                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 2;

                        star1.setImageResource(DrawableIds.lib_rate_star);
                        star2.setImageResource(DrawableIds.lib_rate_star);
                        star3.setImageResource(DrawableIds.lib_rate_star);
                        star4.setImageResource(DrawableIds.lib_rate_star_on);
                        star5.setImageResource(DrawableIds.lib_rate_star_on);
                    }

                    updateRatingText(button.getContext(), needAnim);
                } else if (buttonId == RateViewIds.rate_star_5) {
                    // At rating 1, a second tap on star_5 clears the rating to 0, so
                    // updateRatingText restores the prompt and disables the button.
                    if (rating == 1) {
                        rating = 0;
                        star5.setImageResource(DrawableIds.lib_rate_star);
                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 1;
                        star1.setImageResource(DrawableIds.lib_rate_star);
                        star2.setImageResource(DrawableIds.lib_rate_star);
                        star3.setImageResource(DrawableIds.lib_rate_star);
                        star4.setImageResource(DrawableIds.lib_rate_star);
                        star5.setImageResource(DrawableIds.lib_rate_star_on);
                    }

                    updateRatingText(button.getContext(), needAnim);
                }
            }
            else {//star length from left to right -----------------------------

                // Left to right, star_N means rating N and lights star1 through starN. At rating
                // 3, tapping star_3 gives 2 and dims star3, while tapping star_5 gives 5 and
                // lights all five.
                if (buttonId == RateViewIds.rate_star_1) {
                    // A repeat tap on star_1 at rating 1 returns the rating to 0 and turns the
                    // rate button off again.
                    if (rating == 1) {
                        rating = 0;
                        star1.setImageResource(DrawableIds.lib_rate_star);
                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 1;
                        star1.setImageResource(DrawableIds.lib_rate_star_on);
                        star2.setImageResource(DrawableIds.lib_rate_star);
                        star3.setImageResource(DrawableIds.lib_rate_star);
                        star4.setImageResource(DrawableIds.lib_rate_star);
                        star5.setImageResource(DrawableIds.lib_rate_star);
                    }

                    updateRatingText(button.getContext(), needAnim);

                } else if (buttonId == RateViewIds.rate_star_2) {
                    if (rating == 2) {
                        rating = 1;
                        star2.setImageResource(DrawableIds.lib_rate_star);

                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 2;

                        star1.setImageResource(DrawableIds.lib_rate_star_on);
                        star2.setImageResource(DrawableIds.lib_rate_star_on);
                        star3.setImageResource(DrawableIds.lib_rate_star);
                        star4.setImageResource(DrawableIds.lib_rate_star);
                        star5.setImageResource(DrawableIds.lib_rate_star);
                    }

                    updateRatingText(button.getContext(), needAnim);

                } else if (buttonId == RateViewIds.rate_star_3) {
                    if (rating == 3) {
                        rating = 2;
                        star3.setImageResource(DrawableIds.lib_rate_star);

                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 3;

                        star1.setImageResource(DrawableIds.lib_rate_star_on);
                        star2.setImageResource(DrawableIds.lib_rate_star_on);
                        star3.setImageResource(DrawableIds.lib_rate_star_on);
                        star4.setImageResource(DrawableIds.lib_rate_star);
                        star5.setImageResource(DrawableIds.lib_rate_star);

                    }

                    updateRatingText(button.getContext(), needAnim);

                } else if (buttonId == RateViewIds.rate_star_4) {
                    if (rating == 4) {
                        rating = 3;
                        star4.setImageResource(DrawableIds.lib_rate_star);

                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 4;

                        star1.setImageResource(DrawableIds.lib_rate_star_on);
                        star2.setImageResource(DrawableIds.lib_rate_star_on);
                        star3.setImageResource(DrawableIds.lib_rate_star_on);
                        star4.setImageResource(DrawableIds.lib_rate_star_on);
                        star5.setImageResource(DrawableIds.lib_rate_star);
                    }

                    updateRatingText(button.getContext(), needAnim);
                } else if (buttonId == RateViewIds.rate_star_5) {
                    if (rating == 5) {
                        rating = 4;
                        star5.setImageResource(DrawableIds.lib_rate_star);
                    } else {
                        if (rating == 0) {
                            needAnim = true;
                        }
                        rating = 5;
                        star1.setImageResource(DrawableIds.lib_rate_star_on);
                        star2.setImageResource(DrawableIds.lib_rate_star_on);
                        star3.setImageResource(DrawableIds.lib_rate_star_on);
                        star4.setImageResource(DrawableIds.lib_rate_star_on);
                        star5.setImageResource(DrawableIds.lib_rate_star_on);
                    }

                    updateRatingText(button.getContext(), needAnim);
                }
            }
        }
    }
}

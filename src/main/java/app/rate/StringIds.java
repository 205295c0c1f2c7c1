/*
 * Holds int constants used as string resource IDs, grouped by name prefix. Every field is public
 * static final with a literal value, so Java inlines the numbers into any class that reads them:
 * changing a value here takes effect elsewhere only after those classes are recompiled. The class
 * has no methods and no instance state.
 */
package app.rate;

/**
 * A class containing string IDs.
 *
 */
public final class StringIds {

  /**
   * The abc_ entries run in one unbroken sequence, each value one above the one before it, from
   * the first to abc_toolbar_collapse_description.
   */
  public static final int abc_action_bar_home_description = 0x7f110001;
  public static final int abc_action_bar_up_description = 0x7f110002;
  public static final int abc_action_menu_overflow_description = 0x7f110003;
  public static final int abc_action_mode_done = 0x7f110004;
  public static final int abc_activity_chooser_view_see_all = 0x7f110005;
  public static final int abc_activitychooserview_choose_application = 0x7f110006;
  public static final int abc_capital_off = 0x7f110007;
  public static final int abc_capital_on = 0x7f110008;
  public static final int abc_menu_alt_shortcut_label = 0x7f110009;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;
  public static final int abc_menu_delete_shortcut_label = 0x7f11000b;
  public static final int abc_menu_enter_shortcut_label = 0x7f11000c;
  public static final int abc_menu_function_shortcut_label = 0x7f11000d;
  public static final int abc_menu_meta_shortcut_label = 0x7f11000e;
  public static final int abc_menu_shift_shortcut_label = 0x7f11000f;
  public static final int abc_menu_space_shortcut_label = 0x7f110010;
  public static final int abc_menu_sym_shortcut_label = 0x7f110011;
  public static final int abc_prepend_shortcut_label = 0x7f110012;
  public static final int abc_search_hint = 0x7f110013;
  public static final int abc_searchview_description_clear = 0x7f110014;
  public static final int abc_searchview_description_query = 0x7f110015;
  public static final int abc_searchview_description_search = 0x7f110016;
  public static final int abc_searchview_description_submit = 0x7f110017;
  public static final int abc_searchview_description_voice = 0x7f110018;
  public static final int abc_shareactionprovider_share_with = 0x7f110019;
  public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;
  public static final int abc_toolbar_collapse_description = 0x7f11001b;
  /**
   * The lib_ entries form a second consecutive run that starts well after the abc_ run ends, so
   * the two groups leave a gap of unused values between them. Any new entry must not reuse a value
   * already taken here, since lookups by ID cannot tell two names apart.
   */
  public static final int lib_cancel = 0x7f110077;
  public static final int lib_five_stars_submit = 0x7f110078;
  public static final int lib_new_five_stars_choose = 0x7f110079;
  public static final int lib_new_five_stars_choose_1 = 0x7f11007a;
  public static final int lib_new_five_stars_choose_2 = 0x7f11007b;
  public static final int lib_new_five_stars_choose_3 = 0x7f11007c;
  public static final int lib_new_five_stars_choose_4 = 0x7f11007d;
  public static final int lib_new_five_stars_choose_5 = 0x7f11007e;
  public static final int lib_new_five_stars_close = 0x7f11007f;
  public static final int lib_new_five_stars_rate = 0x7f110080;
  public static final int lib_new_five_stars_rate_us = 0x7f110081;
  public static final int lib_rate = 0x7f110082;
  public static final int lib_rate_dislike = 0x7f110083;
  public static final int lib_rate_hate_it = 0x7f110084;
  public static final int lib_rate_it_is_ok = 0x7f110085;
  public static final int lib_rate_like_it = 0x7f110086;
  public static final int lib_rate_love_it = 0x7f110087;
  public static final int lib_rate_on_google = 0x7f110088;
  public static final int lib_roboto_medium = 0x7f110089;
  public static final int lib_roboto_regular = 0x7f11008a;
  public static final int lib_the_best_we_can_get = 0x7f11008b;
  /**
   * These last two stand alone, each with a value outside both consecutive runs above.
   */
  public static final int search_menu_title = 0x7f1100ca;
  public static final int status_bar_notification_info_overflow = 0x7f1100d6;
}

/*
 * Holds the int view IDs that RateManager uses. findViewById looks up the rating, store and
 * feedback dialog views with them, and StarClickListener compares View.getId against the five star
 * constants. Each value must equal the ID the inflated layouts give the matching view. If one
 * differs, findViewById returns null and the calling RateManager method falls into its catch
 * block.
 */
package app.rate;

/**
 * Holds only static final int constants. As compile-time constants they are inlined into the
 * classes that use them, so changing a value means recompiling those classes too.
 */
public final class RateViewIds {
    public static final int async = 0x7f090061;
    public static final int blocking = 0x7f090066;
    public static final int bottom = 0x7f090067;
    public static final int default_activity_button = 0x7f09009b;
    public static final int forever = 0x7f0900c6;
    public static final int none = 0x7f090118;

    /**
     * Views of rating dialog.
     */
    public static final int rate_star_1 = 0x7f090132;
    /**
     * The five star IDs must differ from each other because StarClickListener's if-else chain
     * stops at the first match. showRate looks them up in both the left-to-right and right-to-left
     * layouts, so both layouts must use these same IDs.
     */
    public static final int rate_star_2 = 0x7f090133;
    public static final int rate_star_3 = 0x7f090134;
    public static final int rate_star_4 = 0x7f090135;
    public static final int rate_star_5 = 0x7f090136;
    /**
     * rate_tip and rate_result_tip are bound to tipView and resultTipView, whose visibility
     * updateRatingText swaps.
     */
    public static final int rate_tip = 0x7f090137;
    public static final int rate_result_tip = 0x7f090131;
    /**
     * btn_cancel is looked up in all three dialogs, and btn_rate in both the rating and store
     * dialogs. Each of those layouts must therefore give its own buttons these same IDs.
     */
    public static final int btn_cancel = 0x7f090079;
    public static final int btn_rate = 0x7f09007c;

    /**
     * Views of feedback dialog.
     */
    public static final int btn_submit = 0x7f09007d;
    /**
     * The options are looked up from one to five and handed on in that order to
     * FeedbackSubmitListener. The numbering here fixes which argument position each checkbox
     * takes.
     */
    public static final int feedback_option_1 = 0x7f0900b8;
    public static final int feedback_option_2 = 0x7f0900b9;
    public static final int feedback_option_3 = 0x7f0900ba;
    public static final int feedback_option_4 = 0x7f0900bb;
    public static final int feedback_option_5 = 0x7f0900bc;

    /**
     * From here on the entries run in ascending order of value, which also matches their name
     * order. Keeping that order makes a duplicate value easy to spot when adding an entry.
     */
    public static final int action_bar = 0x7f09002c;
    public static final int action_bar_activity_content = 0x7f09002d;
    public static final int action_bar_container = 0x7f09002e;
    public static final int action_bar_root = 0x7f09002f;
    public static final int action_bar_spinner = 0x7f090030;
    public static final int action_bar_subtitle = 0x7f090031;
    public static final int action_bar_title = 0x7f090032;
    public static final int action_container = 0x7f090033;
    public static final int action_context_bar = 0x7f090034;
    public static final int action_divider = 0x7f090035;
    public static final int action_image = 0x7f090036;
    public static final int action_menu_divider = 0x7f090037;
    public static final int action_menu_presenter = 0x7f090038;
    public static final int action_mode_bar = 0x7f090039;
    public static final int action_mode_bar_stub = 0x7f09003a;
    public static final int action_mode_close_button = 0x7f09003b;
    public static final int action_text = 0x7f09003c;
    public static final int actions = 0x7f09003d;
    public static final int activity_chooser_view_content = 0x7f09003e;
    public static final int add = 0x7f090055;
    public static final int alertTitle = 0x7f090058;
    public static final int buttonPanel = 0x7f09007e;
    public static final int checkbox = 0x7f090086;
    public static final int chronometer = 0x7f09008a;
    public static final int content = 0x7f090092;
    public static final int contentPanel = 0x7f090093;
    public static final int custom = 0x7f090095;
    public static final int customPanel = 0x7f090096;
    public static final int decor_content_parent = 0x7f09009a;
    public static final int edit_query = 0x7f0900ab;
    public static final int end = 0x7f0900ad;
    public static final int expand_activities_button = 0x7f0900b5;
    public static final int expanded_menu = 0x7f0900b6;
    public static final int feedback_option_layout = 0x7f0900bd;
    public static final int feedback_tip = 0x7f0900be;
    public static final int group_divider = 0x7f0900c9;
    public static final int home = 0x7f0900cd;
    public static final int icon = 0x7f0900cf;
    public static final int icon_group = 0x7f0900d0;
    public static final int image = 0x7f0900d3;
    public static final int info = 0x7f0900d4;
    public static final int italic = 0x7f0900d7;
    public static final int left = 0x7f0900e7;
    public static final int line1 = 0x7f0900ea;
    public static final int line3 = 0x7f0900eb;
    public static final int listMode = 0x7f0900ec;
    public static final int list_item = 0x7f0900ed;
    public static final int message = 0x7f0900f5;
    public static final int multiply = 0x7f090112;
    public static final int normal = 0x7f090119;
    public static final int notification_background = 0x7f09011a;
    public static final int notification_main_column = 0x7f09011b;
    public static final int notification_main_column_container = 0x7f09011c;
    public static final int parentPanel = 0x7f090123;
    public static final int progress_circular = 0x7f09012a;
    public static final int progress_horizontal = 0x7f09012b;

    public static final int radio = 0x7f09012d;
    /**
     * These three share the rate_ prefix of the rating-dialog group above but sit here in value
     * order rather than in that group.
     */
    public static final int rate_hand = 0x7f09012e;
    public static final int rate_hand_layout = 0x7f09012f;
    public static final int rate_tip_layout = 0x7f090138;
    public static final int right = 0x7f090140;
    public static final int right_icon = 0x7f090142;
    public static final int right_side = 0x7f090143;
    public static final int screen = 0x7f090149;
    public static final int scrollIndicatorDown = 0x7f09014b;
    public static final int scrollIndicatorUp = 0x7f09014c;
    public static final int scrollView = 0x7f09014d;
    public static final int search_badge = 0x7f09014f;
    public static final int search_bar = 0x7f090150;
    public static final int search_button = 0x7f090151;
    public static final int search_close_btn = 0x7f090152;
    public static final int search_edit_frame = 0x7f090153;
    public static final int search_go_btn = 0x7f090154;
    public static final int search_mag_icon = 0x7f090155;
    public static final int search_plate = 0x7f090156;
    public static final int search_src_text = 0x7f090157;
    public static final int search_voice_btn = 0x7f090158;
    public static final int select_dialog_listview = 0x7f090159;
    public static final int shortcut = 0x7f09015d;
    public static final int spacer = 0x7f090169;
    public static final int split_action_bar = 0x7f09016a;
    public static final int src_atop = 0x7f09016d;
    public static final int src_in = 0x7f09016e;
    public static final int src_over = 0x7f09016f;
    public static final int star_layout = 0x7f090171;
    public static final int start = 0x7f090172;
    public static final int submenuarrow = 0x7f090176;
    public static final int submit_area = 0x7f090177;
    public static final int tabMode = 0x7f090179;
    public static final int tag_transition_group = 0x7f09017f;
    public static final int tag_unhandled_key_event_manager = 0x7f090180;
    public static final int tag_unhandled_key_listeners = 0x7f090181;
    public static final int text = 0x7f090184;
    public static final int text2 = 0x7f090185;
    public static final int textSpacerNoButtons = 0x7f090187;
    public static final int textSpacerNoTitle = 0x7f090188;
    public static final int time = 0x7f090191;
    public static final int title = 0x7f090192;
    public static final int titleDividerNoCustom = 0x7f090193;
    public static final int title_template = 0x7f090194;
    public static final int top = 0x7f090196;
    public static final int topPanel = 0x7f090198;
    public static final int uniform = 0x7f0901b8;
    public static final int up = 0x7f0901ba;
    public static final int wrap_content = 0x7f0901c7;
}

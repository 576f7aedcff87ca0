/*
 * Holds a fixed table of named int constants and nothing else. Each field is public static final
 * and set from a literal, so each is a compile-time constant that javac copies into the code that
 * reads it. Code compiled against older values keeps those values until it is recompiled. The
 * values are declared in strictly ascending order, so no two are equal, and all lie in the
 * positive int range.
 */
package f.c.tabs;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance carries no
 * state, since every field is static.
 */
public final class ViewIds {
    /**
     * As constant expressions these can serve as case labels in a switch. Two equal values in one
     * switch would not compile.
     */
    public static final int action0 = 2131230826;
    public static final int action_bar = 2131230827;
    public static final int action_bar_activity_content = 2131230828;
    public static final int action_bar_container = 2131230829;
    public static final int action_bar_root = 2131230830;
    public static final int action_bar_spinner = 2131230831;
    public static final int action_bar_subtitle = 2131230832;
    public static final int action_bar_title = 2131230833;
    public static final int action_context_bar = 2131230836;
    public static final int action_divider = 2131230837;
    public static final int action_menu_divider = 2131230840;
    public static final int action_menu_presenter = 2131230841;
    public static final int action_mode_bar = 2131230842;
    public static final int action_mode_bar_stub = 2131230843;
    public static final int action_mode_close_button = 2131230844;
    /**
     * Values are not contiguous: action_mode_close_button is 2131230844 and the next field here is
     * 2131230847. One constant cannot be derived from another by adding an offset.
     */
    public static final int activity_chooser_view_content = 2131230847;
    public static final int add = 2131230850;
    public static final int alertTitle = 2131230853;
    public static final int buttonPanel = 2131230903;
    public static final int cancel_action = 2131230904;
    public static final int checkbox = 2131230915;
    public static final int chronometer = 2131230922;
    public static final int container = 2131230952;
    public static final int contentPanel = 2131230954;
    public static final int content_container = 2131230956;
    public static final int custom = 2131230960;
    public static final int customPanel = 2131230961;
    public static final int decor_content_parent = 2131230970;
    public static final int default_activity_button = 2131230971;
    public static final int edit_query = 2131230996;
    public static final int end_padder = 2131231006;
    public static final int expand_activities_button = 2131231011;
    public static final int expanded_menu = 2131231012;
    public static final int home = 2131231034;
    public static final int hover_drag_view = 2131231036;
    public static final int icon = 2131231041;
    public static final int image = 2131231045;
    public static final int info = 2131231094;
    public static final int item_touch_helper_previous_elevation = 2131231099;
    public static final int left = 2131231111;
    /**
     * line1 and line3 differ by one, 2131231175 and 2131231176, so a numeric suffix in a name says
     * nothing about the value.
     */
    public static final int line1 = 2131231175;
    public static final int line3 = 2131231176;
    public static final int listMode = 2131231181;
    public static final int list_item = 2131231182;
    public static final int media_actions = 2131231191;
    public static final int multiply = 2131231222;
    public static final int normal = 2131231231;
    public static final int parentPanel = 2131231247;
    public static final int progress_circular = 2131231274;
    public static final int progress_horizontal = 2131231275;
    public static final int radio = 2131231288;
    public static final int right = 2131231346;
    public static final int screen = 2131231365;
    public static final int scrollIndicatorDown = 2131231367;
    public static final int scrollIndicatorUp = 2131231368;
    public static final int scrollView = 2131231370;
    /**
     * search_badge through search_voice_btn form a run of ten consecutive values, 2131231372 to
     * 2131231381. The class itself does nothing to enforce that run.
     */
    public static final int search_badge = 2131231372;
    public static final int search_bar = 2131231373;
    public static final int search_button = 2131231374;
    public static final int search_close_btn = 2131231375;
    public static final int search_edit_frame = 2131231376;
    public static final int search_go_btn = 2131231377;
    public static final int search_mag_icon = 2131231378;
    public static final int search_plate = 2131231379;
    public static final int search_src_text = 2131231380;
    public static final int search_voice_btn = 2131231381;
    public static final int select_dialog_listview = 2131231385;
    public static final int shortcut = 2131231391;
    public static final int spacer = 2131231403;
    public static final int split_action_bar = 2131231405;
    public static final int src_atop = 2131231408;
    public static final int src_in = 2131231409;
    public static final int src_over = 2131231410;
    public static final int status_bar_latest_event_content = 2131231413;
    public static final int submenuarrow = 2131231415;
    public static final int submit_area = 2131231416;
    public static final int tabMode = 2131231423;
    public static final int tabselector = 2131231424;
    public static final int text = 2131231435;
    public static final int text2 = 2131231436;
    public static final int textSpacerNoButtons = 2131231439;
    public static final int textview_title = 2131231456;
    public static final int time = 2131231457;
    public static final int title = 2131231459;
    public static final int title_template = 2131231461;
    public static final int toolbar = 2131231466;
    public static final int topPanel = 2131231468;
    /**
     * up jumps by 95 from topPanel, 2131231468 to 2131231563, the largest gap in the table.
     */
    public static final int up = 2131231563;
    /**
     * view_content_container, view_exit and view_exit_gradient are consecutive, 2131231568 to
     * 2131231570.
     */
    public static final int view_content_container = 2131231568;
    public static final int view_exit = 2131231569;
    public static final int view_exit_gradient = 2131231570;
    /**
     * wrap_content holds the largest value, 2131231581, so any value above it matches no field.
     */
    public static final int wrap_content = 2131231581;
}

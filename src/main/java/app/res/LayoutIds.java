/*
 * Gives fixed ints under constant names, built the same way as DrawableIds: a final class of
 * public static final int literals with no state or methods, whose values compilers inline into
 * callers. Its values lie between 2131361792 and 2131361851, apart from the ranges of the other
 * two constant classes in this package.
 */
package app.res;

public final class LayoutIds {

    /**
     * Values climb by one through abc_tooltip at 2131361819, giving 28 consecutive constants in
     * this first run.
     */
    public static final int abc_action_bar_title_item = 2131361792;

    public static final int abc_action_bar_up_container = 2131361793;

    public static final int abc_action_menu_item_layout = 2131361794;

    public static final int abc_action_menu_layout = 2131361795;

    public static final int abc_action_mode_bar = 2131361796;

    public static final int abc_action_mode_close_item_material = 2131361797;

    public static final int abc_activity_chooser_view = 2131361798;

    public static final int abc_activity_chooser_view_list_item = 2131361799;

    public static final int abc_alert_dialog_button_bar_material = 2131361800;

    public static final int abc_alert_dialog_material = 2131361801;

    public static final int abc_alert_dialog_title_material = 2131361802;

    public static final int abc_cascading_menu_item_layout = 2131361803;

    public static final int abc_dialog_title_material = 2131361804;

    public static final int abc_expanded_menu_layout = 2131361805;

    public static final int abc_list_menu_item_checkbox = 2131361806;

    public static final int abc_list_menu_item_icon = 2131361807;

    public static final int abc_list_menu_item_layout = 2131361808;

    public static final int abc_list_menu_item_radio = 2131361809;

    public static final int abc_popup_menu_header_item_layout = 2131361810;

    public static final int abc_popup_menu_item_layout = 2131361811;

    public static final int abc_screen_content_include = 2131361812;

    public static final int abc_screen_simple = 2131361813;

    public static final int abc_screen_simple_overlay_action_mode = 2131361814;

    public static final int abc_screen_toolbar = 2131361815;

    public static final int abc_search_dropdown_item_icons_2line = 2131361816;

    public static final int abc_search_view = 2131361817;

    public static final int abc_select_dialog_material = 2131361818;

    public static final int abc_tooltip = 2131361819;

    /**
     * The jump from 2131361819 to 2131361827 leaves seven numbers unassigned in this class;
     * smaller gaps follow, after 2131361827, after 2131361834, and between 2131361842 and
     * 2131361846.
     */
    public static final int custom_dialog = 2131361827;

    public static final int notification_action = 2131361833;

    public static final int notification_action_tombstone = 2131361834;

    public static final int notification_template_custom_big = 2131361841;

    public static final int notification_template_icon_group = 2131361842;

    /**
     * From here to the last constant the values run without gaps, 2131361846 up to 2131361851.
     */
    public static final int notification_template_part_chronometer = 2131361846;

    public static final int notification_template_part_time = 2131361847;

    public static final int select_dialog_item_material = 2131361848;

    public static final int select_dialog_multichoice_material = 2131361849;

    public static final int select_dialog_singlechoice_material = 2131361850;

    /**
     * A new constant needs a literal not already used in this class, or a switch that lists both
     * names will not compile.
     */
    public static final int support_simple_spinner_dropdown_item = 2131361851;

}

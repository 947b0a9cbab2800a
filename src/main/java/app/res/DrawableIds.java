/*
 * Gives each entry a fixed int under a constant name, so other code can use the name instead of a
 * bare number. The class has no state and no methods. Every member is a public static final int
 * set from a literal, which makes it a compile-time constant that the Java compiler copies into
 * each class that reads it. Values rise strictly from top to bottom. None of them falls in the
 * ranges used by the constants in LayoutIds or StringIds.
 */
package app.res;

/**
 * Being final, the class cannot be subclassed, so no other type can hide these fields through
 * inheritance; callers only read its static members.
 */
public final class DrawableIds {

    /**
     * This is the smallest value here, and each following constant is one greater than the one
     * above until abc_vector_test, so abc_action_bar_item_background_material is 2131099658 + 1 =
     * 2131099659.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131099658;

    public static final int abc_action_bar_item_background_material = 2131099659;

    public static final int abc_btn_borderless_material = 2131099660;

    public static final int abc_btn_check_material = 2131099661;

    public static final int abc_btn_check_material_anim = 2131099662;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131099663;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131099664;

    public static final int abc_btn_colored_material = 2131099665;

    public static final int abc_btn_default_mtrl_shape = 2131099666;

    public static final int abc_btn_radio_material = 2131099667;

    public static final int abc_btn_radio_material_anim = 2131099668;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131099669;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131099670;

    /**
     * Because these are compile-time constants, a changed value reaches only classes that are
     * recompiled; an already compiled caller keeps the number it inlined.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131099671;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131099672;

    public static final int abc_cab_background_internal_bg = 2131099673;

    public static final int abc_cab_background_top_material = 2131099674;

    public static final int abc_cab_background_top_mtrl_alpha = 2131099675;

    public static final int abc_control_background_material = 2131099676;

    public static final int abc_dialog_material_background = 2131099677;

    public static final int abc_edit_text_material = 2131099678;

    public static final int abc_ic_ab_back_material = 2131099679;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131099680;

    public static final int abc_ic_clear_material = 2131099681;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131099682;

    public static final int abc_ic_go_search_api_material = 2131099683;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131099684;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131099685;

    public static final int abc_ic_menu_overflow_material = 2131099686;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131099687;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131099688;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131099689;

    public static final int abc_ic_search_api_material = 2131099690;

    public static final int abc_ic_star_black_16dp = 2131099691;

    public static final int abc_ic_star_black_36dp = 2131099692;

    public static final int abc_ic_star_black_48dp = 2131099693;

    public static final int abc_ic_star_half_black_16dp = 2131099694;

    public static final int abc_ic_star_half_black_36dp = 2131099695;

    public static final int abc_ic_star_half_black_48dp = 2131099696;

    public static final int abc_ic_voice_search_api_material = 2131099697;

    /**
     * Each value can serve as a case label in a switch over an int, and the compiler rejects a
     * switch with two labels of the same value, so values must stay distinct within this class.
     */
    public static final int abc_item_background_holo_dark = 2131099698;

    public static final int abc_item_background_holo_light = 2131099699;

    public static final int abc_list_divider_material = 2131099700;

    public static final int abc_list_divider_mtrl_alpha = 2131099701;

    public static final int abc_list_focused_holo = 2131099702;

    public static final int abc_list_longpressed_holo = 2131099703;

    public static final int abc_list_pressed_holo_dark = 2131099704;

    public static final int abc_list_pressed_holo_light = 2131099705;

    public static final int abc_list_selector_background_transition_holo_dark = 2131099706;

    public static final int abc_list_selector_background_transition_holo_light = 2131099707;

    public static final int abc_list_selector_disabled_holo_dark = 2131099708;

    public static final int abc_list_selector_disabled_holo_light = 2131099709;

    public static final int abc_list_selector_holo_dark = 2131099710;

    public static final int abc_list_selector_holo_light = 2131099711;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131099712;

    public static final int abc_popup_background_mtrl_mult = 2131099713;

    public static final int abc_ratingbar_indicator_material = 2131099714;

    public static final int abc_ratingbar_material = 2131099715;

    public static final int abc_ratingbar_small_material = 2131099716;

    /**
     * Reordering these declarations changes nothing at run time, because each value comes only
     * from its own literal and not from the position of its line.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131099717;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131099718;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131099719;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131099720;

    public static final int abc_scrubber_track_mtrl_alpha = 2131099721;

    public static final int abc_seekbar_thumb_material = 2131099722;

    public static final int abc_seekbar_tick_mark_material = 2131099723;

    public static final int abc_seekbar_track_material = 2131099724;

    public static final int abc_spinner_mtrl_am_alpha = 2131099725;

    public static final int abc_spinner_textfield_background_material = 2131099726;

    public static final int abc_switch_thumb_material = 2131099727;

    public static final int abc_switch_track_mtrl_alpha = 2131099728;

    public static final int abc_tab_indicator_material = 2131099729;

    public static final int abc_tab_indicator_mtrl_alpha = 2131099730;

    public static final int abc_text_cursor_material = 2131099731;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131099732;

    public static final int abc_text_select_handle_left_mtrl_light = 2131099733;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131099734;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131099735;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131099736;

    public static final int abc_text_select_handle_right_mtrl_light = 2131099737;

    public static final int abc_textfield_activated_mtrl_alpha = 2131099738;

    public static final int abc_textfield_default_mtrl_alpha = 2131099739;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131099740;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131099741;

    public static final int abc_textfield_search_material = 2131099742;

    /**
     * This ends the first run: 2131099743 - 2131099658 = 85, so the run holds 86 consecutive
     * constants, from abc_ab_share_pack_mtrl_alpha to here.
     */
    public static final int abc_vector_test = 2131099743;

    /**
     * The next value, 2131099772, is 29 above 2131099743, so the 28 numbers from 2131099744
     * through 2131099771 belong to no constant in this class; code must not assume the values are
     * contiguous or derive one constant from another by an offset.
     */
    public static final int btn_checkbox_checked_mtrl = 2131099772;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131099773;

    public static final int btn_checkbox_unchecked_mtrl = 2131099774;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131099775;

    public static final int btn_radio_off_mtrl = 2131099776;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131099777;

    public static final int btn_radio_on_mtrl = 2131099778;

    /**
     * This closes a run of eight consecutive values, 2131099772 to 2131099779.
     */
    public static final int btn_radio_on_to_off_mtrl_animation = 2131099779;

    /**
     * A gap of 49 separates 2131099779 from 2131099828, and from here to the end of the class the
     * values run without a break.
     */
    public static final int notification_action_background = 2131099828;

    public static final int notification_bg = 2131099829;

    public static final int notification_bg_low = 2131099830;

    public static final int notification_bg_low_normal = 2131099831;

    public static final int notification_bg_low_pressed = 2131099832;

    public static final int notification_bg_normal = 2131099833;

    public static final int notification_bg_normal_pressed = 2131099834;

    public static final int notification_icon_background = 2131099835;

    public static final int notification_template_icon_bg = 2131099836;

    public static final int notification_template_icon_low_bg = 2131099837;

    public static final int notification_tile_bg = 2131099838;

    public static final int notify_panel_notification_icon_bg = 2131099839;

    public static final int tooltip_frame_dark = 2131099840;

    /**
     * The largest value in the class, 2131099841, still lies below the smallest LayoutIds value,
     * 2131361792, so a check of which range an int falls into can tell a constant of this class
     * from a LayoutIds one.
     */
    public static final int tooltip_frame_light = 2131099841;

}

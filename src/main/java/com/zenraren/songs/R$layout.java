/*
 * Holds the integer IDs of the app's layout resources as constants, one per layout name, so code
 * can name a layout with a checked Java identifier instead of a raw number. Every value shares the
 * high half 0x7f0d. The low 16 bits count up by one from 0x0000 to 0x00c1, giving 194 contiguous
 * entries in ascending name order. Nothing here holds state or runs logic. The class serves only
 * as a namespace, and its private constructor keeps it from being instantiated.
 */
package com.zenraren.songs;

/**
 * Declared final with only static members, so there is nothing to subclass or create, and callers
 * read the fields directly, as in R$layout.activity_main. Each field is a static final int set to
 * a literal, so the Java compiler copies its value into every class that reads it. Editing a value
 * here therefore has no effect on already compiled callers until they are rebuilt too.
 */
public final class R$layout {
  /**
   * Entry 0, because the low 16 bits follow the sorted name order. Names with a leading underscore
   * come first because '_' (0x5F) sorts before any lowercase letter. The first seventeen entries,
   * 0x0000 to 0x0010, all carry the _xpopup_ prefix.
   */
  public static final int _xpopup_adapter_text = 0x7f0d0000;

  public static final int _xpopup_adapter_text_match = 0x7f0d0001;

  public static final int _xpopup_attach_impl_list = 0x7f0d0002;

  public static final int _xpopup_attach_popup_view = 0x7f0d0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0d0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0d0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0d0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0d0007;

  public static final int _xpopup_center_impl_list = 0x7f0d0008;

  public static final int _xpopup_center_impl_loading = 0x7f0d0009;

  /**
   * The count is in hexadecimal, so after 0x7f0d0009 comes 0x7f0d000a, which is position 10. Entry
   * 0x7f0d0010 is position 16, _xpopup_position_popup_view, six fields further down.
   */
  public static final int _xpopup_center_popup_view = 0x7f0d000a;

  public static final int _xpopup_divider = 0x7f0d000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0d000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0d000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0d000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0d000f;

  public static final int _xpopup_position_popup_view = 0x7f0d0010;

  /**
   * The abc_ names start at 0x11 (17), right after the last _xpopup_ entry. Each new prefix
   * continues the one shared count, so there is no gap in the numbering at a group boundary.
   */
  public static final int abc_action_bar_title_item = 0x7f0d0011;

  public static final int abc_action_bar_up_container = 0x7f0d0012;

  public static final int abc_action_menu_item_layout = 0x7f0d0013;

  public static final int abc_action_menu_layout = 0x7f0d0014;

  public static final int abc_action_mode_bar = 0x7f0d0015;

  public static final int abc_action_mode_close_item_material = 0x7f0d0016;

  public static final int abc_activity_chooser_view = 0x7f0d0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0d0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0d0019;

  public static final int abc_alert_dialog_material = 0x7f0d001a;

  public static final int abc_alert_dialog_title_material = 0x7f0d001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0d001c;

  public static final int abc_dialog_title_material = 0x7f0d001d;

  public static final int abc_expanded_menu_layout = 0x7f0d001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0d001f;

  public static final int abc_list_menu_item_icon = 0x7f0d0020;

  public static final int abc_list_menu_item_layout = 0x7f0d0021;

  public static final int abc_list_menu_item_radio = 0x7f0d0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0d0023;

  public static final int abc_popup_menu_item_layout = 0x7f0d0024;

  public static final int abc_screen_content_include = 0x7f0d0025;

  public static final int abc_screen_simple = 0x7f0d0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0027;

  public static final int abc_screen_toolbar = 0x7f0d0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0029;

  public static final int abc_search_view = 0x7f0d002a;

  public static final int abc_select_dialog_material = 0x7f0d002b;

  public static final int abc_tooltip = 0x7f0d002c;

  /**
   * Names starting with activity_ take the twelve slots 0x2d to 0x38 (45 to 56). For example,
   * activity_main is 0x31, which is 49.
   */
  public static final int activity_debug = 0x7f0d002d;

  public static final int activity_email_login = 0x7f0d002e;

  public static final int activity_forget_psw = 0x7f0d002f;

  public static final int activity_login = 0x7f0d0030;

  public static final int activity_main = 0x7f0d0031;

  public static final int activity_modify_info = 0x7f0d0032;

  public static final int activity_modify_name = 0x7f0d0033;

  public static final int activity_play = 0x7f0d0034;

  public static final int activity_setting = 0x7f0d0035;

  public static final int activity_splash = 0x7f0d0036;

  public static final int activity_vip = 0x7f0d0037;

  public static final int activity_web = 0x7f0d0038;

  /**
   * This is the only brvah_ name, at 0x39 (57), sitting between activity_web at 0x38 and
   * common_dialog_confirm at 0x3a.
   */
  public static final int brvah_quick_view_load_more = 0x7f0d0039;

  public static final int common_dialog_confirm = 0x7f0d003a;

  public static final int common_dialog_confirm_ios = 0x7f0d003b;

  public static final int common_dialog_progress = 0x7f0d003c;

  public static final int common_layout_setting_item = 0x7f0d003d;

  public static final int common_layout_titlebar = 0x7f0d003e;

  public static final int custom_dialog = 0x7f0d003f;

  public static final int design_bottom_navigation_item = 0x7f0d0040;

  public static final int design_bottom_sheet_dialog = 0x7f0d0041;

  public static final int design_layout_snackbar = 0x7f0d0042;

  public static final int design_layout_snackbar_include = 0x7f0d0043;

  public static final int design_layout_tab_icon = 0x7f0d0044;

  public static final int design_layout_tab_text = 0x7f0d0045;

  public static final int design_menu_item_action_area = 0x7f0d0046;

  public static final int design_navigation_item = 0x7f0d0047;

  public static final int design_navigation_item_header = 0x7f0d0048;

  public static final int design_navigation_item_separator = 0x7f0d0049;

  public static final int design_navigation_item_subheader = 0x7f0d004a;

  public static final int design_navigation_menu = 0x7f0d004b;

  public static final int design_navigation_menu_item = 0x7f0d004c;

  public static final int design_text_input_end_icon = 0x7f0d004d;

  public static final int design_text_input_start_icon = 0x7f0d004e;

  /**
   * The exo_ names span 0x4f to 0x59 (79 to 89), eleven entries with no other prefix mixed in.
   */
  public static final int exo_list_divider = 0x7f0d004f;

  public static final int exo_player_control_view = 0x7f0d0050;

  public static final int exo_player_view = 0x7f0d0051;

  public static final int exo_styled_player_control_ffwd_button = 0x7f0d0052;

  public static final int exo_styled_player_control_rewind_button = 0x7f0d0053;

  public static final int exo_styled_player_control_view = 0x7f0d0054;

  public static final int exo_styled_player_view = 0x7f0d0055;

  public static final int exo_styled_settings_list = 0x7f0d0056;

  public static final int exo_styled_settings_list_item = 0x7f0d0057;

  public static final int exo_styled_sub_settings_list_item = 0x7f0d0058;

  public static final int exo_track_selection_dialog = 0x7f0d0059;

  /**
   * The four layout_ names, 0x5a to 0x5d (90 to 93), follow the last exo_ entry. They sort before
   * material_ because 'l' comes before 'm'.
   */
  public static final int layout_item_activity_list = 0x7f0d005a;

  public static final int layout_item_main = 0x7f0d005b;

  public static final int layout_item_music_list = 0x7f0d005c;

  public static final int layout_main_top = 0x7f0d005d;

  public static final int material_chip_input_combo = 0x7f0d005e;

  public static final int material_clock_display = 0x7f0d005f;

  public static final int material_clock_display_divider = 0x7f0d0060;

  public static final int material_clock_period_toggle = 0x7f0d0061;

  public static final int material_clock_period_toggle_land = 0x7f0d0062;

  public static final int material_clockface_textview = 0x7f0d0063;

  public static final int material_clockface_view = 0x7f0d0064;

  public static final int material_radial_view_group = 0x7f0d0065;

  public static final int material_textinput_timepicker = 0x7f0d0066;

  public static final int material_time_chip = 0x7f0d0067;

  public static final int material_time_input = 0x7f0d0068;

  public static final int material_timepicker = 0x7f0d0069;

  public static final int material_timepicker_dialog = 0x7f0d006a;

  public static final int material_timepicker_textinput_display = 0x7f0d006b;

  /**
   * The mtrl_ names run from 0x6c (108) to 0x88 (136), twenty-nine entries. They come after every
   * material_ name because 't' sorts after 'a' in the second letter.
   */
  public static final int mtrl_alert_dialog = 0x7f0d006c;

  public static final int mtrl_alert_dialog_actions = 0x7f0d006d;

  public static final int mtrl_alert_dialog_title = 0x7f0d006e;

  public static final int mtrl_alert_select_dialog_item = 0x7f0d006f;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0d0070;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0d0071;

  public static final int mtrl_calendar_day = 0x7f0d0072;

  public static final int mtrl_calendar_day_of_week = 0x7f0d0073;

  public static final int mtrl_calendar_days_of_week = 0x7f0d0074;

  public static final int mtrl_calendar_horizontal = 0x7f0d0075;

  public static final int mtrl_calendar_month = 0x7f0d0076;

  public static final int mtrl_calendar_month_labeled = 0x7f0d0077;

  public static final int mtrl_calendar_month_navigation = 0x7f0d0078;

  public static final int mtrl_calendar_months = 0x7f0d0079;

  public static final int mtrl_calendar_vertical = 0x7f0d007a;

  public static final int mtrl_calendar_year = 0x7f0d007b;

  public static final int mtrl_layout_snackbar = 0x7f0d007c;

  public static final int mtrl_layout_snackbar_include = 0x7f0d007d;

  public static final int mtrl_navigation_rail_item = 0x7f0d007e;

  public static final int mtrl_picker_actions = 0x7f0d007f;

  public static final int mtrl_picker_dialog = 0x7f0d0080;

  public static final int mtrl_picker_fullscreen = 0x7f0d0081;

  public static final int mtrl_picker_header_dialog = 0x7f0d0082;

  public static final int mtrl_picker_header_fullscreen = 0x7f0d0083;

  public static final int mtrl_picker_header_selection_text = 0x7f0d0084;

  public static final int mtrl_picker_header_title_text = 0x7f0d0085;

  public static final int mtrl_picker_header_toggle = 0x7f0d0086;

  public static final int mtrl_picker_text_input_date = 0x7f0d0087;

  public static final int mtrl_picker_text_input_date_range = 0x7f0d0088;

  /**
   * The notification_ names fill 0x89 to 0x97 (137 to 151), fifteen entries.
   */
  public static final int notification_action = 0x7f0d0089;

  public static final int notification_action_tombstone = 0x7f0d008a;

  public static final int notification_media_action = 0x7f0d008b;

  public static final int notification_media_cancel_action = 0x7f0d008c;

  public static final int notification_template_big_media = 0x7f0d008d;

  public static final int notification_template_big_media_custom = 0x7f0d008e;

  public static final int notification_template_big_media_narrow = 0x7f0d008f;

  public static final int notification_template_big_media_narrow_custom = 0x7f0d0090;

  public static final int notification_template_custom_big = 0x7f0d0091;

  public static final int notification_template_icon_group = 0x7f0d0092;

  public static final int notification_template_lines_media = 0x7f0d0093;

  public static final int notification_template_media = 0x7f0d0094;

  public static final int notification_template_media_custom = 0x7f0d0095;

  public static final int notification_template_part_chronometer = 0x7f0d0096;

  public static final int notification_template_part_time = 0x7f0d0097;

  /**
   * The picker_ names run from 0x98 (152) to 0xa8 (168), seventeen entries. picker_item (0xa2)
   * precedes picker_item_camera (0xa3) because a name that is a prefix of another sorts first.
   */
  public static final int picker_activity_crop = 0x7f0d0098;

  public static final int picker_activity_crop_cover = 0x7f0d0099;

  public static final int picker_activity_fragment_wrapper = 0x7f0d009a;

  public static final int picker_activity_multi_crop = 0x7f0d009b;

  public static final int picker_activity_multipick = 0x7f0d009c;

  public static final int picker_activity_preview = 0x7f0d009d;

  public static final int picker_default_bottombar = 0x7f0d009e;

  public static final int picker_default_titlebar = 0x7f0d009f;

  public static final int picker_folder_item = 0x7f0d00a0;

  public static final int picker_image_grid_item = 0x7f0d00a1;

  public static final int picker_item = 0x7f0d00a2;

  public static final int picker_item_camera = 0x7f0d00a3;

  public static final int picker_item_image_set = 0x7f0d00a4;

  public static final int picker_item_root = 0x7f0d00a5;

  public static final int picker_redbook_titlebar = 0x7f0d00a6;

  public static final int picker_wx_crop_titlebar = 0x7f0d00a7;

  public static final int picker_wx_preview_bottombar = 0x7f0d00a8;

  /**
   * The three pop_ names take 0xa9 to 0xab (169 to 171). They sort after picker_ because 'o'
   * follows 'i' in the second letter.
   */
  public static final int pop_music_play_list = 0x7f0d00a9;

  public static final int pop_privacy_policies = 0x7f0d00aa;

  public static final int pop_share = 0x7f0d00ab;

  public static final int select_dialog_item_material = 0x7f0d00ac;

  public static final int select_dialog_multichoice_material = 0x7f0d00ad;

  public static final int select_dialog_singlechoice_material = 0x7f0d00ae;

  public static final int srl_classics_footer = 0x7f0d00af;

  public static final int srl_classics_header = 0x7f0d00b0;

  public static final int support_simple_spinner_dropdown_item = 0x7f0d00b1;

  /**
   * The test_ names occupy the ten slots 0xb2 to 0xbb (178 to 187).
   */
  public static final int test_action_chip = 0x7f0d00b2;

  public static final int test_chip_zero_corner_radius = 0x7f0d00b3;

  public static final int test_design_checkbox = 0x7f0d00b4;

  public static final int test_design_radiobutton = 0x7f0d00b5;

  public static final int test_navigation_bar_item_layout = 0x7f0d00b6;

  public static final int test_reflow_chipgroup = 0x7f0d00b7;

  public static final int test_toolbar = 0x7f0d00b8;

  public static final int test_toolbar_custom_background = 0x7f0d00b9;

  public static final int test_toolbar_elevation = 0x7f0d00ba;

  public static final int test_toolbar_surface = 0x7f0d00bb;

  public static final int text_view_with_line_height_from_appearance = 0x7f0d00bc;

  public static final int text_view_with_line_height_from_layout = 0x7f0d00bd;

  public static final int text_view_with_line_height_from_style = 0x7f0d00be;

  public static final int text_view_with_theme_line_height = 0x7f0d00bf;

  public static final int text_view_without_line_height = 0x7f0d00c0;

  /**
   * This is the last entry, 0x00c1, which is 193. Counting from 0, that gives 194 fields, so the
   * run has no gaps.
   */
  public static final int utils_toast_view = 0x7f0d00c1;

  /**
   * Private and empty, so no instance can be made from outside the class. All access goes through
   * the static fields.
   */
  private R$layout() {}
}

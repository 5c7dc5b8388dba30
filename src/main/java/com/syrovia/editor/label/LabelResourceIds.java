/*
 * Holds fixed integer identifiers, sorted into nested holder classes by kind: colors, drawables,
 * view ids, strings and styleable attributes. There are no methods; every field is a public static
 * final int or int array that is set when its class loads. Other code reads the fields by
 * qualified name, such as LabelResourceIds.String.str_ok. Styleable pairs each int array with int
 * index constants. To get an attribute ID, a caller takes the array and reads the slot named by
 * the matching index constant.
 */
package com.syrovia.editor.label;

/**
 * The outer class is final and holds only nested holder classes. Every int field below is a
 * compile-time constant, so javac copies its value into each class that reads it. After changing a
 * number here, recompile every dependent class, or those classes keep using the old value.
 */
public final class LabelResourceIds {

  /**
   * Declaration order here does not always follow numeric order. iOS_selectedColor (2131165216) is
   * declared after iOS_buttonForeColor (2131165217). So the ID of a color cannot be worked out
   * from its position in the list. Read the named field instead.
   */
  public static final class Color2 {
    /**
     * All the colors are declarators of one field declaration, separated by commas and ended by
     * the lone semicolon. To add an entry, put a comma after the current last value and the new
     * name before the semicolon. Java rejects a trailing comma before that semicolon.
     */
    public static final int
      background_titlebar = 2131165184,
      foreground_titlebar = 2131165185,
      background_bottombar = 2131165186,
      foreground_bottombar = 2131165187,
      foreground_highlight = 2131165188,
      foreground_highlight_a = 2131165189,
      background_title_opt_normal = 2131165190,
      background_title_opt_pressed = 2131165191,
      background_dark = 2131165192,
      foreground_on_dark = 2131165193,
      foreground_on_dark_a = 2131165194,
      bg_pressed_on_dark = 2131165195,
      border_color_on_dark = 2131165196,
      background_light = 2131165197,
      foreground_on_light = 2131165198,
      foreground_on_light_a = 2131165199,
      bg_pressed_on_light = 2131165200,
      border_color_on_light = 2131165201,
      highlight_on_light = 2131165202,
      background_selected = 2131165203,
      background_pressed = 2131165204,
      foreground_disabled = 2131165205,
      input_hint_color = 2131165206,
      background_popup_view = 2131165207,
      background_busy_view = 2131165208,
      iOS_backgroundColor = 2131165209,
      iOS_backgroundHeader = 2131165210,
      iOS_backgroundDark = 2131165211,
      iOS_groupBackColor = 2131165212,
      iOS_seperatorColor = 2131165213,
      iOS_seperatorDark = 2131165214,
      iOS_hintTextColor = 2131165215,
      iOS_buttonForeColor = 2131165217,
      iOS_selectedColor = 2131165216,
      iOS_listValueColor = 2131165218,
      iOS_pageArrowColor = 2131165219,
      iOS_negativeButtonColor = 2131165220,
      iOS_neutralButtonColor = 2131165221,
      iOS_positiveButtonColor = 2131165222,
      iOS_inputHintColor = 2131165223,
      iOS_hintButtonColor = 2131165224,
      iOS_foregroundColor = 2131165225,
      iOS_lightingColorNormal = 2131165226,
      iOS_lightingColorPressed = 2131165227,
      iOS_lightingColorFocused = 2131165228,
      iOS_lightingColorSelected = 2131165229,
      iOS_lightingColorDisabled = 2131165230,
      iOS_segmentForegroundNormal = 2131165231,
      iOS_segmentBackgroundNormal = 2131165232,
      iOS_segmentForegroundSelected = 2131165233,
      iOS_segmentBackgroundSelected = 2131165234,
      iOS_segmentBackgroundPressed = 2131165235,
      iOS_segmentForegroundDisabled = 2131165236,
      editor_border_label = 2131165237,
      editor_border_single = 2131165238,
      editor_border_first = 2131165239,
      editor_border_others = 2131165240,
      selector_header_textcolor = 2131165241,
      selector_pager_textcolor_ios = 2131165242
    ;
  }

  /**
   * Some names form numeric runs that can be computed from the first member. busy_00 through
   * busy_11 are 2130837508 through 2130837519, so busy_00 + n equals busy_n for n from 0 to 11.
   * For example, 2130837508 + 7 = 2130837515 = busy_07. printer_rssi_0 through printer_rssi_5 work
   * the same way: 2130837563 + 3 = 2130837566 = printer_rssi_3. Other groups do not. Among the
   * orientation entries, orientation_left90 (2130837557) is lower than orientation_normal
   * (2130837558), although it is declared last. Only the runs listed here can be offset safely.
   */
  public static final class Drawable2 {
    /**
     * The blank lines only group entries for the reader; everything down to the semicolon is one
     * declaration. The numbers are not sorted: icon_switcher_on (2130837543) comes before
     * icon_switcher_off (2130837542). Look entries up by name and never by position.
     */
    public static final int
      icon_switcher_on = 2130837543,
      icon_switcher_off = 2130837542,
      icon_title_back = 2130837544,
      icon_cancel = 2130837532,
      selector_title_opt_bg = 2130837576,
      selector_button_add = 2130837571,
      selector_button_subtract = 2130837572,
      icon_page_left = 2130837538,
      icon_page_right = 2130837539,

      busy_00 = 2130837508,
      busy_01 = 2130837509,
      busy_02 = 2130837510,
      busy_03 = 2130837511,
      busy_04 = 2130837512,
      busy_05 = 2130837513,
      busy_06 = 2130837514,
      busy_07 = 2130837515,
      busy_08 = 2130837516,
      busy_09 = 2130837517,
      busy_10 = 2130837518,
      busy_11 = 2130837519,

      print_fenye_112233 = 2130837561,
      print_fenye_123123 = 2130837562,

      icon_checked_normal = 2130837533,
      icon_checked_pressed = 2130837534,
      icon_unchecked_normal = 2130837545,
      icon_unchecked_pressed = 2130837546,

      icon_listview_normal_end = 2130837536,
      selector_header_bg = 2130837574,

      theme_background = 2130837593,

      divider_vertical_dark = 2130837530,
      divider_horizontal_dark = 2130837528,

      divider_vertical_light = 2130837531,
      divider_horizontal_light = 2130837529,

      modifier_horizontal = 2130837555,
      modifier_vertical = 2130837556,

      round_corner_border_text = 2130837570,
      round_corner_border_button = 2130837569,
      orientation_normal = 2130837558,
      orientation_right90 = 2130837559,
      orientation_rotate180 = 2130837560,
      orientation_left90 = 2130837557,
      toolbar_icon_back = 2130837614,
      toolbar_icon_new = 2130837616,
      toolbar_icon_delete = 2130837615,
      toolbar_icon_print = 2130837617,
      selector_toolbar_bg = 2130837577,

      icon_search = 2130837541,
      icon_next = 2130837537,
      icon_prev = 2130837540,
      icon_xls = 2130837547,
      icon_xlsx = 2130837548,
      icon_csv = 2130837535,
      app_icon = 2130837504,
      bluetooth_connecting = 2130837506,
      bluetooth_connected = 2130837505,
      bluetooth_disconnected = 2130837507,
      printer_rssi_0 = 2130837563,
      printer_rssi_1 = 2130837564,
      printer_rssi_2 = 2130837565,
      printer_rssi_3 = 2130837566,
      printer_rssi_4 = 2130837567,
      printer_rssi_5 = 2130837568,
      shape_listview_bg = 2130837590,
      shape_title_opt_normal = 2130837591,
      shape_title_opt_pressed = 2130837592,
      shape_header_normal = 2130837588,
      shape_header_pressed = 2130837589,
      shape_header_checked = 2130837587,
      button_add_normal = 2130837520,
      button_add_pressed = 2130837521,
      button_subtract_normal = 2130837525,
      button_subtract_pressed = 2130837526,
      selector_check_state = 2130837573,
      selector_listitem_bg = 2130837575
    ;
  }

  /**
   * The six IDs are consecutive and follow declaration order, from PrintDarkness = 2131361792 to
   * TimeFormat = 2131361797. So PrintDarkness + 5 equals TimeFormat. Adding a member between them
   * breaks that run unless the numbers after it move as well.
   */
  public static final class Id {
    /**
     * Each name here is used as written, with capitals, unlike the lower-case names in the other
     * holders. A lookup must match the exact spelling.
     */
    public static final int
      PrintDarkness = 2131361792,
      PrintSpeed = 2131361793,
      GapType = 2131361794,
      Orientation = 2131361795,
      DateFormat = 2131361796,
      TimeFormat = 2131361797
    ;
  }

  /**
   * Inside LabelResourceIds, this nested class hides java.lang.String, so a plain String in the
   * outer class or any of its nested classes means this holder. Any text-typed field or method
   * added in this file must write java.lang.String in full, or it will not compile as intended.
   */
  public static final class String {
    /**
     * The font_pound entries form one consecutive run, in the same order as the sizes in their
     * names. They go from DzLabelEditor_font_pound_5_0 = 2131034287 to
     * DzLabelEditor_font_pound_54_0 = 2131034303. So 2131034287 + 6 = 2131034293 =
     * DzLabelEditor_font_pound_12_0. Elsewhere, order and value differ. str_refresh (2131034137)
     * is declared after str_find (2131034138). DzLabelEditor_pageNo_prop_name (2131034417) sits in
     * the middle of the list. Only the font run can be indexed by offset.
     */
    public static final int
      // 以下为DzCommon库的资源ID
      DzCommon_actual_language = 2131034114,
      DzCommon_app_path = 2131034113,
      DzCommon_debuggable = 2131034112,
      DzCommon_language_auto = 2131034115,
      DzCommon_language_ENGLISH = 2131034118,
      DzCommon_language_SIMPLIFIED_CHINESE = 2131034116,
      DzCommon_language_TRADITIONAL_CHINESE = 2131034117,
      not_implemented = 2131034119,
      str_empty = 2131034120,
      str_number = 2131034121,
      str_close = 2131034122,
      str_yes = 2131034123,
      str_no = 2131034124,
      str_ok = 2131034125,
      str_cancel = 2131034126,
      str_back = 2131034127,
      str_finish = 2131034128,
      str_delete = 2131034129,
      str_download = 2131034130,
      str_enquirement = 2131034131,
      str_information = 2131034132,
      str_save = 2131034133,
      str_notsave = 2131034134,
      str_thinking = 2131034135,
      str_search = 2131034136,
      str_find = 2131034138,
      str_refresh = 2131034137,
      str_stop = 2131034139,
      str_retry = 2131034140,
      str_new = 2131034141,
      str_name = 2131034142,
      str_value = 2131034143,
      str_have = 2131034144,
      str_none = 2131034145,
      str_m = 2131034146,
      str_mm = 2131034147,
      str_day = 2131034148,
      str_days = 2131034149,
      DzCommon_pleaseInputSomething = 2131034151,
      DzCommon_unknownError = 2131034152,
      DzCommon_uncaughtExceptionMessage = 2131034153,
      DzCommon_uncaughtExceptionDetail = 2131034154,
      DzCommon_shouldShowRequestPermissionRationale = 2131034155,
      DzCommon_requestPermissions = 2131034156,
      DzCommon_readWriteExternalStorage = 2131034157,
      DzCommon_setTagKey_content = 2131034158,
      DzCommon_autoCommit_format = 2131034150,

      // 以下为DzNetData库的资源ID
      DzNetData_user_agent = 2131034160,

      // 以下为DzPrinter库的资源ID
      DzPrinter_support_old_package = 2131034161,
      DzPrinter_legacy_printer_names = 2131034162,
      DzPrinter_support_super_bitmap = 2131034163,
      DzPrinter_auto_bt_disconnect = 2131034164,
      DzPrinter_dual_ble_mac_prefix = 2131034165,

      // 以下为DzView库的资源ID
      dzview_prefer_iosstyle = 2131034168,
      dzview_translucent_statusbar = 2131034169,
      dzview_translucent_navigationbar = 2131034170,

      title_printer_list = 2131034210,
      title_printer_connected = 2131034211,
      title_printer_history = 2131034212,
      title_printer_bonded = 2131034213,
      title_printer_searched = 2131034214,
      button_keep_3_history = 2131034215,
      button_clean_all_bond = 2131034216,
      title_unbond_printers = 2131034217,
      message_unbond_printer = 2131034218,
      result_unbond_printers = 2131034219,
      result_unbond_printers_2 = 2131034220,
      item_printer_name = 2131034221,
      item_connect_time = 2131034222,
      item_printer_type = 2131034223,
      item_printer_address = 2131034224,
      item_printer_softversion = 2131034225,
      item_printer_hardversion = 2131034226,
      toast_discovery_started = 2131034227,
      toast_discovery_stoped = 2131034228,
      str_printer = 2131034187,
      str_print = 2131034188,
      message_printer_notconnected = 2131034242,
      message_printer_connecting = 2131034243,
      message_printer_reconnecting = 2131034244,
      message_printer_connected = 2131034245,
      message_print_startcopy = 2131034246,
      message_print_copysuccess = 2131034247,
      message_print_success = 2131034248,
      message_printer_connect_success = 2131034249,
      message_printer_connect_failed = 2131034250,
      message_printer_connect_timeout = 2131034251,
      message_print_failed_general = 2131034252,
      message_print_failed_no_paper = 2131034253,
      message_print_failed_cover_opened = 2131034254,
      message_print_failed_tph_opened = 2131034255,
      message_print_failed_no_ribbon = 2131034256,
      message_print_failed_unmatched_ribbon = 2131034257,
      message_print_failed_usedup_ribbon = 2131034258,
      message_print_failed_usedup_ribbon2 = 2131034259,
      message_print_failed_isprinting = 2131034260,
      message_print_failed_isrotating = 2131034261,
      message_print_failed_voltoolow = 2131034262,
      message_print_failed_voltoohigh = 2131034263,
      message_print_failed_tphnotfound = 2131034264,
      message_print_failed_tphtoohot = 2131034265,
      message_print_failed_tphtoocold = 2131034266,
      button_cancel_print = 2131034240,
      button_background_print = 2131034241,
      print_directions = 2131034236,
      print_printNumber = 2131034229,
      print_printCopies = 2131034230,
      print_collateCopies = 2131034233,
      print_collateCopies_on = 2131034234,
      print_collateCopies_off = 2131034235,
      print_param_default = 2131034267,
      print_param_default_s = 2131034268,
      dzview_back_quit_toast = 2131034172,
      dzview_show_busy_delay = 2131034171,

      title_print_state_monitor = 2131034237,
      title_print_state_success = 2131034238,
      title_print_state_failed = 2131034239,

      printer_not_connected = 2131034189,
      dzp_label_name = 2131034190,
      dzp_label_width = 2131034191,
      dzp_label_height = 2131034192,
      dzp_label_gaptype = 2131034194,
      dzp_label_gaplength = 2131034195,

      dzp_print_direction = 2131034193,
      dzp_printer_state_conn_failed = 2131034209,
      dzp_printer_state_connected = 2131034207,
      dzp_printer_state_connecting = 2131034206,
      dzp_printer_state_disconnected = 2131034208,
      dzp_progress_info_enabling = 2131034200,
      dzp_progress_info_enabled = 2131034201,
      dzp_progress_info_disabled = 2131034202,
      dzp_progress_info_bonding = 2131034203,
      dzp_progress_info_bonded = 2131034204,
      dzp_progress_info_unbonded = 2131034205,
      printer_type_thermal_transfer = 2131034196,

      printer_type_thermal_sensitive = 2131034197,

      printer_type_otp_writer = 2131034198,

      printer_type_other_device = 2131034199,
      print_printDarkness = 2131034231,
      print_printSpeed = 2131034232,

      dzview_check_update_url = 2131034166,

      dzview_update_apk_name = 2131034167,
      dzview_str_download_new = 2131034173,
      dzview_str_cancel_check = 2131034174,
      dzview_str_cancel_download = 2131034175,

      dzview_title_check_update = 2131034176,
      dzview_msg_not_open_network = 2131034177,
      dzview_msg_client_need_upgrade = 2131034178,
      dzview_msg_check_update = 2131034179,
      dzview_msg_no_wifi_info = 2131034180,
      dzview_msg_no_update = 2131034181,
      dzview_msg_update_info = 2131034182,
      dzview_msg_downloading = 2131034183,
      dzview_msg_error_requesthttp = 2131034184,
      dzview_start_download_title = 2131034185,
      dzview_setTagKey_itemBase = 2131034186,

      // 以下为软件的名称
      app_name = 2131034159,
      DzLabelEditor_empty_text_hint = 2131034270,
      DzLabelEditor_empty_qrcode_hint = 2131034271,
      DzLabelEditor_empty_barcode_hint = 2131034272,
      DzLabelEditor_length_range_hint = 2131034274,
      DzLabelEditor_length_range_hint_f = 2131034275,
      DzLabelEditor_min_bar_dots = 2131034273,
      DzLabelEditor_horAlignment_prop_name = 2131034276,
      DzLabelEditor_horAlignment_values = 2131034277,
      DzLabelEditor_verAlignment_prop_name = 2131034278,
      DzLabelEditor_verAlignment_values = 2131034279,
      DzLabelEditor_propHeaderHint_font = 2131034280,
      DzLabelEditor_fontName_prop_name = 2131034281,
      DzLabelEditor_fontSize_prop_name = 2131034282,
      DzLabelEditor_fontBold_prop_name = 2131034283,
      DzLabelEditor_fontItalic_prop_name = 2131034284,
      DzLabelEditor_fontUnderline_prop_name = 2131034285,
      DzLabelEditor_fontStrikeout_prop_name = 2131034286,
      DzLabelEditor_font_pound_5_0 = 2131034287,
      DzLabelEditor_font_pound_5_5 = 2131034288,
      DzLabelEditor_font_pound_6_5 = 2131034289,
      DzLabelEditor_font_pound_7_5 = 2131034290,
      DzLabelEditor_font_pound_9_0 = 2131034291,
      DzLabelEditor_font_pound_10_5 = 2131034292,
      DzLabelEditor_font_pound_12_0 = 2131034293,
      DzLabelEditor_font_pound_14_0 = 2131034294,
      DzLabelEditor_font_pound_15_0 = 2131034295,
      DzLabelEditor_font_pound_16_0 = 2131034296,
      DzLabelEditor_font_pound_18_0 = 2131034297,
      DzLabelEditor_font_pound_22_0 = 2131034298,
      DzLabelEditor_font_pound_24_0 = 2131034299,
      DzLabelEditor_font_pound_26_0 = 2131034300,
      DzLabelEditor_font_pound_36_0 = 2131034301,
      DzLabelEditor_font_pound_42_0 = 2131034302,
      DzLabelEditor_font_pound_54_0 = 2131034303,
      DzLabelEditor_default_label_prefix = 2131034305,
      DzLabelEditor_invalid_value = 2131034304,
      DzLabelEditor_input_value_cant_empty = 2131034307,
      DzLabelEditor_label_name_cant_empty = 2131034306,
      DzLabelEditor_label_name_already_exist = 2131034308,
      DzLabelEditor_general_hint_mm = 2131034309,
      DzLabelEditor_isFlagLabel_prop_name = 2131034311,
      DzLabelEditor_propHeaderHint_label = 2131034310,
      DzLabelEditor_mirrorMode_prop_name = 2131034312,
      DzLabelEditor_tailDirection_prop_name = 2131034313,
      DzLabelEditor_tailDirection_values = 2131034314,
      DzLabelEditor_tailLength_prop_name = 2131034315,
      DzLabelEditor_propHeaderHint_background = 2131034316,
      DzLabelEditor_background_prop_name = 2131034317,
      DzLabelEditor_background_select = 2131034318,
      DzLabelEditor_background_change = 2131034319,
      DzLabelEditor_background_clear = 2131034320,
      DzLabelEditor_background_none = 2131034321,
      DzLabelEditor_dataFile_prop_name = 2131034323,
      DzLabelEditor_select_dataFile_first = 2131034353,
      DzLabelEditor_dataFile_select = 2131034324,
      DzLabelEditor_dataFile_change = 2131034325,
      DzLabelEditor_dataFile_clear = 2131034326,
      DzLabelEditor_dataFile_none = 2131034327,
      DzLabelEditor_propHeaderHint_dataFile = 2131034322,
      DzLabelEditor_base_directory = 2131034269,
      DzLabelEditor_dataColumn_prop_name = 2131034329,
      DzLabelEditor_dataSheet_prop_name = 2131034328,
      DzLabelEditor_propHeaderHint_printParam = 2131034330,
      DzLabelEditor_propHeaderHint_printOffset = 2131034331,
      DzLabelEditor_horOffset_prop_name = 2131034332,
      DzLabelEditor_horOffset_left = 2131034333,
      DzLabelEditor_horOffset_right = 2131034334,
      DzLabelEditor_verOffset_prop_name = 2131034335,
      DzLabelEditor_verOffset_up = 2131034336,
      DzLabelEditor_verOffset_down = 2131034337,
      DzLabelEditor_x_prop_name = 2131034338,
      DzLabelEditor_x_input_title = 2131034339,
      DzLabelEditor_y_prop_name = 2131034340,
      DzLabelEditor_y_input_title = 2131034341,
      DzLabelEditor_width_prop_name = 2131034342,
      DzLabelEditor_width_input_title = 2131034343,
      DzLabelEditor_height_prop_name = 2131034344,
      DzLabelEditor_height_input_title = 2131034345,
      DzLabelEditor_adjustSpace_buttons = 2131034347,
      DzLabelEditor_adjustPosition_buttons = 2131034346,
      DzLabelEditor_adjustHorizontal_buttons = 2131034348,
      DzLabelEditor_adjustVertical_buttons = 2131034349,
      DzLabelEditor_propHeaderHint_position = 2131034375,
      DzLabelEditor_contentType_prop_name = 2131034351,
      DzLabelEditor_contentType_values = 2131034352,
      DzLabelEditor_content_prop_name = 2131034350,
      DzLabelEditor_content_cant_degree_i = 2131034355,
      DzLabelEditor_content_cant_degree_e = 2131034354,
      DzLabelEditor_lockLabel_prop_name = 2131034359,
      DzLabelEditor_printing_prop_name = 2131034358,
      DzLabelEditor_lockMovement_prop_name = 2131034357,
      DzLabelEditor_lockMovement_is_unlocked = 2131034370,
      DzLabelEditor_propHeaderHint_others = 2131034356,
      DzLabelEditor_pageNo_prop_name = 2131034417,
      DzLabelEditor_pageNo_hint_info = 2131034418,
      DzLabelEditor_degreeOffset_prop_name = 2131034360,
      DzLabelEditor_charSpace_prop_name = 2131034362,
      DzLabelEditor_propHeaderHint_text = 2131034361,
      DzLabelEditor_lineSpace_prop_name = 2131034363,
      DzLabelEditor_lineSpace_values = 2131034364,
      DzLabelEditor_autoReturn_prop_name = 2131034365,
      DzLabelEditor_autoHeight_prop_name = 2131034366,
      DzLabelEditor_autoHeight_footerHint = 2131034367,
      DzLabelEditor_propHeaderHint_content = 2131034373,
      DzLabelEditor_selectionMode_is_multiple = 2131034371,
      DzLabelEditor_selectionMode_is_single = 2131034372,
      DzLabelEditor_lockMovement_is_locked = 2131034368,
      DzLabelEditor_lockMovement_is_locked_object = 2131034369,
      DzLabelEditor_propHeaderHint_qrcode = 2131034376,
      DzLabelEditor_propHeaderHint_barcode = 2131034381,
      DzLabelEditor_barcodeType_prop_name = 2131034382,
      DzLabelEditor_barcodeType_general = 2131034383,
      DzLabelEditor_barcodeType_commodity = 2131034384,
      DzLabelEditor_barcodeType_others = 2131034385,
      DzLabelEditor_textPosition_prop_name = 2131034386,
      DzLabelEditor_textPosition_values = 2131034387,
      DzLabelEditor_textAlignment_prop_name = 2131034388,
      DzLabelEditor_showText_prop_name = 2131034389,
      DzLabelEditor_showStartStop_prop_name = 2131034390,
      DzLabelEditor_propHeaderHint_image = 2131034391,
      DzLabelEditor_imageContent_prop_name = 2131034392,
      DzLabelEditor_imageContent_none = 2131034393,
      DzLabelEditor_colorMode_prop_name = 2131034394,
      DzLabelEditor_colorMode_values = 2131034395,
      DzLabelEditor_isTile_prop_name = 2131034396,
      DzLabelEditor_propHeaderHint_logo = 2131034397,
      DzLabelEditor_logoContent_prop_name = 2131034398,
      DzLabelEditor_eccLevel_prop_name = 2131034379,
      DzLabelEditor_eccLevel_values = 2131034380,
      DzLabelEditor_zoneSize_prop_name = 2131034377,
      DzLabelEditor_zoneSize_values = 2131034378,
      DzLabelEditor_propHeaderHint_orientation = 2131034374,
      DzLabelEditor_lineType_prop_name = 2131034400,
      DzLabelEditor_lineType_values = 2131034401,
      DzLabelEditor_dashGap_prop_name = 2131034402,
      DzLabelEditor_propHeaderHint_line = 2131034399,
      DzLabelEditor_lineWidth_prop_name = 2131034407,
      DzLabelEditor_filled_prop_name = 2131034406,
      DzLabelEditor_cornerWidth_prop_name = 2131034408,
      DzLabelEditor_rectangleType_prop_name = 2131034404,
      DzLabelEditor_rectangleType_values = 2131034405,
      DzLabelEditor_propHeaderHint_rectangle = 2131034403,
      DzLabelEditor_dateFormat_prop_name = 2131034410,
      DzLabelEditor_timeFormat_prop_name = 2131034411,
      DzLabelEditor_dateDiff_prop_name = 2131034412,
      DzLabelEditor_dateDiff_after_n = 2131034413,
      DzLabelEditor_dateDiff_after_1 = 2131034414,
      DzLabelEditor_dateDiff_before_n = 2131034415,
      DzLabelEditor_dateDiff_before_1 = 2131034416,
      DzLabelEditor_propHeaderHint_date = 2131034409
    ;
  }

  /**
   * Styleable mixes two kinds of field. The int arrays list attribute IDs, one array per view
   * kind. The plain ints are zero-based positions within those arrays. An index constant has
   * meaning only with the array whose name is its prefix, for example IOSStepperView_stepperValue
   * with IOSStepperView.
   */
  public static final class Styleable {
    /**
     * The arrays hold 6, 9, 3, 2 and 1 elements, in declaration order. Within each array, the
     * values rise by one from slot to slot. Inserting, removing or reordering an element changes
     * which attribute each later slot holds, so the index constants below must change in the same
     * edit.
     */
    public static final int[]
      IOSImageView = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975},
      IOSSegmentView = {2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
          2130771981, 2130771982, 2130771983, 2130771984},
      IOSStepperView = {2130771985, 2130771986, 2130771987},
      DzMarqueeView = {2130771968, 2130771969},
      LabelView = {2130771988}
    /**
     * Each group of index constants runs from 0 up to its array's length minus one, so every
     * constant falls within its array. For example, IOSSegmentView has nine elements.
     * IOSSegmentView_segmentForegroundDisabled = 8 selects its last slot, 2130771984, and
     * IOSStepperView_stepperValue = 2 selects 2130771987. An index equal to the length or above it
     * throws ArrayIndexOutOfBoundsException when used on the array. LabelView has a single
     * element, so LabelView_editMode = 0 is its only valid index.
     */
    ;

    // IOSImageView specific
    public static final int
      IOSImageView_foregroundColor = 0,
      IOSImageView_lightingColorNormal = 1,
      IOSImageView_lightingColorPressed = 2,
      IOSImageView_lightingColorFocused = 3,
      IOSImageView_lightingColorSelected = 4,
      IOSImageView_lightingColorDisabled = 5
    ;

    // IOSSegmentView specific
    public static final int
      IOSSegmentView_segmentContentList = 0,
      IOSSegmentView_segmentTextSize = 1,
      IOSSegmentView_segmentSeperatorWidth = 2,
      IOSSegmentView_segmentForegroundNormal = 3,
      IOSSegmentView_segmentBackgroundNormal = 4,
      IOSSegmentView_segmentForegroundSelected = 5,
      IOSSegmentView_segmentBackgroundSelected = 6,
      IOSSegmentView_segmentBackgroundPressed = 7,
      IOSSegmentView_segmentForegroundDisabled = 8
    ;

    // IOSStepperView specific
    public static final int
      IOSStepperView_stepperMinValue = 0,
      IOSStepperView_stepperMaxValue = 1,
      IOSStepperView_stepperValue = 2
    ;

    // DzMarqueeView specific
    public static final int
      DzMarqueeView_marqueeEnabled = 0,
      DzMarqueeView_adjustDrawablePadding = 1
    ;

    // LabelView specific
    public static final int
      LabelView_editMode = 0
    ;
  }
}

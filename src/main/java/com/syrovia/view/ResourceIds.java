/*
 * Collects the integer identifiers the view library uses for its strings, drawables, colors,
 * dimensions, layouts, animations, view ids and styleable attributes, with one nested holder class
 * per kind of resource. The holders have no state and no methods, so callers read the constants by
 * qualified name, such as ResourceIds.StringRes.str_ok. Within each holder every value shares the
 * same upper sixteen bits, such as 0x7f05 for strings and 0x7f02 for drawables, and only the low
 * bits tell entries apart. Each int is a compile-time constant, so Java copies its value into
 * every class that reads it, and a changed number here takes effect elsewhere only after those
 * classes are recompiled.
 */
package com.syrovia.view;

/**
 * 视图库所使用的资源ID。
 */
public final class ResourceIds
{
    /**
     * Identifiers of string entries, all in the 0x7f05xxxx range. Constants are grouped by topic
     * rather than by numeric order, so no code may step from one constant to the next by adding
     * one.
     */
    public static final class StringRes
    {
        /**
         * The basic dialog words sit between 0x7f05000a and 0x7f05001a. Yes and no, and ok and
         * cancel, are each declared in swapped numeric order: str_no is 0x7f05000c while str_yes,
         * declared after it, is 0x7f05000b. They must therefore always be looked up by name.
         */
        public static final int str_no = 0x7f05000c;
        public static final int str_yes = 0x7f05000b;
        public static final int str_cancel = 0x7f05000e;
        public static final int str_ok = 0x7f05000d;
        public static final int str_close = 0x7f05000a;
        public static final int str_back = 0x7f05000f;
        public static final int str_delete = 0x7f050011;
        public static final int str_finish = 0x7f050010;
        public static final int str_enquirement = 0x7f050013;
        public static final int str_search = 0x7f050018;
        public static final int str_refresh = 0x7f050019;
        public static final int str_find = 0x7f05001a;

        /**
         * app_name and the three dzview entries after it use 0x7f05002f and 0x7f050038 to
         * 0x7f05003a. Values 0x7f050031 to 0x7f050035 are not taken by any constant in this
         * holder.
         */
        public static final int app_name = 0x7f05002f;
        public static final int dzview_prefer_iosstyle = 0x7f050038;
        public static final int dzview_translucent_statusbar = 0x7f050039;
        public static final int dzview_translucent_navigationbar = 0x7f05003a;

        /**
         * The back-key toast text and the texts for the update check and download flow run from
         * 0x7f05003c to 0x7f050049, one number per constant in declaration order. In this block,
         * position in the list and value agree.
         */
        public static final int dzview_back_quit_toast = 0x7f05003c;
        public static final int dzview_str_download_new = 0x7f05003d;
        public static final int dzview_str_cancel_check = 0x7f05003e;
        public static final int dzview_str_cancel_download = 0x7f05003f;
        public static final int dzview_title_check_update = 0x7f050040;
        public static final int dzview_msg_not_open_network = 0x7f050041;
        public static final int dzview_msg_client_need_upgrade = 0x7f050042;
        public static final int dzview_msg_check_update = 0x7f050043;
        public static final int dzview_msg_no_wifi_info = 0x7f050044;
        public static final int dzview_msg_no_update = 0x7f050045;
        public static final int dzview_msg_update_info = 0x7f050046;
        public static final int dzview_msg_downloading = 0x7f050047;
        public static final int dzview_msg_error_requesthttp = 0x7f050048;
        public static final int dzview_start_download_title = 0x7f050049;

        /**
         * The DzCommon entries take the lowest string numbers, 0x7f050000 to 0x7f050006, and then
         * the run 0x7f050026 to 0x7f05002e. DzNetData_user_agent is grouped with them by name, but
         * its value, 0x7f050030, comes right after app_name.
         */
        public static final int DzCommon_debuggable = 0x7f050000;
        public static final int DzCommon_app_path = 0x7f050001;
        public static final int DzCommon_actual_language = 0x7f050002;
        public static final int DzCommon_language_auto = 0x7f050003;
        public static final int DzCommon_language_SIMPLIFIED_CHINESE = 0x7f050004;
        public static final int DzCommon_language_TRADITIONAL_CHINESE = 0x7f050005;
        public static final int DzCommon_language_ENGLISH = 0x7f050006;
        public static final int DzCommon_autoCommit_format = 0x7f050026;
        public static final int DzCommon_pleaseInputSomething = 0x7f050027;
        public static final int DzCommon_unknownError = 0x7f050028;
        public static final int DzCommon_uncaughtExceptionMessage = 0x7f050029;
        public static final int DzCommon_uncaughtExceptionDetail = 0x7f05002a;
        public static final int DzCommon_shouldShowRequestPermissionRationale = 0x7f05002b;
        public static final int DzCommon_requestPermissions = 0x7f05002c;
        public static final int DzCommon_readWriteExternalStorage = 0x7f05002d;
        public static final int DzCommon_setTagKey_content = 0x7f05002e;
        public static final int DzNetData_user_agent = 0x7f050030;

        /**
         * These four sit in the string holder like the rest, so each value is a string-entry
         * identifier, not the URL, file name, delay or tag key its name mentions. The content
         * itself lives in the resource entry.
         */
        public static final int dzview_check_update_url = 0x7f050036;
        public static final int dzview_update_apk_name = 0x7f050037;
        public static final int dzview_show_busy_delay = 0x7f05003b;
        public static final int dzview_setTagKey_itemBase = 0x7f05004a;

        /**
         * The general words fill the gaps left by the groups above: 0x07 to 0x09, 0x12, 0x14 to
         * 0x17 and 0x1b to 0x25 in the low byte. As a result, this block is numerically scattered.
         */
        public static final int not_implemented = 0x7f050007;
        public static final int str_empty = 0x7f050008;
        public static final int str_number = 0x7f050009;
        public static final int str_download = 0x7f050012;
        public static final int str_information = 0x7f050014;
        public static final int str_save = 0x7f050015;
        public static final int str_notsave = 0x7f050016;
        public static final int str_thinking = 0x7f050017;
        public static final int str_stop = 0x7f05001b;
        public static final int str_retry = 0x7f05001c;
        public static final int str_new = 0x7f05001d;
        public static final int str_name = 0x7f05001e;
        public static final int str_value = 0x7f05001f;
        public static final int str_have = 0x7f050020;
        public static final int str_none = 0x7f050021;
        public static final int str_m = 0x7f050022;
        public static final int str_mm = 0x7f050023;
        public static final int str_day = 0x7f050024;
        public static final int str_days = 0x7f050025;
    }

    /**
     * Identifiers of drawable entries, all in 0x7f02xxxx. Numbers do not follow declaration order:
     * icon_next is 0x7f020021 and icon_prev is 0x7f020024, with the two page icons between them.
     */
    public static final class DrawableRes
    {
        public static final int icon_next = 0x7f020021;
        public static final int icon_prev = 0x7f020024;

        public static final int theme_background = 0x7f020059;
        public static final int icon_page_left = 0x7f020022;
        public static final int icon_page_right = 0x7f020023;

        /**
         * The header shapes come in checked, normal and pressed variants numbered 0x7f020053 to
         * 0x7f020055, with checked lowest even though it is declared last. The title option shapes
         * are a normal and pressed pair at 0x7f020057 and 0x7f020058.
         */
        public static final int shape_listview_bg = 0x7f020056;
        public static final int shape_header_normal = 0x7f020054;
        public static final int shape_header_pressed = 0x7f020055;
        public static final int shape_header_checked = 0x7f020053;
        public static final int shape_title_opt_normal = 0x7f020057;
        public static final int shape_title_opt_pressed = 0x7f020058;
        public static final int icon_title_back = 0x7f020028;
        public static final int toolbar_icon_back = 0x7f02006e;
        public static final int toolbar_icon_delete = 0x7f02006f;
        public static final int toolbar_icon_new = 0x7f020070;
        public static final int icon_search = 0x7f020025;
        public static final int icon_cancel = 0x7f02001c;
        public static final int selector_header_bg = 0x7f020046;
        public static final int selector_title_opt_bg = 0x7f020048;
        public static final int selector_toolbar_bg = 0x7f020049;

        /**
         * The four divider drawables, dark and light for each direction, take the consecutive
         * numbers 0x7f020018 to 0x7f02001b. The horizontal pair is numbered first, although the
         * vertical pair is declared first.
         */
        public static final int divider_vertical_dark = 0x7f02001a;
        public static final int divider_vertical_light = 0x7f02001b;
        public static final int divider_horizontal_dark = 0x7f020018;
        public static final int divider_horizontal_light = 0x7f020019;
        public static final int icon_listview_normal_end = 0x7f020020;

        // checkable
        public static final int selector_listitem_bg = 0x7f020047;
        /**
         * Each check state has a normal and a pressed image: unchecked at 0x7f020029 and
         * 0x7f02002a, checked at 0x7f02001d and 0x7f02001e. selector_check_state has its own id,
         * distinct from all four images.
         */
        public static final int icon_unchecked_normal = 0x7f020029;
        public static final int icon_unchecked_pressed = 0x7f02002a;
        public static final int icon_checked_normal = 0x7f02001d;
        public static final int icon_checked_pressed = 0x7f02001e;
        public static final int selector_check_state = 0x7f020045;
        public static final int round_corner_border_text = 0x7f020042;

        // iOS style
        public static final int app_icon = 0x7f020000;
        /**
         * The add and subtract buttons each come as a normal and pressed pair plus their own
         * selector id. The switcher has separate off and on images, 0x7f020026 and 0x7f020027,
         * rather than one id for both states.
         */
        public static final int round_corner_border_button = 0x7f020041;
        public static final int button_add_normal = 0x7f020010;
        public static final int button_add_pressed = 0x7f020011;
        public static final int button_subtract_normal = 0x7f020015;
        public static final int button_subtract_pressed = 0x7f020016;
        public static final int selector_button_add = 0x7f020043;
        public static final int selector_button_subtract = 0x7f020044;
        public static final int icon_switcher_off = 0x7f020026;
        public static final int icon_switcher_on = 0x7f020027;

        // busy animation frames
        public static final int busy_00 = 0x7f020004;
        /**
         * Together with busy_00 above, the twelve frame ids run without gaps from 0x7f020004 to
         * 0x7f02000f. Thus busy_00 + i equals frame i for i from 0 to 11; for example, busy_00 + 5
         * is 0x7f020009, the value of busy_05. Any frame added or renumbered must keep the run
         * unbroken for such arithmetic to hold.
         */
        public static final int busy_01 = 0x7f020005;
        public static final int busy_02 = 0x7f020006;
        public static final int busy_03 = 0x7f020007;
        public static final int busy_04 = 0x7f020008;
        public static final int busy_05 = 0x7f020009;
        public static final int busy_06 = 0x7f02000a;
        public static final int busy_07 = 0x7f02000b;
        public static final int busy_08 = 0x7f02000c;
        public static final int busy_09 = 0x7f02000d;
        public static final int busy_10 = 0x7f02000e;
        public static final int busy_11 = 0x7f02000f;
    }

    /**
     * Identifiers of color entries, all in 0x7f07xxxx. The general bar, dark and light colors come
     * first, then the iOS_ colors from 0x7f070019 upward.
     */
    public static final class ColorRes
    {
        /**
         * Each bar and each dark or light surface has a background and a foreground, and each
         * background number is one below its foreground. For example, the title bar uses
         * 0x7f070000 and 0x7f070001, and the light surface uses 0x7f07000d and 0x7f07000e.
         */
        public static final int foreground_titlebar = 0x7f070001;
        public static final int foreground_bottombar = 0x7f070003;
        public static final int background_titlebar = 0x7f070000;
        public static final int background_bottombar = 0x7f070002;
        public static final int foreground_highlight = 0x7f070004;
        public static final int foreground_highlight_a = 0x7f070005;
        public static final int background_title_opt_normal = 0x7f070006;
        public static final int background_title_opt_pressed = 0x7f070007;
        public static final int foreground_on_dark = 0x7f070009;
        public static final int foreground_on_dark_a = 0x7f07000a;
        public static final int background_dark = 0x7f070008;
        public static final int bg_pressed_on_dark = 0x7f07000b;
        public static final int border_color_on_dark = 0x7f07000c;
        public static final int foreground_on_light = 0x7f07000e;
        public static final int foreground_on_light_a = 0x7f07000f;
        public static final int background_light = 0x7f07000d;
        public static final int bg_pressed_on_light = 0x7f070010;
        public static final int border_color_on_light = 0x7f070011;

        public static final int highlight_on_light = 0x7f070012;
        public static final int background_selected = 0x7f070013;
        public static final int background_pressed = 0x7f070014;
        public static final int foreground_disabled = 0x7f070015;

        public static final int input_hint_color = 0x7f070016;
        public static final int background_popup_view = 0x7f070017;
        public static final int background_busy_view = 0x7f070018;
        public static final int iOS_backgroundColor = 0x7f070019;
        public static final int iOS_backgroundHeader = 0x7f07001a;
        public static final int iOS_backgroundDark = 0x7f07001b;
        public static final int iOS_groupBackColor = 0x7f07001c;
        public static final int iOS_seperatorColor = 0x7f07001d;
        public static final int iOS_seperatorDark = 0x7f07001e;
        public static final int iOS_hintTextColor = 0x7f07001f;
        /**
         * iOS_buttonForeColor, 0x7f070021, is declared before iOS_selectedColor, 0x7f070020. Here
         * again, position in the list says nothing about the value.
         */
        public static final int iOS_buttonForeColor = 0x7f070021;
        public static final int iOS_selectedColor = 0x7f070020;
        public static final int iOS_listValueColor = 0x7f070022;
        public static final int iOS_pageArrowColor = 0x7f070023;
        public static final int iOS_negativeButtonColor = 0x7f070024;
        public static final int iOS_neutralButtonColor = 0x7f070025;
        public static final int iOS_positiveButtonColor = 0x7f070026;

        public static final int iOS_inputHintColor = 0x7f070027;
        public static final int iOS_hintButtonColor = 0x7f070028;
        public static final int iOS_foregroundColor = 0x7f070029;
        public static final int iOS_lightingColorNormal = 0x7f07002a;
        public static final int iOS_lightingColorPressed = 0x7f07002b;
        public static final int iOS_lightingColorFocused = 0x7f07002c;
        public static final int iOS_lightingColorSelected = 0x7f07002d;

        public static final int iOS_lightingColorDisabled = 0x7f07002e;
        /**
         * The segment colors cover normal, selected, pressed and disabled states. Their numbers
         * run from 0x7f07002f to 0x7f070034 but are declared out of that order, with background
         * normal 0x7f070030 declared after background selected 0x7f070032.
         */
        public static final int iOS_segmentForegroundNormal = 0x7f07002f;
        public static final int iOS_segmentForegroundSelected = 0x7f070031;
        public static final int iOS_segmentBackgroundSelected = 0x7f070032;
        public static final int iOS_segmentBackgroundNormal = 0x7f070030;
        public static final int iOS_segmentBackgroundPressed = 0x7f070033;
        public static final int iOS_segmentForegroundDisabled = 0x7f070034;
        /**
         * The two selector_ color ids, 0x7f070039 and 0x7f07003a, stand apart from the iOS_ run,
         * which ends at 0x7f070034.
         */
        public static final int selector_header_textcolor = 0x7f070039;
        public static final int selector_pager_textcolor_ios = 0x7f07003a;
    }

    /**
     * Identifiers of dimension entries, all in 0x7f08xxxx. The numbered variants, such as
     * view_vertical_padding2 to view_vertical_padding4, are separate ids with consecutive values
     * 0x7f08000b to 0x7f08000d, not values derived from the base id.
     */
    public static final class DimenRes
    {
        /**
         * The _5 variants are declared first, yet the horizontal one, 0x7f080004, is numbered
         * below all the other horizontal paddings. Likewise the vertical one, 0x7f080009, is
         * numbered below all the other vertical paddings.
         */
        public static final int view_vertical_padding_5 = 0x7f080009;
        public static final int view_horizontal_padding_5 = 0x7f080004;
        public static final int view_vertical_padding = 0x7f08000a;
        public static final int view_vertical_padding2 = 0x7f08000b;
        public static final int view_vertical_padding3 = 0x7f08000c;
        public static final int view_vertical_padding4 = 0x7f08000d;
        public static final int view_vertical_margin = 0x7f08000e;
        public static final int group_vertical_margin_5 = 0x7f08000f;
        public static final int group_vertical_margin = 0x7f080010;

        public static final int view_horizontal_padding = 0x7f080005;
        public static final int view_horizontal_padding2 = 0x7f080006;
        public static final int view_horizontal_padding3 = 0x7f080007;
        public static final int view_horizontal_padding4 = 0x7f080008;
        public static final int view_titlebar_height = 0x7f080011;
        public static final int view_toolbar_height = 0x7f080012;
        public static final int view_header_height = 0x7f080013;
        public static final int view_header_height_s = 0x7f080014;
        public static final int view_listitem_height = 0x7f080015;
        public static final int view_listitem_height_2_1 = 0x7f080016;
        public static final int view_listitem_height_2_2 = 0x7f080017;
        public static final int view_button_height = 0x7f080018;
        public static final int view_titlebar_icon_width = 0x7f08001a;
        public static final int view_titlebar_main_width = 0x7f080019;
        public static final int view_titlebar_back_width = 0x7f08001b;

        /**
         * textsize_larger, 0x7f08001d, is declared ahead of textsize_normal, 0x7f08001c, so the
         * text size ids too must be taken by name.
         */
        public static final int textsize_larger = 0x7f08001d;
        public static final int textsize_normal = 0x7f08001c;
        public static final int textsize_header = 0x7f08001e;
        public static final int textsize_titlebar = 0x7f08001f;
        public static final int textsize_smaller = 0x7f080020;
        public static final int textsize_smallest = 0x7f080021;
        public static final int rect_corner_radius = 0x7f080022;
        public static final int pager_view_bar_height = 0x7f080023;

        public static final int popup_view_height = 0x7f080024;
        public static final int iOS_seperatorSize = 0x7f080025;
        public static final int iOS_listLeftPadding = 0x7f080026;
        public static final int iOS_listRightPadding = 0x7f080027;
        public static final int iOS_titlebar_back_width = 0x7f080028;

        /**
         * The segment and stepper dimensions use 0x7f080029 to 0x7f08002f, in declaration order.
         */
        public static final int iOS_segment_text_size = 0x7f080029;
        public static final int iOS_segment_border_width = 0x7f08002a;
        public static final int iOS_segment_seperator_width = 0x7f08002b;
        public static final int iOS_segment_corner_radius = 0x7f08002c;
        public static final int iOS_itemvalue_segtext_minwidth = 0x7f08002d;
        public static final int iOS_itemvalue_segment_height = 0x7f08002e;
        public static final int iOS_itemvalue_stepper_width = 0x7f08002f;
        /**
         * The four work area margins are declared last but hold the lowest dimension numbers,
         * 0x7f080000 to 0x7f080003, in left, right, top, bottom order.
         */
        public static final int workarea_left_margin = 0x7f080000;
        public static final int workarea_right_margin = 0x7f080001;
        public static final int workarea_top_margin = 0x7f080002;
        public static final int workarea_bottom_margin = 0x7f080003;
    }

    /**
     * Identifiers of layout entries, all in 0x7f03xxxx, one id per layout.
     */
    public static final class LayoutRes
    {
        public static final int layout_id_factory = 0x7f03000a;

        public static final int layout_title_android = 0x7f030027;
        public static final int layout_item_titlebar = 0x7f030020;

        public static final int layout_toolbar_bottom_2 = 0x7f030029;

        public static final int layout_message_hint = 0x7f030022;

        public static final int layout_progressbar = 0x7f030023;

        public static final int layout_checkable_item = 0x7f030005;

        public static final int layout_input_value = 0x7f03000b;

        public static final int layout_item_text_button = 0x7f03001f;

        public static final int popup_view_list_toolbar = 0x7f03002c;

        public static final int popup_view_list_confirm = 0x7f03002b;
        public static final int popup_view_busy_animation = 0x7f03002a;

        // iOS style
        public static final int layout_title_ios = 0x7f030028;
        /**
         * The iOS style layouts have no number range of their own. layout_title_ios, 0x7f030028,
         * sits right after layout_title_android, 0x7f030027, and most of the iOS list item layouts
         * fall between 0x7f03000c and 0x7f03001e.
         */
        public static final int activity_listview_ios = 0x7f030001;
        public static final int layout_item_list_divider_ios = 0x7f030013;
        public static final int layout_item_list_header_ios = 0x7f030015;
        public static final int layout_item_list_margin_ios = 0x7f030017;
        public static final int layout_item_list_footer_ios = 0x7f030014;
        public static final int view_checkable_text_ios = 0x7f03002e;
        public static final int layout_item_namevalue_ios = 0x7f030019;
        public static final int layout_item_buttons_2_ios = 0x7f03000c;
        public static final int layout_item_buttons_4_ios = 0x7f03000d;
        public static final int layout_item_segmentvalue = 0x7f03001b;
        public static final int layout_item_segmentvalue_2 = 0x7f03001c;
        public static final int layout_item_steppervalue = 0x7f03001d;
        public static final int layout_item_switchervalue = 0x7f03001e;
        public static final int layout_item_list_hinter_ios = 0x7f030016;
    }

    /**
     * Identifiers of animation entries, all in 0x7f04xxxx. The activity open and close animations
     * come as enter and exit pairs, and the close pair, 0x7f040000 and 0x7f040001, is numbered
     * below the open pair.
     */
    public static final class AnimRes
    {
        public static final int activity_open_enter = 0x7f040002;
        public static final int activity_open_exit = 0x7f040003;
        public static final int activity_close_enter = 0x7f040000;
        public static final int activity_close_exit = 0x7f040001;
        public static final int app_close_enter = 0x7f040004;
        public static final int app_close_exit = 0x7f040005;
        public static final int busy_animation = 0x7f040006;

        /**
         * The popup_view animations take 0x7f040009 to 0x7f04000d. The view and its back have
         * separate open and close ids, and only the open side has a busy variant.
         */
        public static final int popup_view_open_view = 0x7f04000d;
        public static final int popup_view_close_view = 0x7f04000a;
        public static final int popup_view_open_back = 0x7f04000b;
        public static final int popup_view_close_back = 0x7f040009;
        public static final int popup_view_open_busy = 0x7f04000c;
    }

    /**
     * Identifiers of views, all in 0x7f09xxxx, grouped by widget: list items, progress display,
     * toolbar, title bar, popup views and iOS list dividers.
     */
    public static final class IdRes
    {
        /**
         * The button and separator ids interleave from 0x7f09005c to 0x7f090062: button_1, sep_2,
         * button_2, sep_3, button_3, sep_4, button_4. This puts each separator one below the
         * button it precedes.
         */
        public static final int listview_item = 0x7f09005a;
        public static final int listitem_icon_begin = 0x7f09005b;
        public static final int listitem_button_1 = 0x7f09005c;
        public static final int listitem_sep_2 = 0x7f09005d;
        public static final int listitem_button_2 = 0x7f09005e;
        public static final int listitem_sep_3 = 0x7f09005f;
        public static final int listitem_button_3 = 0x7f090060;
        public static final int listitem_sep_4 = 0x7f090061;
        public static final int listitem_button_4 = 0x7f090062;
        /**
         * listitem_sep, 0x7f090064, is declared before listitem_name, 0x7f090063. The name id
         * therefore sits between the last button and the separator numerically.
         */
        public static final int listitem_sep = 0x7f090064;
        public static final int listitem_name = 0x7f090063;
        public static final int listitem_value = 0x7f090065;
        public static final int listitem_icon_end = 0x7f09006b;
        public static final int lv_listview = 0x7f090026;
        public static final int iv_value_hint = 0x7f090058;
        public static final int iv_value_edit = 0x7f090059;
        public static final int listview_item_line1 = 0x7f09008c;
        public static final int listview_item_line2 = 0x7f09008d;
        public static final int iv_container = 0x7f09003c;

        public static final int iv_checkable = 0x7f09003d;

        public static final int tv_message_hint = 0x7f090097;

        /**
         * dzview_progresscon is 0x7f090098, dzview_progresshint is 0x7f090099 and
         * dzview_progressbar is 0x7f09009a. The bar is declared second but numbered last.
         */
        public static final int dzview_progresscon = 0x7f090098;
        public static final int dzview_progressbar = 0x7f09009a;
        public static final int dzview_progresshint = 0x7f090099;

        public static final int listitem_switcher = 0x7f09008f;
        public static final int listitem_segment = 0x7f09008b;
        public static final int listitem_stepper = 0x7f09008e;
        /**
         * The toolbar ids form the run 0x7f0900ad to 0x7f0900b3 in declaration order: the view,
         * then a group of three ids (the func id, its icon and its name) for each of the two
         * funcs.
         */
        public static final int toolbar_view = 0x7f0900ad;
        public static final int toolbar_func1 = 0x7f0900ae;
        public static final int toolbar_func1_icon = 0x7f0900af;
        public static final int toolbar_func1_name = 0x7f0900b0;
        public static final int toolbar_func2 = 0x7f0900b1;
        public static final int toolbar_func2_icon = 0x7f0900b2;
        public static final int toolbar_func2_name = 0x7f0900b3;
        public static final int title_main = 0x7f090006;
        public static final int title_main_left = 0x7f090007;
        public static final int title_backicon = 0x7f090008;
        public static final int title_backtext = 0x7f090009;
        public static final int listview_title = 0x7f090090;
        public static final int listview_title_icon = 0x7f090091;
        public static final int listview_title_name = 0x7f090092;
        public static final int title_mainicon = 0x7f0900a7;
        public static final int title_mainname = 0x7f0900a8;
        public static final int title_opticon = 0x7f0900ab;
        public static final int title_opttext = 0x7f0900ac;
        public static final int title_opticon_2 = 0x7f0900a9;
        public static final int title_opttext_2 = 0x7f0900aa;

        /**
         * The three popup_view ids hold the lowest view numbers, 0x7f090000 to 0x7f090002, ahead
         * of the title ids starting at 0x7f090006.
         */
        public static final int popup_view_root = 0x7f090000;
        public static final int popup_view_back = 0x7f090001;
        public static final int popup_view_view = 0x7f090002;
        public static final int tv_busy_hint = 0x7f0900b5;
        public static final int iv_busy_cancel = 0x7f0900b6;
        public static final int iv_busy_animation = 0x7f0900b4;
        public static final int iv_top_divider = 0x7f0900b7;
        public static final int tv_confirm_title = 0x7f0900b9;
        public static final int tv_confirm_cancel = 0x7f0900b8;
        public static final int tv_confirm_ok = 0x7f0900ba;
        public static final int lv_opt_container = 0x7f0900bb;

        // iOS style
        public static final int ioslv_divider = 0x7f090077;
        /**
         * ioslv_header_hint, 0x7f09007a, is declared after ioslv_header_sep, 0x7f09007b, while the
         * footer pair is declared in numeric order.
         */
        public static final int ioslv_footer_sep = 0x7f090078;
        public static final int ioslv_footer_hint = 0x7f090079;
        public static final int ioslv_header_sep = 0x7f09007b;
        public static final int ioslv_header_hint = 0x7f09007a;
        public static final int title_main_ios = 0x7f09000a;
    }

    /**
     * Attribute arrays and positions within them. Each int[] lists attribute ids, and each int
     * constant after it is an index into that array rather than an id, so
     * DzMarqueeView[DzMarqueeView_adjustDrawablePadding] is DzMarqueeView[1], which is 0x7f010001.
     * The arrays are not compile-time constants, so they are read from this class at run time,
     * while the index constants are inlined like the other ints.
     */
    public static final class StyleableRes
    {
        /**
         * The four arrays together cover 0x7f010000 to 0x7f010013 with no gaps or overlap, each in
         * ascending order. An index constant must equal its attribute's position in the array, so
         * inserting or reordering elements means renumbering every index after the change.
         */
        public static final int[] DzMarqueeView = { 0x7f010000, 0x7f010001, };
        public static final int DzMarqueeView_marqueeEnabled = 0;
        public static final int DzMarqueeView_adjustDrawablePadding = 1;

        /**
         * Six attributes at indices 0 to 5: the foreground color first, then the lighting colors
         * for the normal, pressed, focused, selected and disabled states.
         */
        public static final int[] IOSImageView = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, };
        public static final int IOSImageView_foregroundColor = 0;
        public static final int IOSImageView_lightingColorNormal = 1;
        public static final int IOSImageView_lightingColorPressed = 2;
        public static final int IOSImageView_lightingColorFocused = 3;
        public static final int IOSImageView_lightingColorSelected = 4;
        public static final int IOSImageView_lightingColorDisabled = 5;

        /**
         * Nine attributes at indices 0 to 8, in the same state order as the matching ColorRes
         * segment entries. The last index, IOSSegmentView_segmentForegroundDisabled at 8, selects
         * 0x7f010010.
         */
        public static final int[] IOSSegmentView = { 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, };
        public static final int IOSSegmentView_segmentContentList = 0;
        public static final int IOSSegmentView_segmentTextSize = 1;
        public static final int IOSSegmentView_segmentSeperatorWidth = 2;
        public static final int IOSSegmentView_segmentForegroundNormal = 3;
        public static final int IOSSegmentView_segmentBackgroundNormal = 4;
        public static final int IOSSegmentView_segmentForegroundSelected = 5;
        public static final int IOSSegmentView_segmentBackgroundSelected = 6;
        public static final int IOSSegmentView_segmentBackgroundPressed = 7;
        public static final int IOSSegmentView_segmentForegroundDisabled = 8;

        /**
         * Three attributes at indices 0 to 2, in minimum, maximum and current value order; for
         * example, IOSStepperView_stepperValue is 2 and selects 0x7f010013.
         */
        public static final int[] IOSStepperView = { 0x7f010011, 0x7f010012, 0x7f010013, };
        public static final int IOSStepperView_stepperMinValue = 0;
        public static final int IOSStepperView_stepperMaxValue = 1;
        public static final int IOSStepperView_stepperValue = 2;
    }
}

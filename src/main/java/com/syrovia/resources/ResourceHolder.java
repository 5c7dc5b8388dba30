/*
 * Declares int constants in a nested Ids class, which its own comment calls string resource IDs.
 * The values are consecutive, from 2131034112 to 2131034160, and each value is used exactly once
 * across the 49 constants.
 */
package com.syrovia.resources;

/**
 * 应用程序资源的包装类
 */
public final class ResourceHolder {
    /**
     * 字符串资源ID
     */
    public static final class Ids {
        /**
         * Declaration order differs from value order here: DzCommon_debuggable holds the lowest
         * value and DzCommon_app_path the next one. Code must refer to the names, not to
         * positions.
         */
        public static final int DzCommon_app_path = 2131034113;
        public static final int DzCommon_debuggable = 2131034112;
        /**
         * From this constant on, each value is one above the constant declared just before it, up
         * to DzNetData_user_agent.
         */
        public static final int DzCommon_actual_language = 2131034114;
        public static final int DzCommon_language_auto = 2131034115;
        public static final int DzCommon_language_SIMPLIFIED_CHINESE = 2131034116;
        public static final int DzCommon_language_TRADITIONAL_CHINESE = 2131034117;
        public static final int DzCommon_language_ENGLISH = 2131034118;

        public static final int not_implemented = 2131034119;

        public static final int str_empty = 2131034120;
        public static final int str_number = 2131034121;
        public static final int str_close = 2131034122;
        public static final int str_yes = 2131034123;
        public static final int str_no = 2131034124;
        public static final int str_ok = 2131034125;
        public static final int str_cancel = 2131034126;
        public static final int str_back = 2131034127;
        public static final int str_finish = 2131034128;
        public static final int str_delete = 2131034129;
        public static final int str_download = 2131034130;

        public static final int str_enquirement = 2131034131;
        public static final int str_information = 2131034132;
        public static final int str_save = 2131034133;
        public static final int str_notsave = 2131034134;
        public static final int str_thinking = 2131034135;
        public static final int str_search = 2131034136;
        public static final int str_refresh = 2131034137;
        public static final int str_find = 2131034138;
        public static final int str_stop = 2131034139;
        public static final int str_retry = 2131034140;
        public static final int str_new = 2131034141;
        public static final int str_name = 2131034142;
        public static final int str_value = 2131034143;
        public static final int str_have = 2131034144;
        public static final int str_none = 2131034145;

        public static final int str_m = 2131034146;
        public static final int str_mm = 2131034147;
        public static final int str_day = 2131034148;
        public static final int str_days = 2131034149;

        public static final int DzCommon_autoCommit_format = 2131034150;
        public static final int DzCommon_pleaseInputSomething = 2131034151;
        public static final int DzCommon_unknownError = 2131034152;

        public static final int DzCommon_uncaughtExceptionMessage = 2131034153;
        public static final int DzCommon_uncaughtExceptionDetail = 2131034154;

        public static final int DzCommon_shouldShowRequestPermissionRationale = 2131034155;
        public static final int DzCommon_requestPermissions = 2131034156;

        public static final int DzCommon_readWriteExternalStorage = 2131034157;
        public static final int DzCommon_setTagKey_content = 2131034158;

        public static final int app_name = 2131034159;

        public static final int DzNetData_user_agent = 2131034160;
    }
}

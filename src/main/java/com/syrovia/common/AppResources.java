/*
 * Holds the int identifiers of the application's string resources as static fields of the nested
 * StringIds class. The 48 fields take the distinct values 2131034112 through 2131034159. Fields
 * valued at their declaration are compile-time constants that Java copies into any code reading
 * them. The blank finals filled in by the static block are read at run time, when StringIds is
 * initialized, and cannot serve as switch case labels.
 */
package com.syrovia.common;

public final class AppResources {

    public static final class StringIds {
        /**
         * This field is declared without a value, so Java requires the static block below to
         * assign it exactly once before StringIds finishes initializing; the same holds for every
         * field without an initializer.
         */
        public static final int DzCommon_actual_language;
        public static final int DzCommon_app_path;
        /**
         * Initialized inline, so its value is a compile-time constant and other classes embed the
         * number itself rather than reading the field.
         */
        public static final int DzCommon_autoCommit_format = 2131034150;
        public static final int DzCommon_debuggable;
        public static final int DzCommon_language_ENGLISH;
        public static final int DzCommon_language_SIMPLIFIED_CHINESE;
        public static final int DzCommon_language_TRADITIONAL_CHINESE;
        public static final int DzCommon_language_auto;
        public static final int DzCommon_pleaseInputSomething;
        public static final int DzCommon_readWriteExternalStorage = 2131034157;
        public static final int DzCommon_requestPermissions;
        public static final int DzCommon_setTagKey_content;
        public static final int DzCommon_shouldShowRequestPermissionRationale;
        public static final int DzCommon_uncaughtExceptionDetail;
        public static final int DzCommon_uncaughtExceptionMessage;
        public static final int DzCommon_unknownError = 2131034152;
        public static final int app_name;
        /**
         * not_implemented, 2131034119, sits just after the language ids 2131034115 to 2131034118.
         */
        public static final int not_implemented = 2131034119;
        public static final int str_back = 2131034127;
        public static final int str_cancel = 2131034126;
        public static final int str_close = 2131034122;
        public static final int str_day = 2131034148;
        public static final int str_days = 2131034149;
        public static final int str_delete = 2131034129;
        public static final int str_download = 2131034130;
        public static final int str_empty = 2131034120;
        public static final int str_enquirement = 2131034131;
        public static final int str_find = 2131034138;
        public static final int str_finish = 2131034128;
        public static final int str_have = 2131034144;
        public static final int str_information = 2131034132;
        public static final int str_m = 2131034146;
        public static final int str_mm = 2131034147;
        public static final int str_name = 2131034142;
        public static final int str_new = 2131034141;
        public static final int str_no = 2131034124;
        public static final int str_none = 2131034145;
        public static final int str_notsave = 2131034134;
        public static final int str_number = 2131034121;
        public static final int str_ok = 2131034125;
        public static final int str_refresh = 2131034137;
        public static final int str_retry = 2131034140;
        public static final int str_save = 2131034133;
        public static final int str_search = 2131034136;
        public static final int str_stop = 2131034139;
        public static final int str_thinking = 2131034135;
        public static final int str_value = 2131034143;
        public static final int str_yes = 2131034123;

        static {
            // Assigns each blank final declared above; leaving one out, or assigning one twice, is
            // a compile error.
            DzCommon_actual_language = 2131034114;
            DzCommon_app_path = 2131034113;
            DzCommon_debuggable = 2131034112;
            DzCommon_language_ENGLISH = 2131034118;
            DzCommon_language_SIMPLIFIED_CHINESE = 2131034116;
            DzCommon_language_TRADITIONAL_CHINESE = 2131034117;
            DzCommon_language_auto = 2131034115;
            DzCommon_pleaseInputSomething = 2131034151;
            DzCommon_requestPermissions = 2131034156;
            DzCommon_setTagKey_content = 2131034158;
            DzCommon_shouldShowRequestPermissionRationale = 2131034155;
            DzCommon_uncaughtExceptionDetail = 2131034154;
            DzCommon_uncaughtExceptionMessage = 2131034153;
            // app_name gets the highest value of the set, 2131034159.
            app_name = 2131034159;
        }
    }
}

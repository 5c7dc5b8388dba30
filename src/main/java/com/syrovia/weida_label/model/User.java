/*
 * Declares user and factory payloads. UserInfo carries a user's identity and flags, compares all
 * of them as content, and is extended by the factory, request and extended-info variants, which
 * inherit that comparison. FactoryInfo stands alone as factory data, while FactoryUserInfo repeats
 * the same factory fields on top of UserInfo for results such as LoginResult and UserResult.
 */
package com.syrovia.weida_label.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户相关协议
 */
public interface User {
    /**
     * 用户信息
     */
    public static class UserInfo extends Base.CBase {
        /******************************************************************** 常量定义 */

        public static final int Flag_NoPublicVisit = 0x00000001;    // 是否禁止公共访问

        /********************************************************************** 服务器字段 */

        @JSONField
        public String userID;               // 用户ID
        @JSONField
        public String username;             // 用户名
        @JSONField
        public String userPhone;            // 用户手机号码
        /**
         * Bit Flag_NoPublicVisit set means public access is forbidden; hasPublicVisit reads it
         * with the opposite sense.
         */
        @JSONField
        public int userFlag;                // 用户标志位
        @JSONField
        public boolean hasManagePassword;   // 用户是否设置过管理员密码

        /********************************************************************** 本地附加字段 */

        /**
         * 是否允许公共用户访问
         * @return       是否允许公共用户
         */
        @JSONField(serialize=false)
        public boolean hasPublicVisit() {
            // True when the bit is clear. For example, userFlag 0 gives true, and 0x1 or 0x3 give
            // false. The serialize=false annotation keeps this getter out of FastJson output.
            return (userFlag & Flag_NoPublicVisit) == 0;
        }

        @Override
        public CResult compareTo(CBase other) {
            // Every difference counts as content and the version argument is always false, so the
            // result is Equal or ContentChanged, or BothChanged for another type. Subclasses
            // inherit this unchanged, so fields they add, such as factory data or passwords, never
            // affect the comparison.
            return other instanceof UserInfo
                    ? union(userFlag != ((UserInfo)other).userFlag
                    || hasManagePassword != ((UserInfo)other).hasManagePassword
                    || !TextUtils.equals(userID, ((UserInfo)other).userID)
                    || !TextUtils.equals(username, ((UserInfo)other).username)
                    || !TextUtils.equals(userPhone, ((UserInfo)other).userPhone), false)
                    : CResult.BothChanged;
        }
    }

    /**
     * 用户分组
     */
    public static class UserInfos extends ApiResult.VersionItems<UserInfo> {
        @JSONField
        public String factoryID;            // 用户组所属厂商ID
    }

    /*
     * 厂商
     */

    /**
     * 厂商信息
     */
    public static class FactoryInfo extends Base {

        /******************************************************************** 常量定义 */

        public static final int Flag_PublicVisit        = 0x00000001;   // 公共访问标记

        /********************************************************************** 服务器字段 */

        @JSONField
        public String factoryName;          // 厂商的名称
        @JSONField
        public String factoryID;            // 厂商ID
        /**
         * Here bit 0x1 (Flag_PublicVisit) marks public access as allowed, the opposite sense of
         * the same bit in UserInfo.userFlag.
         */
        @JSONField
        public int factoryFlag;             // 标志位字段
        @JSONField
        public String factoryPhone;         // 厂商联系电话
        @JSONField
        public String defaultUser;          // 此厂商此打印机的默认打印用户
    }

    /**
     * 带厂商信息的用户信息
     */
    public static class FactoryUserInfo extends UserInfo {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String factoryName;          // 厂商的名称
        /**
         * These fields repeat FactoryInfo's because this class extends UserInfo, not FactoryInfo,
         * so a FactoryUserInfo cannot be used where a FactoryInfo is expected.
         */
        @JSONField
        public String factoryID;            // 厂商ID
        @JSONField
        public int factoryFlag;             // 标志位字段
        @JSONField
        public String factoryPhone;         // 厂商联系电话
        @JSONField
        public String defaultUser;          // 此工厂此打印机的默认打印用户
    }

    /**
     * 用户请求
     */
    public static class UserRequest extends UserInfo {
        public static final int PwdType_None            = 0;    // 不调用密码
        public static final int PwdType_Factory         = 1;    // 需要厂商密码确认
        public static final int PwdType_Manage          = 2;    // 需要管理员密码确认
        public static final int PwdType_User            = 3;    // 需要本用户密码初始化

        /********************************************************************** 服务器字段 */

        @JSONField
        public String loginID;              // 登录唯一标识，用于登录期间使用
        /**
         * Holds one of the PwdType_ codes above and defaults to 0 (PwdType_None).
         */
        @JSONField
        public int passwordType;            // 密码类型
        @JSONField
        public String oldPassword;          // 被操作方原密码
        @JSONField
        public String newPassword;          // 被操作方新密码
        /**
         * UserRequest extends UserInfo, not FactoryUserInfo, so this is its only defaultUser
         * field.
         */
        @JSONField
        public String defaultUser;          // 默认用户id
        /**
         * These add and delete masks both default to 0, so a request built without setting them
         * carries zeros.
         */
        @JSONField
        public int delUserFlag;             // 要删除的用户标志位
        @JSONField
        public int addUserFlag;             // 要添加的用户标志位
        @JSONField
        public int delFactoryFlag;          // 要删除的厂商标志位
        @JSONField
        public int addFactoryFlag;          // 要添加的厂商标志位
    }

    /**
     * 用户结果
     */
    public static class UserResult extends FactoryUserInfo {
    }

    /**
     * 扩展用户信息
     */
    public static class UserInfoEx extends UserInfo {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String loginID;              // 登录唯一标识
        /**
         * Because these are annotated fields, Base.fieldsToMap copies them into the map when
         * non-null; compareTo does not read them.
         */
        @JSONField
        public String userPassword;         // 用户的密码
        @JSONField
        public String managePassword;       // 用户的管理员密码
    }
}

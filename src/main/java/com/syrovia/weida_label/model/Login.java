/*
 * Declares the payloads for login and hello exchanges with the server. LoginResult inherits the
 * user and factory fields of User.FactoryUserInfo and adds the login type, session ID and three
 * data versions. LoginStatus pairs a LoginResult with what the user typed and deep-copies that
 * nested result when cloned. HelloResult reuses the three version strings of UserVersion and adds
 * a login ID and time.
 */
package com.syrovia.weida_label.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录相关协议
 */
public interface Login {
    /*
     * 基础类
     */

    public static class UserVersion extends Base {
        /**
         * These three version strings match the names in LoginResult; HelloResult inherits them
         * from this class.
         */
        @JSONField
        public String userVersion;          // 用户信息版本号
        @JSONField
        public String templateVersion;      // 模板信息版本号
        @JSONField
        public String modelVersion;         // 渲染模型版本号
    }

    /*
     * 登录信息
     */

    /**
     * 登录请求
     */
    public static class LoginRequest extends Base {
        public static final int LoginMode_Normal    = 0;        // 正常登录
        public static final int LoginMode_Auto      = 1;        // 自动登录
        public static final int LoginMode_Hello     = 9;        // Hello方式登录

        /********************************************************************** 服务器字段 */

        @JSONField
        public String appName;              // 调用程序的名字
        @JSONField
        public String appVersion;           // 调用程序的版本号
        @JSONField
        public String clientType;           // 调用程序的设备类型，android,ios,web等
        @JSONField
        public String clientOS;             // 调用程序的操作系统版本
        @JSONField
        public String clientID;             // 调用程序的唯一标识，每次安装为不一样的字符串，不能为空
        @JSONField
        public String printerSerialNo;      // 打印机的序列号

        @JSONField
        public String factoryName;          // 厂商名字，普通用户用于登录厂商
        @JSONField
        public String username;             // 用户名
        @JSONField
        public String password;             // 密码
        @JSONField
        public boolean loginAuto;           // 登录方式，立即登录或者是自动登录
    }

    /**
     * 登录结果
     */
    public static class LoginResult extends User.FactoryUserInfo {
        /**
         * Codes 1 to 6 are finished logins of different kinds, while 90 and above are pending
         * states; isSuccessLogin depends on this split.
         */
        public static final int LoginType_LoginNone         = 0;        // 未登录
        public static final int LoginType_FactoryName       = 1;        // 以工厂方式登录，仅需要名字就行，无需密码
        public static final int LoginType_FactoryPassword   = 2;        // 以工厂方式登录，名字+密码
        public static final int LoginType_ManagePassword    = 3;        // 以管理员方式登录，名字+密码
        public static final int LoginType_UserPassword      = 4;        // 以普通用户方式登录，名字+密码
        public static final int LoginType_FactoryPublic     = 5;        // 以厂商公共用户方式登录
        public static final int LoginType_UserPublic        = 6;        // 以普通用户公共用户方式登录
        public static final int LoginType_LoginOngoing      = 90;       // 登录进行中
        public static final int LoginType_NeedFactory       = 91;       // 需要选择厂商

        /********************************************************************** 服务器字段 */

        @JSONField
        public int loginType = LoginType_LoginNone;
        @JSONField
        public String loginID;              // 登录唯一标识，用于登录期间使用
        @JSONField
        public String loginTime;            // 登录时间
        @JSONField
        public String userVersion;          // 用户数据信息版本号
        @JSONField
        public String templateVersion;      // 模板数据信息版本号
        @JSONField
        public String modelVersion;         // 渲染模型数据信息版本号

        /********************************************************************** 本地附加字段 */

        @JSONField(serialize=false)
        public boolean isSuccessLogin() {
            // Success means a type above LoginNone and below LoginOngoing. For example, 4 (user
            // password) gives true, 0 gives false, and 91 (need factory) gives false. The
            // serialize=false annotation keeps this getter out of FastJson output.
            return loginType != LoginResult.LoginType_LoginNone && loginType < LoginResult.LoginType_LoginOngoing;
        }
    }

    /**
     * 登录的状态，包含登录状态和用户输入的内容
     */
    public static class LoginStatus extends Base {
        /**
         * Overrides the shallow Base.clone so the copy gets its own LoginResult instead of sharing
         * the original's.
         */
        @Override
        public Base clone() {
            LoginStatus ret = (LoginStatus) super.clone();
            if (ret != null) {
                // A shallow copy of LoginResult is enough here, because every field along its
                // class chain is a String, int or boolean.
                ret.loginResult = (LoginResult) ret.loginResult.clone();
            }
            return ret;
        }

        /********************************************************************** 本地附加字段 */

        @JSONField
        public LoginResult loginResult = new LoginResult();

        @JSONField
        public String inputFactory;         // 输入的厂商

        @JSONField
        public String inputUserName;        // 输入的用户名

        @JSONField
        public String inputPassword;        // 输入的密码
    }

    /*
     * 连接相关
     */

    /**
     * Hello请求
     */
    public static class HelloRequest extends Base {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String appName;              // 调用程序的名字
        @JSONField
        public String appVersion;           // 调用程序的版本号
        @JSONField
        public String clientType;           // 调用程序的设备类型
        @JSONField
        public String clientOS;             // 调用程序的操作系统版本
        @JSONField
        public String clientID;             // 调用程序的唯一标识，每次安装为不一样的字符串，不能为空
        @JSONField
        public String printerSerialNo;      // 打印机的序列号
        @JSONField
        public String loginID;              // 登录唯一标识，用于登录期间使用
    }

    /**
     * Hello返回
     */
    public static class HelloResult extends UserVersion {
        /********************************************************************** 服务器字段 */

        @JSONField
        public String loginID;              // 登录唯一标识
        /**
         * Together with loginID, this is the only field added on top of the inherited user,
         * template and model version strings.
         */
        @JSONField
        public String helloTime;            // Hello时间
    }
}

/*
 * Builds the "My account" screen as a list of menu sections chosen by the current login type, and
 * rebuilds it while the screen is open. start hands a new instance to the hosting list screen,
 * which this code reaches through listActivity for titles and finishing. onPostCreate fills the
 * menu and then registers a handler on LoginManager.piLoginChanged, and onPrevDestroy removes that
 * same handler. buildMenu reads LoginManager's login result under DzApplication.lock, adds the
 * sections for the login type, then always appends a refresh section and a logout section. The
 * inner item classes take their labels and initial values from that same login result.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syrovia.common.DzApplication;
import com.syrovia.label.res.R;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.menu.ButtonItem;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.NameValueMenuItem;
import com.syrovia.view.menu.SwitchMenuItem;
import com.syrovia.weida_label.manager.LoginManager;
import com.syrovia.weida_label.manager.UserManager;
import com.syrovia.weida_label.model.Login;
import com.syrovia.weida_label.model.User;

import java.util.List;

/**
 * “我的账号”界面
 */
@SuppressLint("HandlerLeak")
public class AccountActivity extends ListActivityBase {
    /**
     * Creates the account content and passes it to the list host, which drives the onPostCreate
     * and onPrevDestroy callbacks below.
     */
    public static void start(Context context, DzActivity.ActivityCallback activityCallback) {
        DzListViewActivity.start(context, new AccountActivity(activityCallback));
    }

    protected AccountActivity(DzActivity.ActivityCallback activityCallback) {
        super(activityCallback);
    }

    /**
     * Holds the registered handler instance so onPrevDestroy can remove exactly the object that
     * onPostCreate added.
     */
    protected Handler loginChangeHandler;

    /**
     * The menu is built before the handler is registered, so the first list comes from the login
     * state at creation time. The handler is stored in the field in the same statement, so the
     * field and the registration always refer to one object.
     */
    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        // 设置菜单内容
        buildMenu();
        // 侦听登录状态变化
        LoginManager.piLoginChanged.addHandler(this.loginChangeHandler = new AccountMenuHandler(this));
        super.onPostCreate(activity, savedInstanceState);
    }

    @Override
    public void onPrevDestroy(DzActivity activity) {
        // The handler is removed after the base cleanup. Without this line, piLoginChanged would
        // keep the handler, which was created with this instance, registered after the screen is
        // gone.
        super.onPrevDestroy(activity);
        // 取消侦听登录状态变化
        LoginManager.piLoginChanged.removeHandler(loginChangeHandler);
    }

    /**
     * Each case adds header/item/footer groups, and each group becomes one visual section. Cases 1
     * to 4 use the fixed "my account" title. Cases 5 and 6 show the factory name as the title and
     * the username as the title option. Any other login type adds no case sections, so the screen
     * holds only the refresh and logout sections.
     */
    protected void buildMenu() {
        ItemsBuilder menuBuilder = new ItemsBuilder();
        // All reads of the login result and the user list happen under the shared lock, so one
        // build sees one consistent login state. The refresh and logout items are added after the
        // lock is released.
        synchronized (DzApplication.lock) {
            switch (LoginManager.getLoginType()) {
                default:
                    break;
                case 1: {
                    listActivity.setTitle(R.string.title_my_account);
                    menuBuilder.addHeader();
                    // The trailing 4 is passed the same way to every read-only value row here.
                    // UserNameItem and UserPhoneItem pass 0 instead.
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_factory_name, LoginManager.getLoginResult().factoryName, 4));
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_factory_phone, LoginManager.getLoginResult().factoryPhone, 4));
                    menuBuilder.addFooter();

                    menuBuilder.addHeader();
                    // The switch starts on or off from bit 0 of factoryFlag. For example, flag 3
                    // gives 3 & 1 = 1, so it starts on, and flag 2 gives 0, so it starts off.
                    menuBuilder.addItem(new AllowPublicVisitItem());
                    menuBuilder.addFooter(R.string.hint_allow_public_visit);

                    menuBuilder.addHeader();
                    menuBuilder.addItem(new NewUserItem());
                    menuBuilder.addItem(new UserListItem());
                    menuBuilder.addFooter();

                    menuBuilder.addHeader();
                    menuBuilder.addItem(new ChangeFactoryPasswordItem());
                    menuBuilder.addFooter();
                    break;
                }
                case 2: {
                    listActivity.setTitle(R.string.title_my_account);
                    menuBuilder.addHeader();
                    menuBuilder.addItem(new UserNameItem());
                    menuBuilder.addItem(new UserPhoneItem());
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_manager_password,
                            LoginManager.getLoginResult().hasManagePassword ? R.string.str_have : R.string.str_none, 4));
                    menuBuilder.addFooter();

                    menuBuilder.addHeader();
                    menuBuilder.addItem(new NewUserItem());
                    menuBuilder.addItem(new UserListItem());
                    menuBuilder.addFooter();

                    menuBuilder.addHeader();
                    menuBuilder.addItem(new ChangeFactoryPasswordItem());
                    menuBuilder.addItem(new ManagerPasswordItem());
                    menuBuilder.addItem(new ChangeUserPasswordItem());
                    menuBuilder.addFooter();

                    menuBuilder.addHeader();
                    menuBuilder.addItem(new ToFactoryCloudItem());
                    menuBuilder.addFooter();
                    break;
                }
                case 3: {
                    listActivity.setTitle(R.string.title_my_account);
                    menuBuilder.addHeader();
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_user_name, LoginManager.getLoginResult().username, 4));
                    menuBuilder.addItem(new UserPhoneItem());
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_manager_password,
                            LoginManager.getLoginResult().hasManagePassword ? R.string.str_have : R.string.str_none, 4));
                    menuBuilder.addFooter();

                    menuBuilder.addHeader();
                    menuBuilder.addItem(new ManagerPasswordItem());
                    menuBuilder.addItem(new ChangeUserPasswordItem());
                    menuBuilder.addFooter();
                    break;
                }
                // This login type gets only read-only value rows, so refresh and logout are its
                // only actions.
                case 4: {
                    listActivity.setTitle(R.string.title_my_account);
                    menuBuilder.addHeader();
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_factory_name, LoginManager.getLoginResult().factoryName, 4));
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_factory_phone, LoginManager.getLoginResult().factoryPhone, 4));
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_user_name, LoginManager.getLoginResult().username, 4));
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_user_phone, LoginManager.getLoginResult().userPhone, 4));
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_manager_password,
                            LoginManager.getLoginResult().hasManagePassword ? R.string.str_have : R.string.str_none, 4));
                    menuBuilder.addFooter();
                    break;
                }
                case 5:
                case 6: {
                    listActivity.setTitle(LoginManager.getLoginResult().factoryName);
                    listActivity.setTitleOptionText(LoginManager.getLoginResult().username);
                    menuBuilder.addHeader();
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_factory_name, LoginManager.getLoginResult().factoryName, 4));
                    menuBuilder.addItem(new NameValueMenuItem(null, R.string.linfo_factory_phone, LoginManager.getLoginResult().factoryPhone, 4));
                    menuBuilder.addFooter();

                    // The users come from UserManager's cached list, not from the login result.
                    // Only users that allow public visit appear.
                    addUserItems(menuBuilder, UserManager.sUserManager.getUserInfos().items);
                    break;
                }
            }
        }

        // These two sections are added for every login type, including the default case, and
        // always in this order after the type-specific sections.
        addRefreshItem(menuBuilder);
        addLogoutItem(menuBuilder);

        // Hands the finished sections to the base class, which replaces what the list shows.
        this.setItemsFromBuilder(menuBuilder);
    }

    // userItems为空时，不添加用户项
    protected void addUserItems(ItemsBuilder menuBuilder, List<User.UserInfo> userItems) {
        // A null list or an empty list adds no section at all.
        if (userItems == null || userItems.isEmpty()) {
            return;
        }
        menuBuilder.addHeader();
        // Users are filtered one by one. If the list is non-empty but no user has public visit,
        // the header and footer are still added around zero items.
        for (User.UserInfo item : userItems) {
            if (item.hasPublicVisit()) {
                menuBuilder.addItem(new AccountUserClickItem(this, item));
            }
        }
        menuBuilder.addFooter();
    }

    protected void addRefreshItem(ItemsBuilder menuBuilder) {
        menuBuilder.addHeader();
        menuBuilder.addItem(new CloudRefreshItem(this, R.string.linfo_refresh_template_list));
        menuBuilder.addFooter();
    }

    protected void addLogoutItem(ItemsBuilder menuBuilder) {
        menuBuilder.addHeader();
        menuBuilder.addItem(new LogoutItem(this, R.string.linfo_logout));
        menuBuilder.addFooter();
    }

    protected class AllowPublicVisitItem extends SwitchMenuItem {
        public AllowPublicVisitItem() {
            // The initial switch state is fixed when the item is constructed. A later change to
            // factoryFlag shows up only when the menu is rebuilt.
            super(R.string.item_allow_public_visit, (LoginManager.getLoginResult().factoryFlag & 1) != 0);
        }
    }

    protected class UserNameItem extends NameValueMenuItem {
        public UserNameItem() {
            super(null, R.string.linfo_user_name, LoginManager.getLoginResult().username, 0);
        }
    }

    protected class UserPhoneItem extends NameValueMenuItem {
        public UserPhoneItem() {
            super(null, R.string.linfo_user_phone, LoginManager.getLoginResult().userPhone, 0);
        }
    }

    protected class UserListItem extends NameValueMenuItem {
        public UserListItem() {
            super(R.string.linfo_user_list);
        }
    }

    protected class ManagerPasswordItem extends NameValueMenuItem {
        public ManagerPasswordItem() {
            super(null);
        }

        /**
         * The label is computed each time content is requested, not stored. For example,
         * hasManagePassword true gives the "change manager password" text, and false gives the
         * "set manager password" text.
         */
        @Override
        protected Object getContent() {
            return LoginManager.getLoginResult().hasManagePassword ? R.string.linfo_change_manager_password : R.string.linfo_set_manager_password;
        }
    }

    protected class ChangeUserPasswordItem extends NameValueMenuItem {
        public ChangeUserPasswordItem() {
            super(R.string.linfo_change_user_password);
        }
    }

    protected class ChangeFactoryPasswordItem extends NameValueMenuItem {
        public ChangeFactoryPasswordItem() {
            super(R.string.linfo_change_factory_password);
        }
    }

    protected class NewUserItem extends NameValueMenuItem {
        public NewUserItem() {
            super(R.string.linfo_new_user);
        }
    }

    protected class ToFactoryCloudItem extends ButtonItem {
        public ToFactoryCloudItem() {
            super(R.string.linfo_to_factory_cloud);
        }

        /**
         * Logs in again using the factory name from the current login result and the password
         * stored in the login status, with a null first argument and true as the last argument.
         * The list screen closes only when login returns true. On a false result the screen stays
         * open. The whole call runs while holding DzApplication.lock.
         */
        @Override
        public void onClick(View v) {
            synchronized (DzApplication.lock) {
                Login.LoginStatus loginStatus = LoginManager.getLoginStatus();
                if (LoginManager.login(null, loginStatus.loginResult.factoryName, loginStatus.inputPassword, true)) {
                    AccountActivity.this.listActivity.finish();
                }
            }
        }
    }
}

/*
 * Label template browser with a ViewPager of two tabs. Tab 0 is local labels. Tab 1 is either a
 * login form or, once the user is logged in to the cloud, a user list plus cloud labels. The pager
 * adapter holds the local list and one of the login and cloud panels, and refreshLoginState swaps
 * them when the login state changes. onCreate registers handlers on the local-label, cloud-label
 * and login change events to reload the lists, and onDestroy removes them. The selected tab is
 * kept in a static field, so a new instance opens on the tab last shown.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.Preferences;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.res.Resources2;
import com.syrovia.view.DialogUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzFrameLayout;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzPagerAdapter;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.SoftInputUtils;
import com.syrovia.view.ViewUtils;
import com.syrovia.view.menu.Item;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.NameValueMenuItem;
import com.syrovia.weida_label.labelitem.FullIosLabelItem;
import com.syrovia.weida_label.labelitem.FullLabelItem;
import com.syrovia.weida_label.labelitem.PartLabelItem;
import com.syrovia.weida_label.manager.LabelsManager;
import com.syrovia.weida_label.manager.LabelsManager.LabelInfo;
import com.syrovia.weida_label.manager.LoginManager;
import com.syrovia.weida_label.manager.UserManager;
import com.syrovia.weida_label.model.Login;
import com.syrovia.weida_label.model.Login.LoginStatus;
import com.syrovia.weida_label.model.User.FactoryUserInfo;
import com.syrovia.weida_label.model.User.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表
 */
@SuppressLint("HandlerLeak")
public class TemplateListActivity extends DzActivity {
    /**
     * localList shows local labels. userList and cloudList are looked up inside cloudPanel, so
     * they are only visible while that panel is in the pager.
     */
    private DzListView localList, cloudList, userList;
    private ViewPager viewPager;
    private DzPagerAdapter pagerAdapter;
    private View searchContainer;
    private EditText searchEditor;
    /**
     * Only one of these two panels is in the pager at a time, chosen by the cloud login state.
     */
    private View loginPanel, cloudPanel;
    private ItemsAdapter localAdapter, userAdapter, cloudAdapter;

    /**
     * Tab the indicator bar was last animated to. It starts at -1, so the first selectPage call
     * that runs while indicatorWidth is positive always positions the bar.
     */
    private int lastPageIndex = -1;
    /**
     * Static, so it outlives the activity and sets the starting tab of the next instance. 0
     * selects the local radio and 1 the cloud radio.
     */
    static public int currentPage = 0;
    RadioButton localRadio;
    private RadioButton cloudRadio;
    View pagerBar;
    /**
     * selectPage moves the indicator bar only while this is positive.
     */
    int indicatorWidth = -1;

    public static void start(Context context, ActivityCallback callback) {
        LoginManager.version();
        launch(TemplateListActivity.class, context, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab is captured before any setup. refreshLoginState below calls selectPage(1) when
        // logged in to the cloud, which overwrites currentPage. The final selectPage(tab) restores
        // the saved tab.
        int tab = currentPage;

        setContentView(Resources2.LayoutRes.activity_templatelist);
        setTitleLabel(Integer.valueOf(Resources2.StringRes.main_func_labels));

        searchContainer = findViewById(Resources2.IdRes.search_container);

        searchEditor = (EditText) findViewById(Resources2.IdRes.search_editor);

        localRadio = (RadioButton) findViewById(Resources2.IdRes.pager_radio_local);

        cloudRadio = (RadioButton) findViewById(Resources2.IdRes.pager_radio_cloud);

        pagerBar = findViewById(Resources2.IdRes.pager_bar);

        viewPager = (ViewPager) findViewById(Resources2.IdRes.temp_pager);

        pagerAdapter = new DzPagerAdapter();

        // All three panels are added. The one that does not match the cloud login state is then
        // removed, leaving the local list plus either the login panel or the cloud panel.
        pagerAdapter.addView(localList = (DzListView) findViewById(Resources2.IdRes.temp_panel_local));
        pagerAdapter.addView(loginPanel = findViewById(Resources2.IdRes.temp_panel_login));
        pagerAdapter.addView(cloudPanel = findViewById(Resources2.IdRes.temp_panel_cloud));
        pagerAdapter.removeView2(LoginManager.isLoginCloud() ? loginPanel : cloudPanel);

        userList = (DzListView) cloudPanel.findViewById(Resources2.IdRes.temp_list_user);
        cloudList = (DzListView) cloudPanel.findViewById(Resources2.IdRes.temp_list_cloud);

        // The name shown in the login field is picked in order. First the user name typed at the
        // last login, then the factory of the connected printer's device, then the configured
        // factory name, then a fixed literal. Example: with nothing typed and no connected
        // printer, the configured value is used if it is not empty.
        String factoryName;
        // The lock guards the shared login status while it is read.
        synchronized (DzApplication.lock) {
            factoryName = LoginManager.getLoginStatus().inputUserName;
        }
        if (TextUtils.isEmpty(factoryName)) {
            DzPrinterInfo printerInfo = DzPrinterManager.getCurrentPrinter();
            if (printerInfo != null && printerInfo.isConnected()) {
                // The printer lookup runs only for a connected printer, and a null result leaves
                // the name empty for the next fallback.
                Login.LoginResult loginResult = LoginManager.getPrinterFactoryID(printerInfo.mDeviceName);
                if (loginResult != null)
                    factoryName = loginResult.factoryName;
            }
        }
        if (TextUtils.isEmpty(factoryName))
            factoryName = DzConfig.getString(Resources2.StringRes.factory_name);
        if (TextUtils.isEmpty(factoryName))
            factoryName = "示例公司";
        ViewUtils.setText((EditText) loginPanel.findViewById(Resources2.IdRes.login_name), factoryName);


        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new TemplatePageChangeListener(this));


        // Restores whether the user list is expanded, defaulting to expanded. The expand tool is
        // shown only while the list is hidden, and the reverse.
        if (Preferences.getInstance().getBoolean("TemplateList_ExpandUserList", true)) {
            cloudPanel.findViewById(Resources2.IdRes.tool_expand_user_list).setVisibility(View.GONE);
            cloudPanel.findViewById(Resources2.IdRes.cont_list_user).setVisibility(View.VISIBLE);
        } else {
            cloudPanel.findViewById(Resources2.IdRes.cont_list_user).setVisibility(View.GONE);
            cloudPanel.findViewById(Resources2.IdRes.tool_expand_user_list).setVisibility(View.VISIBLE);
        }

        localList.setAdapter(localAdapter = new ItemsAdapter());
        // The handler is kept in a field so onDestroy can remove this exact instance. Loading
        // right after registering fills the list with the labels already known.
        LabelsManager.sLocalLabels.piLabelChanged.addHandler(localLabelListener = new TemplateListReloadHandler(this));
        loadLocalLabels();
        localList.setOnItemClickListener(itemClickListener);

        userList.setAdapter(userAdapter = new ItemsAdapter());
        cloudList.setAdapter(cloudAdapter = new ItemsAdapter());
        // Same pattern for cloud labels. loadCloudLabels yields an empty list unless logged in to
        // the cloud.
        LabelsManager.sCloudLabels.piLabelChanged.addHandler(cloudLabelListener = new TemplateListRefreshHandler(this));
        loadCloudLabels();
        cloudList.setOnItemClickListener(itemClickListener);

        // Registers for login changes and then applies the current state once with code 11. That
        // is the code that swaps panels and reloads users and labels.
        LoginManager.piLoginChanged.addHandler(loginStateListener = new TemplateListMessageHandler(this));
        refreshLoginState(11);

        ((DzFrameLayout) findViewById(Resources2.IdRes.pbar_container)).setOnSizeChangedListener(new TemplateListLayoutListener(this));

        selectPage(tab, false);

        LoginManager.version();
    }


    private Handler localLabelListener;
    private Handler loginStateListener;
    private Handler cloudLabelListener;

    @Override
    protected void onDestroy() {
        // Unregistering stops the shared managers from calling into this activity after it is
        // destroyed.
        LabelsManager.sLocalLabels.piLabelChanged.removeHandler(localLabelListener);
        LoginManager.piLoginChanged.removeHandler(loginStateListener);
        LabelsManager.sCloudLabels.piLabelChanged.removeHandler(cloudLabelListener);
        super.onDestroy();
    }

    private String lastUserId;

    /**
     * Updates the static tab index. When the tab differs from the one last animated to and the
     * indicator width is known, it animates the bar and refreshes the cloud list on entering tab
     * 1. Then it checks the matching radio and moves the pager if needed.
     */
    protected void selectPage(int index, boolean smoothScroll) {
        if (currentPage != index) {
            currentPage = index;
        } else
            smoothScroll = false;
        if (lastPageIndex != currentPage && indicatorWidth > 0) {
            // Any index other than 1, including the initial -1, maps to the local radio.
            View lv = (lastPageIndex == 1 ? cloudRadio : localRadio);
            View cv = (currentPage == 1 ? cloudRadio : localRadio);
            // With smoothScroll the bar slides from the old radio's left edge to the new one over
            // 200 ms. Otherwise start and end are equal with zero duration, so it jumps. Example:
            // smooth local to cloud translates from localRadio.getLeft() to cloudRadio.getLeft().
            int sl = smoothScroll ? lv.getLeft() : cv.getLeft();
            int el = cv.getLeft();

            Animation animation = new TranslateAnimation(sl, el, 0, 0);
            // setFillAfter keeps the bar at the end position once the animation finishes.
            animation.setFillAfter(true);
            animation.setDuration(smoothScroll ? 200 : 0);
            pagerBar.startAnimation(animation);

            lastPageIndex = currentPage;

            if (lastPageIndex == 1) {
                // Each time the bar moves onto the cloud tab, the cloud list is asked to refresh
                // with false.
                LabelsManager.sCloudLabels.refreshCloudLabelsList(false);
            }
        }
        (index == 1 ? cloudRadio : localRadio).setChecked(true);
        // The pager is moved only when it is not already on that page.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, smoothScroll);
        }
    }

    /**
     * Only codes 11 and 12 get past the switch. Code 12 just updates the title name, and any other
     * code returns with no change. Code 11 while logged in to the cloud: show the cloud panel,
     * show or hide user info by login type, clear the password field, reload users, go to the
     * cloud tab, and reload labels if the user changed. Code 11 while not logged in, with a login
     * type other than 90: show the login panel, then focus a login field if the cloud tab was last
     * shown.
     */
    protected void refreshLoginState(int loginType) {
        switch (loginType) {
            case 11: {
                if (LoginManager.isLoginCloud()) {
                    // The panel swap runs only when the cloud panel is missing.
                    // notifyDataSetChanged makes the pager pick up the new page set.
                    if (!pagerAdapter.containsView(cloudPanel)) {
                        pagerAdapter.addView(cloudPanel);
                        pagerAdapter.removeView2(loginPanel);
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // Login types 3 and 4 hide the user info block. Every other type shows it and
                    // redraws the user rows.
                    switch (LoginManager.getLoginType()) {
                        case 3:
                        case 4:
                            cloudPanel.findViewById(Resources2.IdRes.cont_user_info).setVisibility(View.GONE);
                            break;
                        default:
                            cloudPanel.findViewById(Resources2.IdRes.cont_user_info).setVisibility(View.VISIBLE);
                            userAdapter.notifyDataSetChanged();
                            break;
                    }
                    loginPanel.findViewById(Resources2.IdRes.login_factory).setVisibility(View.GONE);
                    ((EditText) loginPanel.findViewById(Resources2.IdRes.login_password)).setText("");
                    loadUserList();
                    selectPage(1, false);

                    // The comparison is null-safe. Labels reload only when the logged-in user ID
                    // differs from the last one seen, so repeated refreshes for the same user keep
                    // the current rows.
                    if (!StringUtils.equalsNullSafe(lastUserId, LoginManager.getLoginUserID())) {
                        lastUserId = LoginManager.getLoginUserID();
                        loadCloudLabels();
                    }
                } else if (LoginManager.getLoginType() != 90) {
                    if (!pagerAdapter.containsView(loginPanel)) {
                        pagerAdapter.addView(loginPanel);
                        pagerAdapter.removeView2(cloudPanel);
                        pagerAdapter.notifyDataSetChanged();

                        // Clearing lastUserId makes the next cloud login always count as a new
                        // user. loadCloudLabels here empties the cloud list because the user is no
                        // longer logged in to the cloud.
                        lastUserId = null;
                        loadCloudLabels();
                        ViewUtils.setText(cloudRadio, Integer.valueOf(Resources2.StringRes.label_cloud_folder));
                    }
                    // Login type 91 shows the factory field. The keyboard is raised only when the
                    // cloud tab is the one last animated to.
                    switch (LoginManager.getLoginType()) {
                        case 91:
                            loginPanel.findViewById(Resources2.IdRes.login_factory).setVisibility(View.VISIBLE);
                            if (lastPageIndex == 1) {
                                SoftInputUtils.showSoftInput(loginPanel.findViewById(Resources2.IdRes.login_factory));
                            }
                            break;
                        default:
                            if (lastPageIndex == 1) {
                                // Focuses the name field when it is empty, otherwise the password
                                // field.
                                if (TextUtils.isEmpty(((EditText) loginPanel.findViewById(Resources2.IdRes.login_name)).getText().toString())) {
                                    SoftInputUtils.showSoftInput(loginPanel.findViewById(Resources2.IdRes.login_name));
                                } else {
                                    SoftInputUtils.showSoftInput(loginPanel.findViewById(Resources2.IdRes.login_password));
                                }
                            }
                            break;
                    }
                }
                break;
            }
            case 12:
                break;
            default:
                return;
        }
        updateLoginName();
    }

    /**
     * While the user list is visible and the cloud panel is in the pager, the title option shows
     * the factory name from the login result. Otherwise it shows LoginManager.getLoginShown().
     */
    protected void updateLoginName() {
        if (ViewUtils.isVisibleChain(cloudPanel.findViewById(Resources2.IdRes.cont_list_user)) && pagerAdapter.containsView(cloudPanel)) {
            setTitleOptionText(LoginManager.getLoginResult().factoryName);
        } else {
            setTitleOptionText(LoginManager.getLoginShown());
        }
    }

    /**
     * After the base handling, opens the account screen, but only while logged in to the cloud.
     */
    @Override
    public void onTitleOptionClick(View view) {
        super.onTitleOptionClick(view);
        if (LoginManager.isLoginCloud())
            AccountActivity.start(this, null);
    }

    /**
     * Adds one full row for each local label with a positive file size. A null list or zero-size
     * entries add nothing. The local tab caption gets the count appended. For example, 3 labels
     * give the folder name followed by " (3)"; with none it shows the plain name.
     */
    protected void loadLocalLabels() {
        List<Item> items = new ArrayList<>();

        List<LabelInfo> labels = LabelsManager.sLocalLabels.getLabels();
        if (labels != null) {
            for (LabelInfo labelInfo : labels) {
                if (labelInfo.fileSize > 0) {
                    items.add(new FullIosLabelItem(labelInfo));
                }
            }
        }
        localAdapter.setItems(items);
        localList.refreshAdapter();

        if (items.size() <= 0) {
            ViewUtils.setText(localRadio, Integer.valueOf(Resources2.StringRes.label_local_folder));
        } else {
            ViewUtils.setText(localRadio, ResourceUtils.getString2(Resources2.StringRes.label_local_folder) + " ("
                    + items.size() + ")");
        }
    }


    /**
     * Null info does nothing. Otherwise it shows a cancel/OK dialog with one listener bound to
     * this activity and the label, and a no-op listener for the other button.
     */
    protected void confirmDeleteLabel(LabelInfo info) {
        if (info != null) {
            DialogUtils.showCancelOkDialog(this,
                    Integer.valueOf(Resources2.StringRes.msg_local_delete_title),
                    Integer.valueOf(Resources2.StringRes.msg_local_delete_message),
                    new LabelDeleteConfirmListener(this, info),
                    DialogUtils.noOpListener);
        }
    }

    /**
     * Empty unless the label list is non-null and the user is logged in to the cloud. Labels with
     * a positive size get compact PartLabelItem rows while the user list is visible and
     * FullLabelItem rows otherwise, which is why expanding or collapsing reloads this list. The
     * caption count works as for local labels.
     */
    protected void loadCloudLabels() {
        List<Item> items = new ArrayList<>();

        List<LabelInfo> labels = LabelsManager.sCloudLabels.getLabels();
        if (labels != null && LoginManager.isLoginCloud()) {
            final boolean onlyName = ViewUtils.isVisibleChain(cloudPanel.findViewById(Resources2.IdRes.cont_list_user));
            for (LabelInfo labelInfo : labels) {
                if (labelInfo.fileSize > 0) {
                    if (onlyName) {
                        items.add(new PartLabelItem(labelInfo));
                    } else {
                        items.add(new FullLabelItem(labelInfo));
                    }
                }
            }
        }
        cloudAdapter.setItems(items);
        cloudList.refreshAdapter();

        if (items.size() <= 0) {
            ViewUtils.setText(cloudRadio, Integer.valueOf(Resources2.StringRes.label_cloud_folder));
        } else {
            ViewUtils.setText(cloudRadio, ResourceUtils.getString2(Resources2.StringRes.label_cloud_folder) + " ("
                    + items.size() + ")");
        }
    }

    protected void onCloudLabelSelected(LabelInfo info) {
    }

    /**
     * One listener instance serves both the local and the cloud label lists.
     */
    protected AdapterView.OnItemClickListener itemClickListener = new TemplateItemClickListener(this);

    /**
     * Tab clicks switch with smooth scrolling, and only when another tab is current.
     */
    public void onPagerLocalClick(View view) {
        if (currentPage != 0)
            selectPage(0, true);
    }

    public void onPagerCloudClick(View view) {
        if (currentPage != 1)
            selectPage(1, true);
    }

    /**
     * Toggles the search box. Opening clears the previous text and raises the keyboard; closing
     * hides the keyboard first.
     */
    public void onSearchStartClick(View view) {
        if (searchContainer.getVisibility() == View.VISIBLE) {
            SoftInputUtils.hideSoftInput(searchEditor);
            searchContainer.setVisibility(View.GONE);
        } else {
            searchEditor.setText("");
            searchContainer.setVisibility(View.VISIBLE);
            SoftInputUtils.showSoftInput(searchEditor);
        }
    }

    /**
     * The factory name is read only while its field is visible, and an empty one is rejected only
     * for login type 91. Otherwise it may pass as null or empty. The user name is trimmed and
     * required. The password is not trimmed and goes through StringUtils.toHashKey before login.
     */
    public void onLoginClick(View view) {
        String factoryName = null;
        if (loginPanel.findViewById(Resources2.IdRes.login_factory).getVisibility() == View.VISIBLE) {
            factoryName = ((EditText) loginPanel.findViewById(Resources2.IdRes.login_factory)).getText().toString().trim();
            if (TextUtils.isEmpty(factoryName)
                    && LoginManager.getLoginType() == 91) {
                ToastUtils.makeToast(Resources2.StringRes.msg_factory_name_cant_empty);
                SoftInputUtils.showSoftInput(loginPanel.findViewById(Resources2.IdRes.login_factory));
                return;
            }
        }
        String userName = ((EditText) loginPanel.findViewById(Resources2.IdRes.login_name)).getText().toString().trim();
        String password = ((EditText) loginPanel.findViewById(Resources2.IdRes.login_password)).getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.makeToast(Resources2.StringRes.msg_user_name_cant_empty);
            SoftInputUtils.showSoftInput(loginPanel.findViewById(Resources2.IdRes.login_name));
        } else {
            SoftInputUtils.hideSoftInputFromActivity(this);
            LoginManager.login(factoryName, userName, StringUtils.toHashKey(password));
        }
    }

    public void onSearchCancelClick(View view) {
        SoftInputUtils.hideSoftInputFromActivity(this);
        searchContainer.setVisibility(View.GONE);
    }

    /**
     * Expanding and collapsing save the choice at once with commit. Both then refresh the title
     * and the cloud rows, since each depends on whether the user list is visible.
     */
    public void onExpandUserListClick(View view) {
        cloudPanel.findViewById(Resources2.IdRes.tool_expand_user_list).setVisibility(View.GONE);
        cloudPanel.findViewById(Resources2.IdRes.cont_list_user).setVisibility(View.VISIBLE);
        Preferences.getInstance().putBoolean("TemplateList_ExpandUserList", true).commit();

        updateLoginName();
        loadCloudLabels();
    }

    public void onCollapseUserListClick(View view) {
        cloudPanel.findViewById(Resources2.IdRes.cont_list_user).setVisibility(View.GONE);
        cloudPanel.findViewById(Resources2.IdRes.tool_expand_user_list).setVisibility(View.VISIBLE);
        Preferences.getInstance().putBoolean("TemplateList_ExpandUserList", false).commit();

        updateLoginName();
        loadCloudLabels();
    }

    /**
     * Reads the user list and the login type together under the lock. Login types 1 and 2 put a
     * factory row first and list every user. A footer row always ends the list.
     */
    protected void loadUserList() {
        ItemsBuilder items = new ItemsBuilder();
        boolean showAll = false;
        List<UserInfo> infos;
        synchronized (DzApplication.lock) {
            infos = UserManager.sUserManager.getUserInfos().items;
            switch (LoginManager.getLoginType()) {
                case 1:
                case 2:
                    showAll = true;
                    items.addItem(new FactoryUserItem(LoginManager.getLoginResult()));
                    break;
                default:
                    break;
            }
        }
        for (UserInfo userInfo : infos) {
            // Without factory login only publicly visible users are listed
            if (!showAll && !userInfo.hasPublicVisit()) {
                continue;
            }
            items.addItem(new UserItem(userInfo));
        }
        items.addFooter();
        userAdapter.setItems(items);
        userList.refreshAdapter();
    }

    /**
     * Row for the factory account itself. It shows the factory name and is highlighted while the
     * login type is 1. A click logs in with a null factory and the factory name as the user name,
     * keeping the current password.
     */
    class FactoryUserItem extends UserItem {
        public FactoryUserItem(FactoryUserInfo content) {
            super(content);
        }

        public FactoryUserInfo getFactoryInfo() {
            return (FactoryUserInfo) content;
        }

        @Override
        protected Object getContent() {
            return getFactoryInfo().factoryName;
        }

        @Override
        protected boolean isActive() {
            return LoginManager.getLoginType() == 1;
        }

        @Override
        public void onClick(View v) {
            synchronized (DzApplication.lock) {
                LoginStatus status = LoginManager.getLoginStatus();
                LoginManager.login(null, getFactoryInfo().factoryName, status.inputPassword, true);
            }
        }
    }

    /**
     * Row showing one user's name, highlighted when its user ID matches the logged-in user ID
     * ignoring case. A click logs in as that user with the current factory name and password,
     * under the shared lock.
     */
    class UserItem extends NameValueMenuItem {
        public UserItem(UserInfo content) {
            super(null, content, null, 8);
        }

        public UserInfo getUserInfo() {
            return (UserInfo) content;
        }

        @Override
        protected Object getContent() {
            return getUserInfo().username;
        }

        @Override
        protected View createView(View convertView, ViewGroup parent) {
            // Both colour branches are set on every bind, so a reused row view never keeps the
            // highlight of the row it showed before.
            convertView = super.createView(convertView, parent);
            if (convertView != null) {
                View layout = convertView;
                TextView name = (TextView) convertView.findViewById(Resources2.IdRes.listitem_name);
                if (isActive()) {
                    layout.setBackgroundColor(ResourceUtils.getColor2(Resources2.ColorRes.iOS_selectedColor));
                    name.setTextColor(ResourceUtils.getColor2(Resources2.ColorRes.foreground_on_dark));
                } else {
                    layout.setBackgroundColor(ResourceUtils.getColor2(Resources2.ColorRes.iOS_groupBackColor));
                    name.setTextColor(ResourceUtils.getColor2(Resources2.ColorRes.foreground_on_light));
                }
            }
            return convertView;
        }

        protected boolean isActive() {
            return StringUtils.equalsIgnoreCase(LoginManager.getLoginUserID(), getUserInfo().userID);
        }

        @Override
        public void onClick(View v) {
            synchronized (DzApplication.lock) {
                LoginStatus status = LoginManager.getLoginStatus();
                LoginManager.login(status.loginResult.factoryName, getUserInfo().username, status.inputPassword, true);
            }
        }
    }
}

/*
 * List row for one user. The UserInfo is kept as the Item content and shown as the name and either
 * the phone or a no-phone marker. For login types 1 and 2 it also shows the manage-password and
 * public-visit markers.
 */
package com.syrovia.weida_label.menuitem;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.res.Resources2.IdRes;
import com.syrovia.res.Resources2.LayoutRes;
import com.syrovia.view.ViewUtils;
import com.syrovia.view.menu.Item;
import com.syrovia.weida_label.manager.LoginManager;
import com.syrovia.weida_label.model.User;

public class UserItem extends Item {

    public UserItem(User.UserInfo userInfo) {
        // The UserInfo is stored as content with no icon. getUserInfo and createView cast it back,
        // so content must stay a non-null UserInfo.
        super(null, userInfo);
    }

    public User.UserInfo getUserInfo() {
        return (User.UserInfo) content;
    }

    @Override
    protected View createView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_userinfo_ios, null);
        }

        ImageView iv = (ImageView) convertView.findViewById(IdRes.listitem_icon_begin);
        TextView tv1 = (TextView) convertView.findViewById(IdRes.listitem_name);
        TextView tv2 = (TextView) convertView.findViewById(IdRes.listitem_phone);
        // Without the name view null is returned; the icon and phone views are not checked.
        if (tv1 == null) {
            return null;
        }

        User.UserInfo userInfo = (User.UserInfo) content;
        iv.setVisibility(ViewUtils.setImageContent(iv, icon) ? View.VISIBLE : View.GONE);
        ViewUtils.setText(tv1, userInfo.username);
        // TextUtils.isEmpty treats a null phone and an empty one alike: the phone view is hidden
        // and the no-phone marker is shown instead.
        if (TextUtils.isEmpty(userInfo.userPhone)) {
            tv2.setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_noPhone).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(IdRes.listitem_noPhone).setVisibility(View.GONE);
            ViewUtils.setText(tv2, userInfo.userPhone);
            tv2.setVisibility(View.VISIBLE);
        }

        // For types 1 and 2 each marker follows its user flag. Any other login type hides both, so
        // a recycled row drops stale markers.
        switch (LoginManager.getLoginType()) {
            case 1:
            case 2:
                convertView.findViewById(IdRes.listitem_managerPassword).setVisibility(
                        userInfo.hasManagePassword ? View.VISIBLE : View.GONE);
                convertView.findViewById(IdRes.listitem_publicVisit).setVisibility(
                        userInfo.hasPublicVisit() ? View.VISIBLE : View.GONE);
                break;
            default:
                convertView.findViewById(IdRes.listitem_managerPassword).setVisibility(View.GONE);
                convertView.findViewById(IdRes.listitem_publicVisit).setVisibility(View.GONE);
                break;
        }
        return convertView;
    }
}

/*
 * A top-level activity whose title bar has no back button and which needs two back presses to
 * quit. The first press shows a toast naming the app and schedules it to be hidden after 2000 ms.
 * The second press cancels the toast and runs the inherited back handling.
 */
package com.syrovia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syrovia.common.DzConfig;
import com.syrovia.common.ToastUtils;

/**
 * 应用程序主框架
 */
public class DzMainActivity extends DzActivity {
    /**
     * Static, so it is shared by all instances. It starts from the config value and is overwritten
     * by isTitleIosStyle each time the title is bound.
     */
    protected static boolean preferIosStyle = DzConfig.getBoolean(R.string.dzview_prefer_iosstyle);

    protected boolean quitPending = false;

    @Override
    protected void bindTitleLeftClick(Bundle savedInstanceState) {
        View backIcon = ViewUtils.findView(this, R.id.title_backicon);
        if (backIcon != null) backIcon.setVisibility(View.GONE);

        View backText = ViewUtils.findView(this, R.id.title_backtext);
        if (backText != null) backText.setVisibility(View.GONE);

        preferIosStyle = isTitleIosStyle();
        if (!preferIosStyle) {
            setTitleLeft(R.drawable.app_icon);
        }
    }

    @Override
    protected void onDestroy() {
        ToastUtils.cancelToast();

        super.onDestroy();
    }

    @Override
    public void backPressedSuper() {
        if (!quitPending) {
            quitPending = true;

            String title = ResourceUtils.getString2(R.string.app_name);
            String message = ResourceUtils.getStringFormatted(R.string.dzview_back_quit_toast, title);
            Toast toast = ToastUtils.makeToast(this, message, Toast.LENGTH_LONG, this);

            MainHandler.getInstance().postDelayed(new ToastHideRunnable(this, toast), 2000);

        } else {
            ToastUtils.cancelToast();

            super.backPressedSuper();
        }
    }
}

package com.syrovia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.common.DzConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen: its own title bar above the content, a stack of popups, and a result
 * handed once to the callback it was launched with.
 */
public class DzActivity extends Activity {

    /**
     * Events of a launched screen. onOk or onCancel comes exactly once, when the screen is
     * destroyed after finishing.
     */
    public static class ActivityCallback {
        /**
         * Every method here does nothing, so a subclass overrides only the events it needs.
         */
        public void onOk(Activity activity, Object result) {
        }

        public void onCancel(Activity activity) {
        }

        /**
         * This is called after super.onPostCreate, when the screen's views exist.
         */
        public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        }

        /**
         * This is called on every destroy, including one followed by re-creation, and before
         * super.onDestroy.
         */
        public void onPrevDestroy(DzActivity activity) {
        }
    }

    /**
     * Hands onOk and onCancel on to the callback it wraps.
     */
    public static class ChainedCallback extends ActivityCallback {
        /**
         * A null next drops onOk and onCancel.
         */
        protected final ActivityCallback next;

        public ChainedCallback(ActivityCallback next) {
            this.next = next;
        }

        @Override
        public void onOk(Activity activity, Object result) {
            if (next != null) {
                next.onOk(activity, result);
            }
        }

        @Override
        public void onCancel(Activity activity) {
            if (next != null) {
                next.onCancel(activity);
            }
        }
    }

    protected static final String EXTRA_CALLBACK = "DzActivity.callback";

    /**
     * Callbacks cannot be parcelled, so they wait here for their screen, keyed by the number the
     * intent carries, until that screen finishes.
     */
    protected static final Map<Integer, ActivityCallback> callbacks = new HashMap<Integer, ActivityCallback>();

    /**
     * Keys start at 1 and only grow, so key 0, the default of a missing extra, never finds a
     * callback.
     */
    protected static int lastCallbackKey = 0;

    public static void launch(Class<? extends DzActivity> activityClass, Context context, ActivityCallback callback) {
        Intent intent = new Intent(context, activityClass);
        if (callback != null) {
            callbacks.put(++lastCallbackKey, callback);
            intent.putExtra(EXTRA_CALLBACK, lastCallbackKey);
        }
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        } else {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A DzActivity tells its own title style; any other context gets the configured one.
     */
    public static boolean isIosStyle(Context context) {
        return context instanceof DzActivity ? ((DzActivity) context).isTitleIosStyle()
                : DzConfig.getBoolean(R.string.dzview_prefer_iosstyle);
    }

    protected ActivityCallback callback;
    protected final DzPopupViews popupViews = new DzPopupViews(this);
    protected boolean titleIosStyle;
    /**
     * The title bar followed by the content set with setContentView.
     */
    protected LinearLayout contentRoot;
    protected boolean resultOk = false;
    protected Object result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or unknown key leaves callback null.
        callback = callbacks.get(getIntent().getIntExtra(EXTRA_CALLBACK, 0));
        titleIosStyle = DzConfig.getBoolean(R.string.dzview_prefer_iosstyle);
        contentRoot = (LinearLayout) getLayoutInflater().inflate(titleIosStyle ? R.layout.layout_title_ios : R.layout.layout_title_android, null);
        // The super call is needed because this class's own setContentView adds into contentRoot,
        // which is not in the window yet.
        super.setContentView(contentRoot);
        // The window flags are set at once; the posted task runs only after onCreate returns, when
        // subclasses have set their content.
        contentRoot.post(new ViewUpdateTask(new SystemBarTint(this)));
        // Subclasses may override this to bind the left title area differently.
        bindTitleLeftClick(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated against contentRoot without attaching it; the call below adds it.
        setContentView(getLayoutInflater().inflate(layoutResID, contentRoot, false));
    }

    /**
     * The view replaces the content set before and fills the space below the title bar.
     */
    @Override
    public void setContentView(View view) {
        // Child 0 is the title bar and is never removed.
        if (contentRoot.getChildCount() > 1) {
            contentRoot.removeViewAt(1);
        }
        // A height of 0 with weight 1 makes the content take all height left below the title bar.
        contentRoot.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (callback != null) {
            callback.onPostCreate(this, savedInstanceState);
        }
    }

    /**
     * The result goes to the callback only when the screen is really finishing, not when it is
     * destroyed to be created again.
     */
    @Override
    protected void onDestroy() {
        if (callback != null) {
            callback.onPrevDestroy(this);
        }
        super.onDestroy();
        if (isFinishing()) {
            // The entry stays while the screen is only being re-created, so the new instance finds
            // the same callback through the same intent.
            callbacks.remove(getIntent().getIntExtra(EXTRA_CALLBACK, 0));
            if (callback != null) {
                if (resultOk) {
                    callback.onOk(this, result);
                } else {
                    callback.onCancel(this);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish uses the close animation, whatever path finished the screen.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    /**
     * Records the result for the callback; the caller still finishes the screen.
     */
    public void finishOk(Object result) {
        this.result = result;
        resultOk = true;
    }

    public void setResultText(String text) {
        // The text becomes the ok result.
        finishOk(text);
    }

    public boolean isTitleIosStyle() {
        return titleIosStyle;
    }

    protected void bindTitleLeftClick(Bundle savedInstanceState) {
        findViewById(R.id.title_main_left).setOnClickListener(new TitleLeftClickListener(this));
    }

    public void onTitleLeftClick(View view) {
        onBackPressed();
    }

    /**
     * Wired to title_opttext and title_opticon by the title layouts.
     */
    public void onTitleOptionClick(View view) {
    }

    /**
     * Wired to title_opttext_2 and title_opticon_2 by the title layouts.
     */
    public void onTitleOption2Click(View view) {
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // contentRoot is null until onCreate has inflated the title bar; a title set before then
        // is not shown here.
        if (contentRoot != null) {
            ((TextView) findViewById(R.id.title_mainname)).setText(title);
        }
    }

    public void setTitleLabel(Object label) {
        setTitle(ResourceUtils.toText(label));
    }

    public void setTitleLeft(int drawable) {
        showTitleImage(R.id.title_mainicon, drawable);
    }

    public void setTitleLeftContent(Object icon, View.OnClickListener listener) {
        showTitleImage(R.id.title_backicon, icon);
        // This replaces the listener bound by bindTitleLeftClick.
        findViewById(R.id.title_main_left).setOnClickListener(listener);
    }

    public void setTitleOptionIcon(Object icon, View.OnClickListener listener) {
        showTitleImage(R.id.title_opticon, icon).setOnClickListener(listener);
    }

    public void setTitleOptionText(Object text) {
        TextView view = (TextView) findViewById(R.id.title_opttext);
        view.setVisibility(ViewUtils.setText(view, text) ? View.VISIBLE : View.GONE);
    }

    public void setTitleOptionEnabled(boolean enabled) {
        findViewById(R.id.title_opttext).setEnabled(enabled);
        findViewById(R.id.title_opticon).setEnabled(enabled);
    }

    protected ImageView showTitleImage(int id, Object image) {
        ImageView view = (ImageView) findViewById(id);
        view.setVisibility(ViewUtils.setImageContent(view, image) ? View.VISIBLE : View.GONE);
        return view;
    }

    public boolean showPopupView(DzPopupViews.Popup popup) {
        return popupViews.push2(popup);
    }

    /**
     * Back closes the topmost popup first.
     */
    @Override
    public void onBackPressed() {
        if (!popupViews.handleBackPressed()) {
            backPressedSuper();
        }
    }

    public void backPressedSuper() {
        // This skips the popup check and any override of onBackPressed, so a subclass can go back
        // without asking again.
        super.onBackPressed();
    }
}

/*
 * Hosts the label editor: a LabelView above a four-page ViewPager of tools, with radio buttons and
 * a sliding bar marking the page. It serves the label model's requests for images, logos, data
 * files, list choices and text, and routes each result to the callback it was given. A
 * DirtyTrackingEngine listens to the current label, so new, open and back first offer to save
 * unsaved edits. Refresh requests gather as bit flags that a delayed runnable applies together,
 * and loading the label is posted to run after onCreate.
 */
package com.syrovia.weida_label.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrovia.common.FileUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.engine.DirtyTrackingEngine;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ControlCollection;
import com.syrovia.editor.label.manager.ControlPicker;
import com.syrovia.editor.label.manager.picker.ContentRenamer;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.res.label.R;
import com.syrovia.view.DialogUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzFrameLayout;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzPagerAdapter;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.SoftInputUtils;
import com.syrovia.view.ViewUtils;
import com.syrovia.weida_label.manager.GlobalManager;
import com.syrovia.weida_label.manager.LabelsManager;

/**
 * Label editor: the label in full edit mode above four tool pages (label, insert, properties,
 * content), and the pickers the editor model asks for.
 */
public class EditorActivity extends DzActivity implements ControlCollection, LabelView.LabelViewListener {
    /**
     * Intent extra with the path of the control to select once the recently opened label has
     * loaded.
     */
    private static final String EXTRA_CONTROL_PATH = "EditorActivity.controlPath";

    /**
     * The label of startWithLabel, waiting for the editor to open it.
     */
    private static PropertyContainer newLabel;

    LabelView labelView;
    RadioButton[] pagerRadios;
    View pagerBar;
    /**
     * Offset per tab for the indicator bar; switchTab moves the bar to index times this value, so
     * tab 2 with 120 gives 240.
     */
    int defaultPosition;
    int currentTab;
    /**
     * Flags gathered by requestRefresh and scheduleRefresh; a zero value is what makes the next
     * request post a new update.
     */
    int pendingRefresh;
    int pendingPropertyFlags;
    /**
     * Set while the text input bar is open; finishInput hands the result for inputTarget to it and
     * then clears both.
     */
    ContentRenamer.RenameCallback inputCallback;
    Object inputTarget;

    private ViewPager viewPager;
    private DzPagerAdapter pagerAdapter;
    private DzListView propertyList, contentList;
    private ControlPropertyMenu propertyMenu;
    private ControlItemGroup contentGroup;
    private EditText inputEditor;
    /**
     * Waits for the result of the system image picker; onActivityResult uses it once and clears
     * it.
     */
    private ControlPicker.PickCallback imageCallback;
    /**
     * Listens to the current label; its dirty flag decides whether runAfterSaving asks before
     * acting.
     */
    private final DirtyTrackingEngine changes = new DirtyTrackingEngine();
    private final EditorSelectionListener selectionListener = new EditorSelectionListener(this);
    private final EditorProviderListener providerListener = new EditorProviderListener(this);

    /**
     * Opens the label opened last and selects the control at the path, which may be null.
     */
    public static void startWithName(Context context, String controlPath) {
        context.startActivity(new Intent(context, EditorActivity.class).putExtra(EXTRA_CONTROL_PATH, controlPath));
    }

    public static void startWithLabel(Context context, PropertyContainer label) {
        // Kept in a static field because the label does not travel in the intent;
        // restoreLabelState takes it and clears it.
        newLabel = label;
        startWithName(context, null);
    }

    public static void showPageDialog(Context context, LabelControl label) {
        ControlCount pageInfo = label.getValueHolder();
        // The dialog starts with the current page index and accepts only numbers;
        // LineValueInputListener gets the page holder and the label.
        InputDialog.show(context, R.string.DzLabelEditor_pageNo_prop_name, null,
                new InputDialog.InputDialogConfig(R.string.DzLabelEditor_pageNo_prop_name, String.valueOf(pageInfo.index),
                        ResourceUtils.formatPleaseInput(R.string.DzLabelEditor_pageNo_prop_name), InputType.TYPE_CLASS_NUMBER),
                new LineValueInputListener(pageInfo, label));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through DzActivity.setContentView, so the editor layout sits below the title bar.
        setContentView(R.layout.activity_editor);

        labelView = (LabelView) findViewById(R.id.main_label_viewer);
        labelView.setGlobalManager(GlobalManager.sGlobalManager);
        labelView.setEditorManager(this);

        inputEditor = (EditText) findViewById(R.id.input_content_editor);
        inputEditor.addTextChangedListener(new EditorTextWatcher(this));

        pagerRadios = new RadioButton[] {
                (RadioButton) findViewById(R.id.pager_radio_label), (RadioButton) findViewById(R.id.pager_radio_insert),
                (RadioButton) findViewById(R.id.pager_radio_property), (RadioButton) findViewById(R.id.pager_radio_content) };
        pagerBar = findViewById(R.id.pager_bar);
        propertyList = (DzListView) findViewById(R.id.tool_zone_property);
        contentList = (DzListView) findViewById(R.id.tool_zone_content);

        // The pages go in the order of the radio buttons.
        pagerAdapter = new DzPagerAdapter();
        pagerAdapter.addView(findViewById(R.id.tool_zone_label));
        pagerAdapter.addView(findViewById(R.id.tool_zone_insert));
        pagerAdapter.addView(propertyList);
        pagerAdapter.addView(contentList);
        viewPager = (ViewPager) findViewById(R.id.tool_zone_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new EditorPageChangeListener(this));
        ((DzFrameLayout) findViewById(R.id.pbar_container)).setOnSizeChangedListener(new EditorLayoutListener(this));
        // Called with smooth false, so the bar is placed at once even though currentTab already
        // equals the index; on a new instance both are 0.
        switchTab(currentTab, false);

        labelView.setEventListener(this);
        // The label loads from the view's queue, after onCreate has returned, not inside it.
        labelView.post(new EditorLoadRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handled while an image pick is pending; the field is cleared before the callback
        // runs, so the callback can start a new pick.
        if (imageCallback != null) {
            ControlPicker.PickCallback callback = imageCallback;
            imageCallback = null;
            // A cancelled pick, or one with no data, clears instead of picking.
            if (resultCode == RESULT_OK && data != null) {
                callback.onPicked(this, data.getData());
            } else {
                callback.onCleared(this);
            }
        }
    }

    /**
     * Back with unsaved changes asks whether to save them first.
     */
    @Override
    public void onBackPressed() {
        // With a popup open, back goes to DzActivity, which closes the topmost popup.
        if (popupViews.hasPopups()) {
            super.onBackPressed();
        } else {
            runAfterSaving(new Runnable() {
                @Override
                public void run() {
                    // backPressedSuper skips both this override and the popup check, since no
                    // popups are open here.
                    backPressedSuper();
                }
            });
        }
    }

    LabelControl currentLabel() {
        return labelView.getLabelControl();
    }

    /**
     * Opens the label of startWithLabel and saves it at once, or else the label opened last.
     */
    void restoreLabelState() {
        if (newLabel != null) {
            labelView.loadLabel(newLabel);
            // Cleared after loading, so a later start without a label reopens the recent one.
            newLabel = null;
            // Saved at once, so on success the new label has a file name and starts clean.
            saveLabel(null);
        } else if (labelView.loadLabelText(LabelsManager.getRecentOpened())) {
            // The control is selected only when the recent label loaded.
            currentLabel().selectControl(currentLabel().findControlByPath(getIntent().getStringExtra(EXTRA_CONTROL_PATH)));
        }
    }

    /**
     * Saves in place when newFileName is null, otherwise under newFileName.
     */
    boolean saveLabel(String newFileName) {
        boolean saved = newFileName == null ? labelView.saveLabel() : labelView.saveLabelAs(newFileName);
        // On success the dirty flag clears, the title shows the name (which may be new), and the
        // local label list is told of the change and of the file just opened.
        if (saved) {
            changes.setDirty(false);
            setTitle(currentLabel().getLabelName2());
            LabelsManager.sLocalLabels.onLabelChanged(currentLabel());
            LabelsManager.onLabelOpened(labelView.getFileName());
        }
        // The toast reports the outcome whether or not saving worked.
        ToastUtils.makeToast(saved ? R.string.msg_label_save_success : R.string.msg_label_save_failed);
        return saved;
    }

    /**
     * Runs the action at once, or after the user chose to save, not to save or to cancel.
     */
    void runAfterSaving(Runnable action) {
        if (!changes.isDirty()) {
            action.run();
            return;
        }
        AlertDialog.Builder builder = DialogUtils.createBuilder(this, null, Integer.valueOf(R.string.msg_label_save_confirm));
        // Each button hands the action to its own listener: one saves first, one runs the action
        // as it is, and cancel gets a no-op.
        builder.setPositiveButton(R.string.str_save, new SaveThenRunListener(this, action));
        builder.setNeutralButton(R.string.str_notsave, new RunOnConfirmListener(this, action));
        builder.setNegativeButton(R.string.str_cancel, new NoOpDialogListener(this));
        DialogUtils.showDialog(builder.create());
    }

    void addControl(BaseControl control) {
        // By default the control is added on top of all existing ones.
        addControl(control, true);
    }

    /**
     * A control not on top goes behind all others, as a background does.
     */
    void addControl(BaseControl control, boolean onTop) {
        if (control != null) {
            if (onTop) {
                currentLabel().addChild(control);
            } else {
                currentLabel().insertChild(0, control);
            }
            // The new control is selected whether it went on top or to the bottom.
            currentLabel().selectControl(control);
        }
    }

    public void onToolActionClick(View v) {
        // The six basic controls are created by type name and added on top; image and logo open a
        // picker instead of adding anything here.
        switch (v.getId()) {
            case R.id.tool_action_new:
                // New and open go through runAfterSaving, so unsaved edits are offered for saving
                // first.
                runAfterSaving(new EditorNewLabelRunnable(this));
                break;
            case R.id.tool_action_open:
                runAfterSaving(new TemplateOpenRunnable(this));
                break;
            case R.id.tool_action_save:
                saveLabel(null);
                break;
            case R.id.tool_action_saveas:
                InputDialog.show(this, R.string.tool_action_saveas, null,
                        new InputDialog.InputDialogConfig(R.string.dzp_label_name, currentLabel().getLabelName2(),
                                ResourceUtils.formatPleaseInput(R.string.dzp_label_name)),
                        new LabelNameInputListener(this));
                break;
            case R.id.tool_action_print:
                showPopupView(new PrintPopupView(this, labelView));
                break;
            case R.id.tool_action_text:
                addControl(currentLabel().createControl("Text"));
                break;
            case R.id.tool_action_barcode:
                addControl(currentLabel().createControl("Barcode"));
                break;
            case R.id.tool_action_qrcode:
                addControl(currentLabel().createControl("Qrcode"));
                break;
            case R.id.tool_action_line:
                addControl(currentLabel().createControl("Line"));
                break;
            case R.id.tool_action_rectangle:
                addControl(currentLabel().createControl("Rectangle"));
                break;
            case R.id.tool_action_date:
                addControl(currentLabel().createControl("Date"));
                break;
            case R.id.tool_action_image:
                pickImage(currentLabel(), new ImageSelectCallback(this));
                break;
            case R.id.tool_action_logo:
                pick(currentLabel(), new LogoSelectCallback(this));
                break;
        }
    }

    public void onPagerRadioClick(View v) {
        // The index of the clicked radio button is the tab to show.
        for (int i = 0; i < pagerRadios.length; i++) {
            if (pagerRadios[i] == v) {
                switchTab(i, true);
            }
        }
    }

    /**
     * Moves the indicator under the tab and shows its page; a smooth switch to the current tab
     * does nothing, so the pager's own callback does not restart the move.
     */
    void switchTab(int index, boolean smooth) {
        if (index != currentTab || !smooth) {
            // The bar slides from the old tab's offset to the new one; a call that is not smooth
            // snaps with zero duration, and fillAfter keeps the bar where the animation ends.
            Animation animation = new TranslateAnimation(currentTab * defaultPosition, index * defaultPosition, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(smooth ? 200 : 0);
            pagerBar.startAnimation(animation);
        }
        currentTab = index;
        pagerRadios[index].setChecked(true);
        // The pager moves only when it shows another page, so a call that comes from the pager's
        // own page change does not set it again.
        if (viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, smooth);
        }
    }

    /**
     * The tool pages take no taps while the pager is dragged.
     */
    void setToolZoneActive(boolean active) {
        // pagerAdapter.views holds the four pages added in onCreate.
        for (View page : pagerAdapter.views) {
            page.setEnabled(!active);
        }
    }

    public void onEditorLeftClick(View v) {
        currentLabel().canHandle(-1);
    }

    public void onEditorRightClick(View v) {
        currentLabel().canHandle(1);
    }

    public void onEditorPageClick(View v) {
        showPageDialog(this, currentLabel());
    }

    public void onInputFinishClick(View v) {
        finishInput(true);
    }

    public void onInputCancelClick(View v) {
        finishInput(false);
    }

    boolean hasInputControl() {
        return inputCallback != null;
    }

    private void finishInput(boolean ok) {
        // Requires an open input, since the callback is used without a null check; the field is
        // cleared and the bar hidden before the callback runs.
        ContentRenamer.RenameCallback callback = inputCallback;
        inputCallback = null;
        findViewById(R.id.title_input).setVisibility(View.GONE);
        SoftInputUtils.hideSoftInput(inputEditor);
        if (ok) {
            // OK passes the text now in the bar; cancel passes only the target.
            callback.onPicked(inputTarget, inputEditor.getText().toString());
        } else {
            callback.onCleared(inputTarget);
        }
        inputTarget = null;
    }

    /**
     * State flags and property flags each gather until a PendingUpdateRunnable applies them 10 ms
     * later; the runnable clears each kind just before applying it.
     */
    void requestRefresh(int flags) {
        // Only the first request after a flush posts: with pending 0 a runnable goes out, and
        // later flags join it. For example, requestRefresh(2) then requestRefresh(0x1000) within
        // 10 ms posts once, leaving 0x1002 pending.
        postPendingUpdate(pendingRefresh);
        pendingRefresh |= flags;
    }

    void scheduleRefresh(int flags) {
        // Same scheme for property flags; the two fields post separately, so one burst of state
        // and property requests can post two runnables.
        postPendingUpdate(pendingPropertyFlags);
        pendingPropertyFlags |= flags;
    }

    private void postPendingUpdate(int pendingFlags) {
        if (pendingFlags == 0) {
            labelView.postDelayed(new PendingUpdateRunnable(this), 10);
        }
    }

    /**
     * Page number format (2) and page info (0x1000) show in the page bar.
     */
    void refreshState(int flags) {
        // Either bit is enough, so 0x1000 alone still refreshes the page bar.
        if ((flags & 0x1002) != 0) {
            refreshPageInfo();
        }
    }

    /**
     * Flag 0x10 comes from the selection list: the sheets are built again for the new selection.
     */
    void refreshByFlags(int flags) {
        if ((flags & 0x10) != 0) {
            refreshPropertyMenu();
        } else {
            // Other flags update the existing rows in place; propertyMenu and contentGroup must
            // already exist, which refreshPropertyMenu ensures when a label is set.
            propertyMenu.applyFlags(flags);
            contentGroup.applyFlags(flags);
        }
    }

    /**
     * The content page holds the first group of the selection's sheet, built apart so that no
     * row sits in both lists.
     */
    private void refreshPropertyMenu() {
        propertyMenu = new ControlPropertyMenu(currentLabel());
        contentGroup = new ControlPropertyMenu(currentLabel()).groups.get(0);
        propertyList.setAdapter(propertyMenu.buildMenu());
        contentList.setAdapter(contentGroup.buildMenu(true));
    }

    private void refreshPageInfo() {
        ControlCount valueHolder = currentLabel().getValueHolder();
        View pageInfoView = findViewById(R.id.main_container_page);
        // A label with no page holder hides the page bar completely.
        if (valueHolder == null) {
            pageInfoView.setVisibility(View.GONE);
        } else {
            ViewUtils.setText((TextView) pageInfoView.findViewById(R.id.tv_pageinfo), valueHolder.toString());
            // Each arrow is enabled only when a previous or next page exists.
            pageInfoView.findViewById(R.id.iv_pageleft).setEnabled(valueHolder.hasPrevious());
            pageInfoView.findViewById(R.id.iv_pageright).setEnabled(valueHolder.hasNext());
            pageInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A label without a file yet counts as changed, so leaving asks to save it.
     */
    @Override
    public void onControlChanged(LabelView view, LabelControl oldControl, LabelControl newControl) {
        if (oldControl != null) {
            // Every listener leaves the old label before joining the new one, so only the label on
            // screen reports changes and selection.
            oldControl.removeListener(changes);
            oldControl.removeListener(selectionListener);
            oldControl.removeListener(providerListener);
            oldControl.getSelectionManager().removeListener(selectionListener);
            oldControl.getSelectionManager().removeItemListener(providerListener);
        }
        if (newControl != null) {
            newControl.addListener(changes);
            newControl.addListener(selectionListener);
            newControl.addListener(providerListener);
            newControl.getSelectionManager().addListener(selectionListener);
            newControl.getSelectionManager().addItemListener(providerListener);
            // A label that already has a file path starts clean.
            changes.setDirty(!FileUtils.isFilePath(newControl.getLabelName()));
            setTitle(newControl.getLabelName2());
            // Sheets and page bar are rebuilt right away, not through the delayed flags.
            refreshPropertyMenu();
            refreshPageInfo();
        }
    }

    @Override
    public void onItemTouched(LabelView view, BaseControl.HitTestResult result) {
    }

    /**
     * The system picker; the callback gets the Uri of the picked image.
     */
    @Override
    public boolean pickImage(BaseControl control, ControlPicker.PickCallback callback) {
        // Only one image pick can be pending; a second call replaces the stored callback.
        imageCallback = callback;
        // Any result that arrives while imageCallback is set is taken as the result of this pick.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        return true;
    }

    /**
     * The logo list; the callback gets the Logo.LogoInfo picked.
     */
    @Override
    public boolean pick(BaseControl control, ControlPicker.PickCallback callback) {
        LogoListActivity.start(this, new EditorDialogCallback(this, callback));
        return true;
    }

    @Override
    public boolean selectDataFile(BaseControl control, String name, ControlPicker.PickCallback callback) {
        DataFileListActivity.start(this, new EditorInputOkCallback(this, callback));
        return true;
    }

    @Override
    public boolean pickFromList(BaseControl control, Object title, Iterable<?> values, int selectedIndex, ControlPicker.PickCallback callback) {
        // Returns whether the popup was shown, while the other pickers always return true.
        return showPopupView(new EditorListDialogCallback(this, this, title, values, selectedIndex, callback));
    }

    /**
     * The text input bar above the label; the text goes to the callback as it is typed.
     */
    @Override
    public boolean renameContent(BaseControl control, String oldName, ContentRenamer.RenameCallback callback) {
        inputEditor.setText(oldName);
        // The cursor goes to the end of the old name.
        inputEditor.setSelection(inputEditor.length());
        inputTarget = control;
        // A second call replaces a pending callback without notifying it; the bar stays open until
        // finish or cancel.
        inputCallback = callback;
        findViewById(R.id.title_input).setVisibility(View.VISIBLE);
        SoftInputUtils.showSoftInput(inputEditor);
        return true;
    }
}

/*
 * Main screen: shows the most recently opened label in a LabelView and the current printer with an
 * animated state icon, and offers entry points for printing, creating labels, opening templates
 * and settings. onCreate requests permissions, wires the views, initializes GlobalManager and
 * registers handlers for label changes and printer info; onDestroy unregisters both, calls
 * GlobalManager.fini and posts an ExitAppRunnable 100 ms later. requestRefresh gathers refresh
 * bits behind one delayed runner, and refreshViews acts on such bits, saving the label and
 * notifying LabelsManager when asked.
 */
package com.syrovia.weida_label.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.common.Logger2;
import com.syrovia.common.PermissionUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.data.DzPrinterInfo;
import com.syrovia.editor.Listener;
import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.res.label.R;
import com.syrovia.view.DzMainActivity;
import com.syrovia.view.DzWindow;
import com.syrovia.view.PrinterListActivity;
import com.syrovia.view.ViewUtils;
import com.syrovia.weida_label.manager.GlobalManager;
import com.syrovia.weida_label.manager.LabelsManager;

@SuppressLint({"InflateParams", "HandlerLeak"})
public class MainActivity extends DzMainActivity implements ViewPager.OnPageChangeListener {
	public static final Logger2 LOG = Logger2.getLogger("MainActivity");

    private TextView labelNameText;
    private LabelView labelViewer;
    protected final Listener.ChangeListener controlListener = new MainEditorListener(this);
	// Bits waiting for the runner posted by requestRefresh; the first nonzero value is what causes
	// a runner to be posted.
	protected int requestFlags;
    private TextView printerNameText;
    private AnimationDrawable printerStateAnim;
    private Handler labelChangedHandler;
    private Handler printerHandler;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Four permissions are requested up front; storage is checked again through
        // hasStoragePermission before a label is created.
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        PermissionUtils.requestPermission(this, Manifest.permission.BLUETOOTH);
        PermissionUtils.requestPermission(this, Manifest.permission.WAKE_LOCK);

		setContentView(R.layout.activity_main);

        initViews();

    	GlobalManager.init(this);
        labelChangedHandler = new LabelChangedHandler(this);
        printerHandler = new StatusHandler(this);
        LabelsManager.sLocalLabels.piLabelChanged.addHandler(labelChangedHandler);
    	DzPrinterManager.printerInfoNotifier.addHandler(printerHandler);
    	
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen density goes to the shared UnitConverter before refreshLabelView draws the first
        // label.
        UnitConverter.shared.setDensity(dm.density);

        refreshLabelView();
        refreshPrinterState();
        // BackgroundTaskRunner runs on the UI thread 3 seconds after creation, through the label
        // name view's message queue.
        labelNameText.postDelayed(new BackgroundTaskRunner(this), 3000);
	}

    private void initViews() {
        labelViewer = (LabelView) findViewById(R.id.main_label_viewer);
        labelNameText = (TextView) findViewById(R.id.tv_printlabel_name);
        printerStateAnim = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_printer_state)).getDrawable();
        printerNameText = (TextView) findViewById(R.id.tv_printer_name);

        labelViewer.setGlobalManager(GlobalManager.sGlobalManager);
        labelViewer.setEventListener(new MainLabelViewListener(this));

        setTitleLeftContent(Integer.valueOf(R.drawable.main_func_scan), new NotImplementedClickListener(this));
        setTitleOptionIcon(Integer.valueOf(R.drawable.main_func_setting), new ToolbarTaskClickListener(this));
        findViewById(R.id.main_func_print).setOnClickListener(new ToolbarPrintClickListener(this));
        findViewById(R.id.main_func_newlabel).setOnClickListener(new ToolbarNewClickListener(this));
        findViewById(R.id.main_func_labels).setOnClickListener(new MainToolbarClickListener(this));

        labelNameText.setOnClickListener(new MainToolbarClickListener2(this));
        findViewById(R.id.vg_printer_name).setOnClickListener(new PrinterListClickListener(this));

        onViewsReady();
    }

    @Override
	protected void onDestroy() {
        // Both handlers registered in onCreate are removed before GlobalManager is finalized.
        LabelsManager.sLocalLabels.piLabelChanged.removeHandler(labelChangedHandler);
    	DzPrinterManager.printerInfoNotifier.removeHandler(printerHandler);
    	GlobalManager.fini();

		super.onDestroy();
		
		// The exit runnable goes to the shared main handler with a 100 ms delay, so it runs only
		// after this destroy has returned.
		com.syrovia.view.MainHandler.getInstance().postDelayed(new ExitAppRunnable(this), 100);
    }

    private void onViewsReady() {

    }

	protected boolean hasStoragePermission() {
		return PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.DzCommon_readWriteExternalStorage);
	}

	// The new-label popup opens only when storage permission is granted; otherwise nothing is
	// shown.
	final void createNewLabel() {
		if (hasStoragePermission()) {
			showPopupView(new NewLabelPopupView(this, new EditLabelSelectListener(this)));
		}
	}
	
	// Checks in order: with no recently opened label it starts label creation, otherwise with no
	// printer connection it opens the printer list, and only then shows the print popup; each of
	// the first two cases also shows a toast saying why.
	final void onPrintClick() {
        if (TextUtils.isEmpty(LabelsManager.getRecentOpened())) {
            createNewLabel();
            ToastUtils.makeToast(R.string.msg_new_label_first);
        } else if (DzPrinterManager.isDisconnected()) {
			PrinterListActivity.launch(this, null);
            ToastUtils.makeToast(R.string.msg_connect_printer_first);
        } else {
            showPopupView(new PrintPopupView(this, labelViewer));
        }
    }

    final void openTemplates() {
        LabelsManager.waitAllReady();
        TemplateListActivity.start(this, new LabelOpenCallback(this));
    }

    final void onTaskClick() {
		new SettingsOpener(this).run();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

    protected LabelControl currentLabelControl() {
        return labelViewer.getLabelControl();
    }

    /** 刷新标签主界面显示 */
    void refreshLabelView() {
        String file = LabelsManager.getRecentOpened();
        if (TextUtils.isEmpty(file)) {
            findViewById(R.id.main_container_label_viewer).setVisibility(View.GONE);
            findViewById(R.id.main_container_main_alert).setVisibility(View.VISIBLE);
            labelViewer.loadLabel((PropertyContainer) null);
            labelNameText.setText(R.string.label_not_opened);
        } else {
            findViewById(R.id.main_container_main_alert).setVisibility(View.GONE);
            findViewById(R.id.main_container_label_viewer).setVisibility(View.VISIBLE);
            // The label is reloaded only when a different file is now the recent one (names
            // compared ignoring case) or another activity is on top, so returning to an unchanged
            // label keeps the current view; the name text changes only on reload.
            if (!StringUtils.equalsIgnoreCase(labelViewer.getFileName(), file) || DzWindow.getTopActivity() != this) {
                labelViewer.loadLabelText(file);
                labelNameText.setText(currentLabelControl().getLabelName2());
            }
        }
    }

    void refreshPrinterState() {
        printerNameText.setText(DzPrinterManager.getDisplayName());
        // Connecting plays the icon animation, Disconnected stops it on frame 0, and any other
        // state stops it on frame 2.
        switch (DzPrinterManager.getPrinterState()) {
            case Connecting:
                printerStateAnim.start();
                break;
            case Disconnected:
                printerStateAnim.stop();
                printerStateAnim.selectDrawable(0);
                break;
            default:
                printerStateAnim.stop();
                printerStateAnim.selectDrawable(2);
                break;
        }

        DzPrinterInfo printerInfo = DzPrinterManager.getCurrentPrinter();
        if (printerInfo != null && printerInfo.isConnected()) {
            // A connected printer's DPI goes to UnitConverter so sizes are converted for that
            // printer.
            UnitConverter.shared.setPrinterDpi(printerInfo.mPrinterDPI);
        }
    }

    public void onMainAlertClick(View v) {
        createNewLabel();
    }

    public void onEditorLeftClick(View v) {
        currentLabelControl().canHandle(-1);
    }

    public void onEditorRightClick(View v) {
        currentLabelControl().canHandle(1);
    }

    public void onEditorPageClick(View v) {
        EditorActivity.showPageDialog(this, currentLabelControl());
    }

    // Bit 0x1000 refreshes the page bar; bit 1 saves the label and, only when the save reports
    // success, tells LabelsManager that it changed. No other bit is looked at here.
    public void refreshViews(int flags) {
        if ((flags & 0x1000) != 0) {
            refreshPageInfo();
        }
        if ((flags & 1) != 0 && labelViewer.saveLabel()) {
            LabelsManager.sLocalLabels.onLabelChanged(currentLabelControl());
        }
    }

    protected void refreshPageInfo() {
        // A null value holder hides the page bar; otherwise the page text and the enabled state of
        // both arrows come from it.
        ControlCount valueHolder = currentLabelControl().getValueHolder();
        if (valueHolder == null) {
            findViewById(R.id.main_container_page).setVisibility(View.GONE);
        } else {
            View pageInfoView = findViewById(R.id.main_container_page);
            TextView pageText = (TextView) pageInfoView.findViewById(R.id.tv_pageinfo);
            ViewUtils.setText(pageText, valueHolder.toString());
            pageInfoView.findViewById(R.id.iv_pageleft).setEnabled(valueHolder.hasPrevious());
            pageInfoView.findViewById(R.id.iv_pageright).setEnabled(valueHolder.hasNext());
            pageInfoView.setVisibility(View.VISIBLE);
        }
    }

    // Merges requests: only the call that finds requestFlags at zero posts a PendingActionRunner
    // on the label view 10 ms later, and calls made while it is nonzero just OR their bits in.
    // Example: requestRefresh(1) and then requestRefresh(0x1000) before the runner leave flags at
    // 0x1001 with one runner posted.
    protected void requestRefresh(int flags) {
        if (requestFlags != 0) {
            requestFlags |= flags;
        } else {
            requestFlags |= flags;
            labelViewer.postDelayed(new PendingActionRunner(this), 10);
        }
    }
}

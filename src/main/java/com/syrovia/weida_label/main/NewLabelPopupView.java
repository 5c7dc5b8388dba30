/*
 * Popup that lets the user set up a new label before it is created. A preview LabelView gets a
 * free generated name, and its control is wrapped in a ControlItemGroup whose property rows make
 * up the option list. Cancel goes through the activity's back handling. Confirm pops the popup
 * with a runnable that passes the preview's LabelControl to the NewLabelCallback, so the edited
 * properties travel with that control.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.common.Logger2;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.properties.GapTypeProp;
import com.syrovia.editor.label.properties.HeightProp;
import com.syrovia.editor.label.properties.LabelEnumProperty;
import com.syrovia.editor.label.properties.LabelNameProp;
import com.syrovia.editor.label.properties.LabelWidthProperty;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.res.Resources2;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.DzPopupViews;
import com.syrovia.view.ViewUtils;
import com.syrovia.weida_label.manager.GlobalManager;
import com.syrovia.weida_label.manager.LabelsManager;

public class NewLabelPopupView extends DzPopupViews.Popup {
	public static final Logger2 LOG = Logger2.getLogger("NewPopupView");
	/**
	 * Package-visible so that NewPopupConfirmRunnable can read the edited control from it.
	 */
	LabelView labelViewer;
	private DzListView optionList;
	/**
	 * Set once in the constructor and read by NewPopupConfirmRunnable when the user confirms.
	 */
	NewLabelCallback callback;

	public interface NewLabelCallback {
        void onLabelCreated(Activity activity,LabelControl control);
    }

	public NewLabelPopupView(DzActivity activity, NewLabelCallback callback) {
		super(LayoutInflater.from(activity).inflate(Resources2.LayoutRes.popup_view_newlabel, null));
		this.callback = callback;
		// Runs after super has inflated the layout, because initViews looks up every view under
		// mRoot.
		initViews(this.mRoot);
	}

	private void initViews(View popRoot) {
		this.labelViewer = ((LabelView) this.mRoot
				.findViewById(Resources2.IdRes.new_label_viewer));
		this.labelViewer.setGlobalManager(GlobalManager.sGlobalManager);
		// The label starts with the first name not already used by a local label, so confirming
		// straight away gives a name that is not taken.
		this.labelViewer.getLabelControl().setLabelName(
				LabelsManager.sLocalLabels.getFirstUnusedName());
		this.optionList = ((DzListView) popRoot
				.findViewById(Resources2.IdRes.lv_opt_container));
		ControlItemGroup labelProp = new ControlItemGroup(
				this.labelViewer.getLabelControl());
		// Each property is built against the group and not kept in a variable, so only its
		// constructor can link it to the menu built below.
		new LabelNameProp(labelProp, false);
		new LabelWidthProperty(labelProp, false);
		new HeightProp(labelProp, false);
		new LabelEnumProperty(labelProp);
		new GapTypeProp(labelProp);
		labelProp.applyFlags(2);
		this.optionList.setAdapter(labelProp.buildMenu());

		// The first toolbar slot shows a back icon and cancel text and is wired to
		// NewPopupBackClickListener.
		ViewUtils.setImageContent(
				(ImageView) popRoot.findViewById(Resources2.IdRes.toolbar_func1_icon),
				Integer.valueOf(Resources2.DrawableRes.toolbar_icon_back));
		ViewUtils.setText(
				(TextView) popRoot.findViewById(Resources2.IdRes.toolbar_func1_name),
				Integer.valueOf(Resources2.StringRes.str_cancel));
		popRoot.findViewById(Resources2.IdRes.toolbar_func1).setOnClickListener(
				new NewPopupBackClickListener(this));

		// The second toolbar slot shows a new icon and text and is wired to
		// NewPopupConfirmClickListener, which starts the label creation.
		ViewUtils.setImageContent(
				(ImageView) popRoot.findViewById(Resources2.IdRes.toolbar_func2_icon),
				Integer.valueOf(Resources2.DrawableRes.toolbar_icon_new));
		ViewUtils.setText(
				(TextView) popRoot.findViewById(Resources2.IdRes.toolbar_func2_name),
				Integer.valueOf(Resources2.StringRes.str_new));
		popRoot.findViewById(Resources2.IdRes.toolbar_func2).setOnClickListener(
				new NewPopupConfirmClickListener(this));
	}
}

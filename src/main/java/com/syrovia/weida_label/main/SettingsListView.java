/*
 * Settings screen shown through DzListViewActivity as a grouped menu: printer, print history,
 * fonts, logos, default properties, language, an optional tutorial link, the current version and
 * an update check. The rows that act on a tap are small classes that hold this view and use its
 * listActivity or showLanguageChooser. The language chooser builds parallel value and name lists
 * with a separator after the first entry. It hands the values to LanguageSelectCallback so that a
 * chosen index maps back to a language.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.res.Resources2;
import com.syrovia.view.ChoiceListActivity;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.PrinterListMenuItem;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.CheckableItem;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.NameValueMenuItem;

import java.util.ArrayList;

public class SettingsListView extends ListActivityBase {
	/**
	 * Each call creates a new instance for the list activity to host, and the optional callback
	 * goes to the base class.
	 */
	public static void show(Context context, DzActivity.ActivityCallback callback) {
		DzListViewActivity.start(context, new SettingsListView(callback));
	}

	public SettingsListView(DzActivity.ActivityCallback callback) {
		super(callback);
	}

	@Override
	public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
		// The items are in place before the base onPostCreate runs.
		this.buildMenu();
		super.onPostCreate(activity, savedInstanceState);
	}

	protected void buildMenu() {
		listActivity.setTitle(Resources2.StringRes.main_func_setting);
		ItemsBuilder list = new ItemsBuilder();
		// Each header and footer pair wraps one group of rows in the list.
		list.addHeader();
		list.addItem(new PrinterListMenuItem(Resources2.DrawableRes.setting_printer));
		list.addFooter();
		list.addHeader();
		// The history row and the default-properties row are plain NameValueMenuItem objects with
		// no tap handling defined here.
		list.addItem(new NameValueMenuItem(Resources2.DrawableRes.setting_history,
						Resources2.StringRes.item_print_history, null));
		list.addFooter();
		list.addHeader();
		list.addItem(new FontManagerItem(this, Resources2.DrawableRes.setting_font, Resources2.StringRes.item_font_manager, null));
		list.addItem(new LogoListItem(this, Resources2.DrawableRes.setting_logo, Resources2.StringRes.item_logo_list, null));
		list.addItem(new NameValueMenuItem(Resources2.DrawableRes.setting_default, Resources2.StringRes.item_default_prop, null));
		list.addFooter();
		list.addHeader();
		list.addItem(new LanguageItem(this, Resources2.DrawableRes.setting_language, Resources2.StringRes.item_multi_language, null));
		list.addFooter();
		// The tutorial address comes from a string resource passed through mapCharTable, and the
		// tutorial group is added only when the result is non-empty.
		String url = StringUtils.mapCharTable(ResourceUtils.getString2(Resources2.StringRes.tutorial_url));
		if (!TextUtils.isEmpty(url)) {
			list.addHeader();
			list.addItem(new TutorialItem(this, Resources2.DrawableRes.setting_tutorial, Resources2.StringRes.item_use_tutorial, null, url));
			list.addFooter();
		}
		list.addHeader();
		// The row shows the installed versionName taken from the package info.
		list.addItem(new VersionItem(this, Integer.valueOf(Resources2.DrawableRes.setting_version),
				Integer.valueOf(Resources2.StringRes.item_current_version),
				DzApplication.getPackageInfo2().versionName, 4));
		list.addItem(new SettingsMenuItem(this, Integer.valueOf(Resources2.DrawableRes.setting_checknew),
				Integer.valueOf(Resources2.StringRes.item_check_newversion), null, 0));
		list.addFooter();
		this.setItemsFromBuilder(list);
	}

	protected void showLanguageChooser() {
		ArrayList<DzApplication.Language> valueList = new ArrayList<>();
		ArrayList<Object> nameList = new ArrayList<>();
		for (DzApplication.Language language : DzApplication.Language.values()) {
			valueList.add(language);
			nameList.add(ResourceUtils.getString2(language.getResId()));
		}
		// The null value at index 1 pairs with the separator name, so both lists stay the same
		// length and line up by index.
		valueList.add(1, null);
		nameList.add(1, CheckableItem.separator);
		// The separator inserted at index 1 shifts every language after the first by one
		int selectIndex = DzApplication.getSavedLanguage().ordinal();
		if (selectIndex > 0) {
			selectIndex += 1;
		}

		ChoiceListActivity.Choices choices = new ChoiceListActivity.Choices(Resources2.StringRes.item_multi_language, Resources2.StringRes.str_finish, selectIndex);
		choices.setItems(nameList);
		// LanguageSelectCallback gets valueList, including its null entry, so its indexes match
		// the displayed choices.
		ChoiceListActivity.launch(this.listActivity, choices, new LanguageSelectCallback(this, valueList));
	}

}

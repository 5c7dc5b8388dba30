/*
 * Applies the language chosen in a picker, where the returned data is an index into the language
 * list given at construction.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;

import com.syrovia.common.DzApplication;
import com.syrovia.view.DzActivity;

import java.util.ArrayList;

/**
 * 选择目标语言后的处理<br>
 */
class LanguageSelectCallback extends DzActivity.ActivityCallback {
    final SettingsListView settingsActivity;
    private final ArrayList<DzApplication.Language> languages;

    LanguageSelectCallback(SettingsListView settingsActivity, ArrayList<DzApplication.Language> languages) {
        this.settingsActivity = settingsActivity;
        this.languages = languages;
    }

    @Override
    public void onOk(Activity activity, Object data) {
        super.onOk(activity, data);
        // The data must be an Integer within the list's range, or the cast or the get throws.
        DzApplication.Language lang = languages.get((Integer)data);
        DzApplication.setLanguage(lang);
    }
}

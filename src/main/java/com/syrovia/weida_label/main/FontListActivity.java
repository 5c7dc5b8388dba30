/*
 * Shows the fonts grouped by group name, each row with its current status, and lets the user pick
 * one that is available. On creation it builds the list, registers a FontChangeHandler with the
 * font-change notifier and starts a version check. That handler later reloads the list or patches
 * single rows, and it is removed before the screen is destroyed. The title option button asks the
 * font manager to refresh its font info.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.syrovia.res.Resources2;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.menu.Item;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.weida_label.menuitem.FontItem;
import com.syrovia.weida_label.manager.FontManager;
import com.syrovia.weida_label.model.Font;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字体管理界面<br>
 */
@SuppressLint("HandlerLeak")
public class FontListActivity extends ListActivityBase implements AdapterView.OnItemClickListener {

    /**
     * Created in onPostCreate and unregistered in onPrevDestroy, so it is null before
     * onPostCreate.
     */
    protected Handler handler;
    /**
     * Keyed by the upper-cased font name and rebuilt by each loadFonts, so status updates reach
     * only rows of the latest list. If two fonts share a name apart from case, the later one takes
     * the key, although both still get rows.
     */
    protected final Map<String, FontItem> fontItems = new HashMap<String, FontItem>();

    /**
     * 启动字体管理界面
     */
    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzListViewActivity.start(context, new FontListActivity(callback));
    }

    protected FontListActivity(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        listActivity.setTitle(Resources2.StringRes.item_font_manager);
        listActivity.setTitleOptionText(Resources2.StringRes.str_refresh);

        listView.setOnItemClickListener(this);

        // 在列表中显示字体清单
        loadFonts();

        // 侦听字体升级消息
        handler = new FontChangeHandler(this);
        // Registered here and removed in onPrevDestroy. These two calls must stay paired.
        FontManager.piFontChanged.addHandler(handler);
        FontManager.checkFontVersion(true);

        super.onPostCreate(activity, savedInstanceState);
    }

    @Override
    public void onPrevDestroy(DzActivity activity) {
        FontManager.piFontChanged.removeHandler(handler);
        super.onPrevDestroy(activity);
    }

    @Override
    public void onTitleOptionClick(View view) {
        super.onTitleOptionClick(view);
        FontManager.refreshFontInfos();
    }

    /**
     * 在列表中显示字体
     */
    protected void loadFonts() {
        fontItems.clear();

        List<ItemsBuilder> fontGroups = new ArrayList<ItemsBuilder>();
        Map<String, ItemsBuilder> map = new HashMap<String, ItemsBuilder>();
        // Groups keep the order in which their first font appears, and fonts with equal group
        // names share one header even when they are not adjacent. For example, fonts in groups A,
        // B, A give group A with two fonts, followed by group B.
        for (Font.FontInfo fontInfo : FontManager.getFontInfos().items) {
            String groupName = StringUtils.toStringOrNull((Object) fontInfo.groupName);
            ItemsBuilder fontGroup = map.get(groupName);
            if (fontGroup == null) {
                fontGroup = new ItemsBuilder();
                fontGroup.addHeader(fontInfo.groupName);
                fontGroups.add(fontGroup);
                map.put(groupName, fontGroup);
            }

            FontItem fontItem = new FontItem(fontInfo.fontName);
            fontItem.setFontStatusInfo(FontManager.getFontStatus(fontInfo));
            fontItems.put(StringUtils.toUpper(fontInfo.fontName), fontItem);
            fontGroup.addItem(fontItem);
        }

        List<Item> menuItems = new ArrayList<Item>();
        for (ItemsBuilder fontGroup : fontGroups) {
            // Each group is closed with a footer before its items are appended, so the list reads
            // header, fonts, footer for each group in turn.
            fontGroup.addFooter();
            menuItems.addAll(fontGroup.getItems());
        }

        setMenuItems(menuItems);
    }

    protected void updateFontStatus(FontManager.FontStatusInfo fontStatusInfo) {
        String fontNameU = StringUtils.toUpper(fontStatusInfo.fontInfo.fontName);
        // Statuses for fonts that are not in the current list are dropped.
        if (fontItems.containsKey(fontNameU)) {
            FontItem fontItem = fontItems.get(fontNameU);
            fontItem.setFontStatusInfo(fontStatusInfo);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapter != null) {
            Item item = Item.fromView(view);
            if (item instanceof FontItem) {
                FontManager.FontStatusInfo fontStatusInfo = ((FontItem) item).getFontStatusInfo();
                // Only a font whose status is IsAvailable can be picked, and its FontInfo is
                // returned as the result before the screen closes. A click on any other row,
                // including header rows, does nothing.
                if ((fontStatusInfo != null) && (fontStatusInfo.fontStatus == FontManager.FontStatus.IsAvailable)) {
                    // 如果字体已下载，则列表中选中该字体，并关闭当前界面
                    listActivity.finishOk(fontStatusInfo.fontInfo);
                    listActivity.finish();
                }
            }
        }
    }
}

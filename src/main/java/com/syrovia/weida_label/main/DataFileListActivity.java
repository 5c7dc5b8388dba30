/*
 * List screen of spreadsheet data files. onPostCreate sets the title, fills the rows from the data
 * directory and only then lets the base class finish post-creation. Each file with one of the
 * reader's extensions becomes a clickable row between a header and a footer.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.excel.XlsxReader;
import com.syrovia.res.Resources2;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListViewActivity;
import com.syrovia.view.ListActivityBase;
import com.syrovia.view.menu.ItemsBuilder;

import java.util.List;

@SuppressLint("HandlerLeak")
public class DataFileListActivity extends ListActivityBase {
    /**
     * Hands a new instance to the generic list-view host activity, which then calls its lifecycle
     * methods.
     */
    public static void start(Context context, DzActivity.ActivityCallback callback) {
        DzListViewActivity.start(context, new DataFileListActivity(callback));
    }

    protected DataFileListActivity(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        activity.setTitle(Resources2.StringRes.item_data_file_list);
        // Loading runs before the base call, so the rows exist before base-class post-creation
        // runs.
        loadDataFiles();
        super.onPostCreate(activity, savedInstanceState);
    }


    @Override
    public void onPrevDestroy(DzActivity activity) {
        super.onPrevDestroy(activity);
    }


    protected void loadDataFiles() {
        ItemsBuilder builder = new ItemsBuilder();

        builder.addHeader();

        // A null listing is skipped below, leaving only the header and footer rows.
        List<String> files = FileUtils.listFiles(StoragePaths.dataDir, XlsxReader.EXTENSIONS);

        if (files != null) {
            for (String file : files) {
                // Each row shows the xlsx icon and carries the file name as its content.
                builder.addItem(new MenuItemClickListener(this, Integer.valueOf(Resources2.DrawableRes.icon_xlsx), file, null, 8));
            }
        }

        builder.addFooter();
        setItemsFromBuilder(builder);
    }

}

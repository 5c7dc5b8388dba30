/*
 * List row for one font that switches between three displays by download status. With no status,
 * or when the font is not available, it shows a download button. While downloading it shows a
 * progress bar with size and percentage, and once available it shows a value area.
 * setFontStatusInfo stores a new status and calls scheduleUpdate, and createView reads that status
 * each time it builds or reuses the row.
 */
package com.syrovia.weida_label.menuitem;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovia.common.FileUtils;
import com.syrovia.res.Resources2.ColorRes;
import com.syrovia.res.Resources2.IdRes;
import com.syrovia.res.Resources2.LayoutRes;
import com.syrovia.view.ViewUtils;
import com.syrovia.view.menu.Item;
import com.syrovia.weida_label.manager.FontManager;

/**
 * Silences the lint warning about inflating with a null parent in createView.
 */
@SuppressLint("InflateParams")
public class FontItem extends Item {
    protected FontManager.FontStatusInfo fontStatusInfo;
    // 末尾图标的可见性
    public int visibility;

    /**
     * Text-only row: no icon, and the end icon hidden.
     */
    public FontItem(CharSequence content) {
        this(null, content, View.GONE);
    }

    public FontItem(Object icon, Object content, int visibility) {
        super(icon, content);
        this.visibility = visibility;
    }

    public FontManager.FontStatusInfo getFontStatusInfo() {
        return fontStatusInfo;
    }

    public void setFontStatusInfo(FontManager.FontStatusInfo fontStatusInfo) {
        this.fontStatusInfo = fontStatusInfo;
        scheduleUpdate();
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    @Override
    protected View createView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_fontinfo_ios, null);
        }

        ImageView iv = (ImageView) convertView.findViewById(IdRes.listitem_icon_begin);
        TextView tv = (TextView) convertView.findViewById(IdRes.listitem_name);
        ImageView iv2 = (ImageView) convertView.findViewById(IdRes.listitem_icon_end);
        // Without the name view no row is built and null is returned; the two icons are not
        // checked and must exist.
        if (tv == null) {
            return null;
        }

        boolean hasValue = false;
        iv.setVisibility(ViewUtils.setImageContent(iv, icon) ? View.VISIBLE : View.GONE);
        ViewUtils.setText(tv, getContent());
        // Every branch sets the visibility of all five status views, so a recycled row left in
        // another state is fully reset.
        if (fontStatusInfo == null || fontStatusInfo.fontStatus == FontManager.FontStatus.NotAvailable) {
            convertView.findViewById(IdRes.listitem_value).setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_progressbar).setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_progressinfo).setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_sep).setVisibility(View.VISIBLE);
            convertView.findViewById(IdRes.listitem_download).setVisibility(View.VISIBLE);
            // With no status there is no font info to download, so the button is shown but not
            // wired. The listener reads the status again at click time.
            if (fontStatusInfo != null) {
                convertView.findViewById(IdRes.listitem_download).setOnClickListener(new FontDownloadListener(this));
            }
        } else if (fontStatusInfo.fontStatus == FontManager.FontStatus.IsDownloading) {
            convertView.findViewById(IdRes.listitem_value).setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_sep).setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_download).setVisibility(View.GONE);
            // Any status marked IsDownloading must be a DownloadingInfo, or this cast throws
            // ClassCastException. For percent 42, the bar is set to 42 and the text reads 42%.
            FontManager.DownloadingInfo downloadingInfo = (FontManager.DownloadingInfo) fontStatusInfo;
            ProgressBar pb = (ProgressBar) convertView.findViewById(IdRes.listitem_progressbar);
            pb.setVisibility(View.VISIBLE);
            pb.setProgress(downloadingInfo.percent);
            convertView.findViewById(IdRes.listitem_progressinfo).setVisibility(View.VISIBLE);
            TextView tv2 = (TextView) convertView.findViewById(IdRes.listitem_downloaded);
            tv2.setText(FileUtils.formatFileSize(downloadingInfo.downloaded));
            tv2 = (TextView) convertView.findViewById(IdRes.listitem_percent);
            tv2.setText(downloadingInfo.percent + "%");
        } else {
            convertView.findViewById(IdRes.listitem_progressbar).setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_progressinfo).setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_download).setVisibility(View.GONE);
            convertView.findViewById(IdRes.listitem_value).setVisibility(View.VISIBLE);
            convertView.findViewById(IdRes.listitem_sep).setVisibility(View.VISIBLE);
            hasValue = true;
        }
        Resources resources = tv.getResources();
        // Only available fonts use foreground_on_light; missing or downloading fonts use the iOS
        // list value color.
        tv.setTextColor(resources.getColor(hasValue ? ColorRes.foreground_on_light : ColorRes.iOS_listValueColor));

        iv2.setVisibility(visibility);
        return convertView;
    }
}

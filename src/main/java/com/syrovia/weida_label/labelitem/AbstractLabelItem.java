/*
 * Base for template list rows that holds one LabelsManager.LabelInfo and writes it into a row
 * view. Subclasses inflate their layout in createView and then call bindView. bindView loads the
 * label preview, builds the caption and picks the orientation icon. It then sets the upload,
 * share, delete and more buttons according to login permissions and registers this item as their
 * click listener.
 */
package com.syrovia.weida_label.labelitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.res.Resources2.DrawableRes;
import com.syrovia.res.Resources2.IdRes;
import com.syrovia.view.ViewUtils;
import com.syrovia.view.menu.Item;
import com.syrovia.weida_label.manager.GlobalManager;
import com.syrovia.weida_label.manager.LabelsManager;
import com.syrovia.weida_label.manager.LoginManager;

/**
 * 模板列表项基类
 */
public abstract class AbstractLabelItem extends Item {

    protected final LabelsManager.LabelInfo labelInfo;

    public AbstractLabelItem(LabelsManager.LabelInfo labelInfo) {
        // Item gets no icon or content; everything shown comes from labelInfo.
        super(null, null);
        this.labelInfo = labelInfo;
    }

    public LabelsManager.LabelInfo getLabelInfo() {
        return labelInfo;
    }

    @Override
    protected boolean isClickable() {
        // The row reports itself as not clickable; interaction goes through the child buttons that
        // bindView wires to this item.
        return false;
    }

    protected void bindView(View convertView) {
        if (convertView != null) {
            // There is no null check here, so every layout passed in must contain a LabelView with
            // this id.
            LabelView labelView = (LabelView) convertView.findViewById(IdRes.label_view_editor);
            labelView.setGlobalManager(GlobalManager.sGlobalManager);
            labelView.loadLabelText(labelInfo.getFileName());
            // The caption is the name plus the formatted width and height; for example, name Box
            // with sizes W and H gives "Box (W x H)".
            String description = new StringBuilder(String.valueOf(StringUtils.nullToEmpty(labelInfo .labelName)))
                    .append(" (").append(new EditorLength(labelInfo.labelWidth).formatSimple())
                    .append(" x ").append(new EditorLength(labelInfo.labelHeight).formatSimple())
                    .append(")").toString();
            ViewUtils.setText((TextView) convertView.findViewById(IdRes.item_label_name), description);
            int resId;
            // Right90, Rotate180 and Left90 get their own icons and anything else gets the normal
            // one; a null orientation throws NullPointerException at this switch.
            switch (labelInfo.orientation) {
                case Right90:
                    resId = DrawableRes.orientation_right90;
                    break;
                case Rotate180:
                    resId = DrawableRes.orientation_rotate180;
                    break;
                case Left90:
                    resId = DrawableRes.orientation_left90;
                    break;
                default:
                    resId = DrawableRes.orientation_normal;
                    break;
            }
            ViewUtils.setImageContent((ImageView) convertView.findViewById(IdRes.item_label_orientation), resId);

            View view = convertView.findViewById(IdRes.item_label_upload);
            if (view != null) {
                // Upload and share are exclusive: with upload permission only upload shows,
                // otherwise only share. Any optional button missing from a layout is skipped by
                // the null checks.
                if (LoginManager.canUploadTemplate()) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(this);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            view = convertView.findViewById(IdRes.item_label_share);
            if (view != null) {
                if (LoginManager.canUploadTemplate()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(this);
                }
            }

            view = convertView.findViewById(IdRes.item_label_delete);
            if (view != null) {
                // Delete is hidden only for cloud labels when the user may not delete templates.
                if (labelInfo.isCloud() && !LoginManager.canDeleteTemplate()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(this);
                }
            }

            view = convertView.findViewById(IdRes.item_label_more);
            if (view != null) {
                // The more button is always wired, whatever the permissions.
                view.setOnClickListener(this);
            }
        }
    }
}

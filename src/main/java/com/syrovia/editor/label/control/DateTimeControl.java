/*
 * Label control that shows a date and/or time as text. It combines the stored date and time
 * patterns, shifts the given instant by a whole-day offset, formats it with SimpleDateFormat and
 * stores the result as its text content. Content is refreshed through onDateTimeUpdated, which it
 * receives as a date change listener. onPostLoad also calls it with the current time before the
 * inherited text sizing runs. The properties panel offers the two formats, the day offset when a
 * date format is set, and position, font and printing groups, but no content-type group.
 */
package com.syrovia.editor.label.control;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.EditorRegistry.ControlDescriptor;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.property.content.ContentTextProp;
import com.syrovia.editor.label.property.datetime.DateContentTextProp;
import com.syrovia.editor.label.property.datetime.DateDiffProp;
import com.syrovia.editor.label.property.datetime.DateFormatProp;
import com.syrovia.editor.label.property.datetime.TimeFormatProp;
import com.syrovia.editor.label.font.FontBoldItem;
import com.syrovia.editor.label.font.FontItalicItem;
import com.syrovia.editor.label.font.FontNameItem;
import com.syrovia.editor.label.font.FontSizeItem;
import com.syrovia.editor.label.font.FontStrikeoutItem;
import com.syrovia.editor.label.font.FontUnderlineItem;
import com.syrovia.editor.label.property.HeightProperty;
import com.syrovia.editor.label.property.HorizontalAlignmentPanel;
import com.syrovia.editor.label.property.PrintDirectionPanel;
import com.syrovia.editor.label.property.PrintingPropertyPanel;
import com.syrovia.editor.label.property.WidthProperty;
import com.syrovia.editor.label.property.XProperty;
import com.syrovia.editor.label.property.YProperty;
import com.syrovia.editor.label.utils.DateTimeRefresher.DateChangeListener;
import com.syrovia.view.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间控件
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeControl extends TextControl implements DateChangeListener {

    /**
     * Text shown when the control has no content: a single space instead of the empty-text hint
     * used by TextControl. It is a mutable static, so changing it affects every instance.
     */
    public static String separator = " ";
    /**
     * Pattern choices for the date and time format properties, loaded from string-array resources
     * when the class is initialized.
     */
    public static final String[] dateFormats = ResourceUtils.getStringArray(LabelResourceIds.Id.DateFormat);
    public static final String[] timeFormats = ResourceUtils.getStringArray(LabelResourceIds.Id.TimeFormat);

    /**
     * The default date pattern depends on the application language when the class loads: entry 4
     * of dateFormats for English, entry 1 otherwise. A later language change does not alter this
     * default.
     */
    public static final PropertyDef dateFormat = new PropertyDef(DateTimeControl.class, "dateFormat", DzApplication.getLanguage() == DzApplication.Language.ENGLISH ? dateFormats[4] : dateFormats[1], 4242);
    /**
     * The default time pattern is the first entry of timeFormats.
     */
    public static final PropertyDef timeFormat = new PropertyDef(DateTimeControl.class, "timeFormat", timeFormats[0], 130);
    /**
     * Whole-day offset added to the instant before formatting; it defaults to 0, meaning the given
     * day itself.
     */
    public static final PropertyDef dateDiff = new PropertyDef(DateTimeControl.class, "dateDiff", 0, 130);

    public static final PropertyDef dateDiffUnit = new PropertyDef(DateTimeControl.class, 1, CONTENT);

    // 覆盖继承自 TextControl 的属性默认值
    public static final PropertyDef lockAspect = new PropertyDef(DateTimeControl.class, autoReturnProperty, false);
    /**
     * The line above overrides the default of autoReturnProperty to false. This line makes date
     * controls centered horizontally by default.
     */
    public static final PropertyDef alignment = new PropertyDef(DateTimeControl.class, horAlignmentProperty, BaseControl.HorizontalAlignment.Center);

    /**
     * 获取日期格式 {@link #dateFormat}
     */
    public String getDateFormat() {
        return getString(dateFormat);
    }

    public boolean setDateFormat(String value) {
        return setValue(dateFormat, value);
    }

    /**
     * 获取时间格式 {@link #timeFormat}
     */
    public String getTimeFormat() {
        return getString(timeFormat);
    }

    public boolean setTimeFormat(String value) {
        return setValue(timeFormat, value);
    }

    /**
     * 获取日期差 {@link #dateDiff}
     */
    public int getDateDiff() {
        return getInt(dateDiff);
    }

    public boolean setDateDiff(int value) {
        return setValue(dateDiff, value);
    }

    @Override
    public String getFallbackText() {
        return separator;
    }

    public DateTimeControl(UnitConverter unitConverter) {
        super(unitConverter);
    }

    @Override
    public boolean isEditableAsText() {
        // Returns false because the text is produced from the clock and the formats, not typed by
        // the user.
        return false;
    }

    @Override
    public ContentTextProp createRenderer(ControlItemGroup group) {
        // TextControl builds its content editor through this hook, so date controls get a
        // date-specific content item instead of the plain one.
        return new DateContentTextProp(group);
    }

    @Override
    public boolean onDateTimeUpdated(Date date, boolean updateDate, boolean updateTime) {
        // An update kind is dropped when its pattern is empty, so a control with only a date
        // format ignores time-only updates. When nothing remains to update, the method returns
        // false and leaves the content unchanged.
        if (updateDate && TextUtils.isEmpty(getDateFormat())) {
            updateDate = false;
        }
        if (updateTime && TextUtils.isEmpty(getTimeFormat())) {
            updateTime = false;
        }
        if (updateDate || updateTime) {
            // Both patterns are always combined, whichever flag triggered the update. Every 'h'
            // becomes 'H', turning a 12-hour hour field into a 24-hour one; for example "hh:mm"
            // becomes "HH:mm".
            String formatStr = StringUtils.nullToEmpty(getTimeFormat()).replace('h', 'H');
            // Joins the date and time patterns with one space. trim removes that space when either
            // part is empty; for example date "yyyy-MM-dd" with no time format gives "yyyy-MM-dd".
            formatStr = (StringUtils.nullToEmpty(getDateFormat()) + " " + formatStr).trim();
            // Converts the offset in days to milliseconds using long arithmetic. A diff of 2 adds
            // 172800000 ms; a diff of -1 moves back one day.
            Date dstDate = new Date(date.getTime() + getDateDiff() * 86400000L);
            String dateStr;
            try {
                dateStr = new SimpleDateFormat(formatStr).format(dstDate);
            } catch (Exception e) {
                // If SimpleDateFormat rejects the pattern, the pattern text itself is shown
                // instead of a date.
                dateStr = formatStr;
                e.printStackTrace();
            }

            setContent(dateStr);
            return true;
        }
        return false;
    }

    @Override
    public void onPostLoad(boolean clearPendingJobs) {
        if (!clearPendingJobs) {
            // Content is filled before the inherited post-load step, so the size that step
            // measures from the display text uses the formatted date.
            onDateTimeUpdated(new Date(), true, true);
        }
        super.onPostLoad(clearPendingJobs);
    }

    @Override
    public ControlDescriptor getCreatorInfo() {
        // Returns the descriptor that pairs this class with DateTimeControlFactory.
        return propertyDefinition;
    }

    /**
     * 创建日期控件的控件属性面板
     *
     * @param menu 控件属性面板
     */
    @Override
    protected void applyContent(ControlPropertyMenu menu) {
        ControlItemGroup group = null;

        // 格式
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_date);
        new DateFormatProp(group);
        new TimeFormatProp(group);
        if (!TextUtils.isEmpty(getDateFormat())) {
            // The day-offset item appears only when a date format is set.
            new DateDiffProp(group);
        }
        menu.addGroup(group);

        // 打印方向
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_orientation);
        new PrintDirectionPanel(group);
        menu.addGroup(group);

        // 位置
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_position);
        createHandlers(menu, group);
        new XProperty(group);
        new YProperty(group);
        new WidthProperty(group);
        new HeightProperty(group);
        menu.addGroup(group);

        // 字体
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_font);
        new FontNameItem(group);
        new FontSizeItem(group);
        new HorizontalAlignmentPanel(group);
        new FontBoldItem(group);
        new FontItalicItem(group);
        new FontUnderlineItem(group);
        new FontStrikeoutItem(group);
        menu.addGroup(group);

        // 其他
        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_others);
        new PrintingPropertyPanel(group);
        menu.addGroup(group);
    }

    /**
     * 对象定义
     */
    protected static final ControlDescriptor propertyDefinition = new ControlDescriptor(DateTimeControl.class, new DateTimeControlFactory());

}

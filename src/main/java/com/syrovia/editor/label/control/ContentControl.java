/*
 * Gives a label control text from one of three sources: typed content, a counter found inside that
 * content, or a column of the document's Excel sheet. getDisplayText picks the source by content
 * type and uses getFallbackText when the result is empty. The inner DegreeSequence parses the
 * counter from the control's content, step, length and type each time it is built, so every
 * counter query reflects the stored properties at that moment. Changing the content or switching
 * to the counter type recomputes the stored counter length and type through applyDegreeRange, and
 * canHandle steps the counter and writes the new text back. notifyChanged saves the label after
 * changes to content, content type, step or data column.
 */
package com.syrovia.editor.label.control;

import android.text.TextUtils;

import com.syrovia.common.IntValue;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.property.content.ContentTextProp;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.editor.label.sheet.ExcelLabelRef;

/**
 * 文字内容对象
 */
public abstract class ContentControl extends BaseControl {

    public static final PropertyDef CONTENT = new PropertyDef(ContentControl.class, "content", null, 4098);
    public static final PropertyDef CONTENT_TYPE = new PropertyDef(ContentControl.class, "contentType", ContentType.values(), ContentType.Input, 18);
    /**
     * Amount the counter moves per unit of direction or index; a step of zero disables the
     * counter, because DegreeSequence.isEnabled tests for a non-zero step.
     */
    public static final PropertyDef DEGREE_OFFSET = new PropertyDef(ContentControl.class, "degreeOffset", 1, 2);
    /**
     * Counter digit width; zero lets DegreeSequence take the width from the length of the digit
     * run in the text.
     */
    public static final PropertyDef DEGREE_LENGTH = new PropertyDef(ContentControl.class, "degreeLength", 0, 2);
    public static final PropertyDef DEGREE_TYPE = new PropertyDef(ContentControl.class, "degreeType", DegreeType.values(), DegreeType.OnePart, 2);
    public static final PropertyDef DATA_COLUMN = new PropertyDef(ContentControl.class, "dataColumn", 0, 2);

    public ContentControl(UnitConverter converter) {
        super(converter);
    }

    /**
     * 返回文本（原文|占位符）
     */
    public String getContent() {
        return getString(CONTENT);
    }

    /**
     * 设置标签对象文本
     */
    public boolean setContent(String content) {
        // Only an accepted change re-derives the counter length and type, and applyDegreeRange
        // does so only for counter content, keeping them matched to the digits the text now holds.
        if (setValue(CONTENT, content)) {
            applyDegreeRange();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取显示的文本内容
     */
    public String getDisplayText() {
        String text;
        switch (getContentType()) {
            case Excel:
                // EXCEL表格
                text = getDocument().getExcelCell(getDataColumn());
                break;
            case Degree:
                // 索引递进
                DegreeSequence sequence = new DegreeSequence();
                // Index 0 or a disabled counter falls through to the plain content. Otherwise the
                // counter is moved index steps without being stored: content "No.5" with step 2
                // and index 3 shows value 11, capped at the counter's max.
                if (getManager().index != 0 && sequence.isEnabled()) {
                    text = sequence.advance(getManager().index);
                    break;
                }
            default:
                // 文本
                text = getContent();
                break;
        }

        if (TextUtils.isEmpty(text)) {
            // 替换空文本
            text = getFallbackText();
        }
        return text;
    }

    /**
     * 获得文本输入方式
     */
    public ContentType getContentType() {
        return getEnum(ContentType.values(), CONTENT_TYPE);
    }

    /**
     * 设置文本输入方式
     */
    public boolean setContentType(ContentType type) {
        if (setValue(CONTENT_TYPE, type)) {
            switch (type) {
                case Degree:
                    // A zero step would leave the counter disabled, so switching to the counter
                    // type forces a step of 1 before the range is derived.
                    if (getDegreeOffset() == 0) {
                        setDegreeOffset(1);
                    }
                    applyDegreeRange();
                    break;
                case Excel:
                    // The column adjustment runs only when setModified(true) returns true.
                    if (getDocument().setModified(true)) {
                        ExcelLabelRef ref = getDocument().getDataSource();
                        // When the stored column has no content in the sheet, use the first column
                        // that has.
                        if (!ref.sheet.isColumnUsed(getDataColumn())) {
                            int columns = ref.sheet.firstContentColumn();
                            // A result of zero or less from firstContentColumn leaves the stored
                            // column unchanged.
                            if (columns > 0) {
                                setDataColumn(columns);
                            }
                        }
                    }
                    break;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得标签计数步长
     */
    public int getDegreeOffset() {
        return getInt(DEGREE_OFFSET);
    }

    /**
     * 设置标签计数步长
     */
    public boolean setDegreeOffset(int offset) {
        return setValue(DEGREE_OFFSET, offset);
    }

    /**
     * 获取标签计数长度
     */
    public int getDegreeLength() {
        return getInt(DEGREE_LENGTH);
    }

    /**
     * 设置标签计数长度
     */
    public boolean setDegreeLength(int length) {
        return setValue(DEGREE_LENGTH, length);
    }

    /**
     * 获取标签计数类型
     */
    public DegreeType getDegreeType() {
        return getEnum(DegreeType.class, DEGREE_TYPE);
    }

    /**
     * 设置标签计数类型
     */
    public boolean setDegreeType(DegreeType type) {
        return setValue(DEGREE_TYPE, type);
    }

    /**
     * 自动校正标签计数范围
     */
    protected void applyDegreeRange() {
        // Passing width 0 makes the sequence measure the digit run, and its OnePart type lets a
        // double counter with equal numbers take its type from the separator. When the text holds
        // no usable counter, the stored length and type are removed.
        if (getContentType() == ContentType.Degree) {
            DegreeSequence sequence = new DegreeSequence(0);
            if (sequence.isEnabled()) {
                setDegreeLength(sequence.width);
                setDegreeType(sequence.degreeType);
            } else {
                removeValue(DEGREE_LENGTH);
                removeValue(DEGREE_TYPE);
            }
        }
    }

    /**
     * 获得表格数据列
     */
    public int getDataColumn() {
        return getInt(DATA_COLUMN);
    }

    /**
     * 设置表格数据列
     */
    public boolean setDataColumn(int column) {
        return setValue(DATA_COLUMN, column);
    }

    /**
     * 文本中是否包含有效的标签计数
     */
    public boolean isDegreeValid() {
        // Checks only that the text has digits and the step is non-zero; the content type is not
        // consulted.
        return new DegreeSequence().isEnabled();
    }

    @Override
    public ControlCount getValueHolder() {
        // Returns the parsed counter's current value, maximum and width, or null for other content
        // types or a disabled counter.
        if (getContentType() == ContentType.Degree) {
            DegreeSequence sequence = new DegreeSequence();
            if (sequence.isEnabled()) {
                return new ControlCount(this, sequence.current, sequence.max, sequence.width);
            }
        }
        return null;
    }

    @Override
    public boolean canHandle(int direction) {
        boolean handled = super.canHandle(direction);
        // The step is multiplied by direction, and the result becomes whether the content actually
        // changed. The new text goes through setValue rather than setContent, so the stored length
        // and type are not re-derived.
        if (direction != 0 && getContentType() == ContentType.Degree) {
            DegreeSequence sequence = new DegreeSequence();
            if (sequence.isEnabled()) {
                handled = setValue(CONTENT, sequence.advance(direction));
            }
        }
        return handled;
    }

    /**
     * 是否可编辑
     */
    public boolean isEditableAsText() {
        return getContentType() != ContentType.Excel;
    }

    public ContentTextProp createRenderer(ControlItemGroup itemGroup) {
        return new ContentTextProp(itemGroup);
    }

    @Override
    public void onPostLoad(boolean backup) {
        super.onPostLoad(backup);
        // A stored step of zero is removed after loading rather than kept.
        if (getDegreeOffset() == 0) removeValue(DEGREE_OFFSET);
    }

    @Override
    public String toString() {
        return super.toString() +
                ", " +
                getContent();
    }

    @Override
    protected void notifyChanged(PropertyDef changedProp, Object oldValue, Object newValue, DzProvider.ChangedType type) {
        super.notifyChanged(changedProp, oldValue, newValue, type);
        // Content, content type, step and data column changes save the label after the base
        // notification; length and type changes do not.
        if (changedProp == CONTENT_TYPE || changedProp == DEGREE_OFFSET || changedProp == DATA_COLUMN) {
            getDocument().saveLabel();
        } else if (changedProp == CONTENT) {
            getDocument().saveLabel();
        }
    }

    @Override
    protected boolean shouldSerialize(PropertyDef prop) {
        // Counter properties are written only for counter content and the data column only for
        // Excel content, so values left over from another type are dropped.
        if (prop == DEGREE_OFFSET || prop == DEGREE_LENGTH || prop == DEGREE_TYPE) {
            return getContentType() == ContentType.Degree;
        } else if (prop == DATA_COLUMN) {
            return getContentType() == ContentType.Excel;
        }
        return super.shouldSerialize(prop);
    }

    /**
     * 文本中的计数
     */
    public class DegreeSequence {
        /**
         * Text before the counter digits; toString rebuilds the text as prefix, formatted value
         * and suffix.
         */
        protected String prefix;
        /**
         * Counter value, which advance keeps between 1 and max.
         */
        protected int current;
        protected String suffix;
        protected int step;
        protected int width;
        protected DegreeType degreeType;
        /**
         * Upper bound: the larger number of a double counter, or 999999999, the largest nine-digit
         * value, for a single one.
         */
        protected int max;

        public DegreeSequence() {
            // Reads the control's stored content, step, length and type.
            this(getContent(), getDegreeOffset(), getDegreeLength(), getDegreeType());
        }

        public DegreeSequence(int width) {
            // Uses a given width and OnePart, so equal double counters pick their type from the
            // separator.
            this(getContent(), getDegreeOffset(), width, DegreeType.OnePart);
        }

        public DegreeSequence(String content, int step, int width, DegreeType degreeType) {
            // Returning early leaves step at 0, so empty text or text without digits gives a
            // disabled sequence.
            if (TextUtils.isEmpty(content)) return;

            int k = content.length() - 1;
            for (; k >= 0; k--) {
                if (Character.isDigit(content.charAt(k))) {
                    break;
                }
            }
            if (k < 0) return;

            int y = k, x = k;
            // At most nine digits ending at the last digit are taken, so parseInt cannot overflow:
            // in "1234567890" the counter is "234567890" and "1" goes to the prefix.
            for (; x >= 0 && y - x < 9; x--) {
                if (!Character.isDigit(content.charAt(x))) {
                    break;
                }
            }
            int f = x + 1;

            // 向前查找分隔符
            int degree = 'T';
            char ch = 0;
            k = f - 1;
            scan:
            for (; k >= 0; k--) {
                char c = content.charAt(k);
                switch (c) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                        break;
                    case '#':
                    case '＃':
                    case '*':
                    case '＊':
                    case '~':
                    case '～':
                    case '-':
                    case '－':
                    case '—':
                    case '_':
                    case '＿':
                    case '※':
                        degree = 'L';
                    case '|':
                    case '｜':
                    case '‖':
                    case '∥':
                    case '\\':
                    case '＼':
                    case '/':
                    case '／':
                        if (ch != 0 && ch != c) {
                            ch = 0;
                            break scan;
                        }
                        ch = c;
                        break;
                    default:
                        break scan;
                }
            }
            // A double counter needs a separator and a digit exactly where the scan stopped;
            // otherwise the text is read as a single counter.
            if (ch != 0 && k >= 0 && Character.isDigit(content.charAt(k))) {
                // 存在双计数
                int l = k;
                for (; k >= 0; k--) {
                    if (l - k < 9 && Character.isDigit(content.charAt(k))) {
                        continue;
                    } else {
                        break;
                    }
                }
                int e = k + 1;

                // big is the earlier number. For "Box 3/10", big is 3 and little is 10, so current
                // is 3, max is 10 and the type is BigTailing.
                int big = Integer.parseInt(content.substring(e, l + 1));
                int little = Integer.parseInt(content.substring(f, y + 1));
                if (big == little) {
                    current = big;
                    max = big;
                    if (degreeType == DegreeType.OnePart) {
                        this.degreeType = degree == 'L' ? DegreeType.BigLeading : DegreeType.BigTailing;
                    } else {
                        this.degreeType = degreeType;
                    }
                } else if (big > little) {
                    // [little, big]
                    current = little;
                    max = big;
                    this.degreeType = DegreeType.BigLeading;
                } else {
                    // [big, little]
                    current = big;
                    max = little;
                    this.degreeType = DegreeType.BigTailing;
                }
                // BigTailing makes the leading number the counter, so the separator and trailing
                // number become the suffix ("Box 3/10" gives prefix "Box " and suffix "/10").
                // Otherwise the trailing number is the counter and the leading one stays in the
                // prefix.
                if (this.degreeType == DegreeType.BigTailing) {
                    k = l;
                    f = e;
                } else {
                    k = y;
                }
            } else {
                // 单计数
                int little = Integer.parseInt(content.substring(f, y + 1));
                current = little;
                max = 999999999;

                this.degreeType = DegreeType.OnePart;
                k = y;
            }

            prefix = content.substring(0, f);
            // A zero width uses the counter's own digit count, here k - f + 1.
            this.width = width > 0 ? width : k - f + 1;
            suffix = content.substring(k + 1);
            this.step = step;
        }

        public boolean isEnabled() {
            return step != 0;
        }

        /**
         * Changes current in place. With step 1, current 3 and max 10, advance(9) gives 10 rather
         * than 12, and advance(-5) gives 1.
         */
        public String advance(int i) {
            current = clamp(current + step * i);
            return toString();
        }

        @Override
        public String toString() {
            // A disabled sequence falls back to Object's toString, and formatValue returns null.
            if (!isEnabled()) return super.toString();

            return prefix + formatValue() + suffix;
        }

        public String formatValue() {
            if (!isEnabled()) return null;

            // The counter width is passed to IntValue.toPaddedString along with the value.
            return IntValue.toPaddedString(current, width);
        }

        protected int clamp(int temp) {
            if (temp > max) {
                temp = max;
            } else if (temp < 1) {
                temp = 1;
            }
            return temp;
        }

    }

    /**
     * 文本内容来源
     */
    public enum ContentType {
        /**
         * 直接输入文本
         */
        Input,

        /**
         * 计数器
         */
        Degree,

        /**
         * EXCEL 数据
         */
        Excel,
    }

    /**
     * 计数器类型
     */
    public enum DegreeType {
        /**
         * 独立计数
         */
        OnePart,

        /**
         * 双计数，较大值在前
         */
        BigLeading,

        /**
         * 双计数，较大值在后
         */
        BigTailing
    }

    /**
     * 获取替换文本
     */
    public abstract String getFallbackText();

}

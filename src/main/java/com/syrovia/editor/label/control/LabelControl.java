/*
 * Keeps the root of a label document: a group control whose PropertyDef values hold the label-wide
 * settings (size, gap, orientation, print darkness and speed, flag-label tail and mirror, print
 * offsets, background, variable data file, sheet and preview page), and which implements
 * EditorContext for its children. Opening goes through XmlHelper.loadFile, then commitChanges
 * reloads the background, the data file and the Excel sheet. Writing goes through loadFile, which
 * sets the converter's flag for the duration of XmlHelper.saveObject so that writeTextProperty can
 * embed referenced files. The shared UnitConverter (its flag, index and pixel conversions) and the
 * fileName field tie these paths together. The cached pageInfo is reset whenever the data file,
 * sheet or page number changes, and rebuilt lazily by getValueHolder.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syrovia.common.DzBitmap;
import com.syrovia.common.EnumUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Logger2;
import com.syrovia.common.StringUtils;
import com.syrovia.common.UuidUtils;
import com.syrovia.data.DzTagObject;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.EditorRegistry;
import com.syrovia.editor.PropertyContainer;
import com.syrovia.editor.PropertyDef;
import com.syrovia.editor.XmlHelper;
import com.syrovia.editor.label.LabelResourceIds;
import com.syrovia.editor.label.manager.EditorContext;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.menu.ControlItemGroup;
import com.syrovia.editor.label.menu.ControlPropertyMenu;
import com.syrovia.editor.label.properties.BackgroundImageProperty;
import com.syrovia.editor.label.properties.BackgroundOptionProperty;
import com.syrovia.editor.label.properties.DataFileNameProp;
import com.syrovia.editor.label.properties.DataFileProp;
import com.syrovia.editor.label.properties.DataSheetProp;
import com.syrovia.editor.label.properties.FlagLabelProp;
import com.syrovia.editor.label.properties.GapLengthProp;
import com.syrovia.editor.label.properties.GapTypeProp;
import com.syrovia.editor.label.properties.HeightProp;
import com.syrovia.editor.label.properties.HorOffsetProp;
import com.syrovia.editor.label.properties.LabelEnumProperty;
import com.syrovia.editor.label.properties.LabelNameProp;
import com.syrovia.editor.label.properties.LabelWidthProperty;
import com.syrovia.editor.label.properties.LockLabelProperty;
import com.syrovia.editor.label.properties.MirrorProperty;
import com.syrovia.editor.label.properties.PrintDarknessProperty;
import com.syrovia.editor.label.properties.PrintSpeedProperty;
import com.syrovia.editor.label.properties.TailDirectionProperty;
import com.syrovia.editor.label.properties.TailLengthProperty;
import com.syrovia.editor.label.properties.VerOffsetProperty;
import com.syrovia.editor.label.sheet.ControlCount;
import com.syrovia.editor.label.sheet.ExcelLabelRef;
import com.syrovia.editor.label.sheet.PreviewImage;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.MainHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 标签的{@link GroupControl 分组}
 */
public class LabelControl extends GroupControl implements EditorContext {
    public static final Logger2 LOG = Logger2.getLogger("DzLabelEditor.Control");

    /**
     * 标签版本号
     */
    public static final PropertyDef version = new PropertyDef(LabelControl.class, "version",
            "1.2", 12290);

    /**
     * 标签名
     */
    public static final PropertyDef labelName = new PropertyDef(
            LabelControl.class, "labelName;name",
            "", 4098);

    public static final PropertyDef lengthUnit = new PropertyDef(LabelControl.class, 1, xProperty);
    public static final PropertyDef lengthUnitLegacy = new PropertyDef(LabelControl.class, 1, yProperty);

    /**
     * 标签宽度(毫米)
     */
    public static final PropertyDef labelWidth = new PropertyDef(
            LabelControl.class, widthProperty,
            "labelWidth;width", 40.0);

    /**
     * 标签高度(毫米)
     */
    public static final PropertyDef labelHeight = new PropertyDef(
            LabelControl.class, heightProperty,
            "labelHeight;height", 30.0);

    /**
     * 走纸类型
     */
    public static final PropertyDef gapType = new PropertyDef(
            LabelControl.class, "gapType",
            GapType.values(), GapType.Gap, 4098);

    /**
     * 间隙长度(毫米)
     */
    public static final PropertyDef gapLength = new PropertyDef(
            LabelControl.class, "gapLength",
            3.0, 2);

    /**
     * 打印方向
     */
    public static final PropertyDef printOrientation = new PropertyDef(
            LabelControl.class, orientationProperty,
            "printOrientation;orientation;direction", 0);

    /**
     * 打印浓度
     */
    public static final PropertyDef printDarkness = new PropertyDef(
            LabelControl.class, "printDarkness;printStrength",
            255, 2);

    /**
     * 打印速度
     */
    public static final PropertyDef printSpeed = new PropertyDef(
            LabelControl.class, "printSpeed",
            255, 2);

    /**
     * 吊牌模式
     */
    public static final PropertyDef isFlagLabel = new PropertyDef(
            LabelControl.class, "isFlagLabel",
            false, 18);

    /**
     * 镜像模式
     */
    public static final PropertyDef mirrorMode = new PropertyDef(
            LabelControl.class, "mirrorMode",
            MirrorMode.values(), MirrorMode.None, 2);

    /**
     * 尾巴方向
     */
    public static final PropertyDef tailDirection = new PropertyDef(
            LabelControl.class, "tailDirection",
            TailDirection.values(), TailDirection.Right, 2);

    /**
     * 尾巴长度(毫米)
     */
    public static final PropertyDef tailLength = new PropertyDef(
            LabelControl.class, "tailLength",
            0.0, 2);

    /**
     * 打印时的水平偏移(毫米)
     */
    public static final PropertyDef printHorOffset = new PropertyDef(
            LabelControl.class, "printHorOffset;horizontalOffset",
            0.0, 2);

    /**
     * 打印时的垂直偏移(毫米)
     */
    public static final PropertyDef printVerOffset = new PropertyDef(
            LabelControl.class, "printVerOffset;verticalOffset",
            0.0, 2);

    /**
     * 背景图片
     */
    public static final PropertyDef background = new PropertyDef(
            LabelControl.class, "background",
            (Object) null, 2);

    /**
     * 变量文件名
     */
    public static final PropertyDef dataFile = new PropertyDef(
            LabelControl.class, "dataFile",
            null, 50);

    /**
     * 变量文件的当前sheet
     */
    public static final PropertyDef dataSheet = new PropertyDef(
            LabelControl.class, "dataSheet",
            (Object) null, 34);

    /**
     * 预览页编号
     */
    public static final PropertyDef currPageNo = new PropertyDef(
            LabelControl.class, "currPageNo;currentPageNumber",
            0, 34);

    public static final PropertyDef pageNoFormat = new PropertyDef(LabelControl.class, "pageNoFormat", 0, 34);

    /**
     * Identity sentinel for the pageInfo cache: getValueHolder compares with == against this
     * instance and rebuilds only then, and saveLabel stores it back to force the next rebuild.
     */
    public static final ControlCount emptyPageInfo = new ControlCount(null, 0, 0);

    /**
     * 当前预览的页面信息
     */
    public static final PropertyDef pageInfo = new PropertyDef(
            LabelControl.class, "pageInfo",
            emptyPageInfo, 1);

    static {
        // Reading a static field makes the JVM initialise that class and run its static
        // initialisers before any LabelControl code that depends on them; getClass() only turns
        // the read into a statement.
        BarcodeControl.controlInfo.getClass();    // 保证一定会被初始化
        ImageControl.propertyTable.getClass();    // 保证一定会被初始化
        LineControl.propertyTable.getClass();    // 保证一定会被初始化
        LogoControl.logoPropertyDefinition.getClass();    // 保证一定会被初始化
        QRCodeControl.propertyDescriptor.getClass();    // 保证一定会被初始化
        RectangleControl.propertySet.getClass();    // 保证一定会被初始化
        TextControl.textPropertyDefinition.getClass();    // 保证一定会被初始化
        DateTimeControl.propertyDefinition.getClass();    // 保证一定会被初始化
        UnitConverter.printerDpiProp.getClass();    // 保证一定会被初始化
        SelectionManager.selectionModeProp.getClass();    // 保证一定会被初始化
    }

    /**
     * 控件类型
     */
    protected static final EditorRegistry.ControlDescriptor CONTROL_TYPE = new EditorRegistry.ControlDescriptor(
            LabelControl.class, new LabelControlFactory());

    /**
     * 当前编辑的标签的完整路径
     */
    protected String fileName = null;

    /**
     * 标签状态记录
     *
     */
    public static class LabelState {
        /**
         * Holds the label's full path; the LabelControl constructor fills it from getLabelName,
         * which returns the path field rather than the labelName property.
         */
        public String fileName;
        public String labelName;
        public float labelWidth;
        public float labelHeight;
        public DzBitmap.Direction printOrientation;
        public GapType gapType;
        public String dataFile;

        /**
         * Delegates with a null path, so only the size, orientation and gap defaults are set.
         */
        public LabelState() {
            this((String) null);
        }

        /**
         * Size, orientation and gap type come from converting null text through each PropertyDef,
         * the same conversion parseLabelInfo applies to the text it reads; labelName and dataFile
         * stay null until set.
         */
        public LabelState(String fileName) {
            this.fileName = fileName;
            this.labelWidth = LabelControl.labelWidth.asFloat(null);
            this.labelHeight = LabelControl.labelHeight.asFloat(null);
            this.printOrientation = LabelControl.printOrientation.asEnum(DzBitmap.Direction.values(), null);
            this.gapType = LabelControl.gapType.asEnum(GapType.values(), null);
        }

        /**
         * Snapshot of a live label; labelName comes from getLabelName2 (the property), while
         * fileName comes from getLabelName (the path).
         */
        public LabelState(LabelControl label) {
            this.fileName = label.getLabelName();
            this.labelName = label.getLabelName2();
            this.labelWidth = label.getLabelWidth();
            this.labelHeight = label.getLabelHeight();
            this.printOrientation = label.getRawOrientation();
            this.gapType = label.getGapType();
            this.dataFile = label.getDataFile();
        }
    }

    /**
     * Reads the file as a tag tree without building any controls. It accepts the file only when
     * the root tag's name maps to this class's CONTROL_TYPE. Direct non-container children whose
     * names match a property definition overwrite the defaults. Any Throwable, or a root of
     * another type, yields null.
     */
    public static LabelState parseLabelInfo(String filePath) {
        LabelState result = null;

        try {
            DzTagObject label = DzTagObject.parseFile(filePath);
            if (label != null && EditorRegistry.getClassCreatorByName(label.name) == CONTROL_TYPE) {
                result = new LabelState(filePath);
                if (label.children != null) {
                    for (DzTagObject obj : label.children) {
                        // Container children are nested controls, not label properties, so only
                        // leaf tags with text are examined.
                        if (obj.type != DzTagObject.Type.Container) {
                            if (labelName.matchesName(obj.name)) {
                                result.labelName = obj.text;
                            } else if (labelWidth.matchesName(obj.name)) {
                                result.labelWidth = labelWidth.asFloat(obj.text);
                            } else if (labelHeight.matchesName(obj.name)) {
                                result.labelHeight = labelHeight.asFloat(obj.text);
                            } else if (printOrientation.matchesName(obj.name)) {
                                result.printOrientation = printOrientation.asEnum(DzBitmap.Direction.values(), obj.text);
                            } else if (gapType.matchesName(obj.name)) {
                                result.gapType = printOrientation.asEnum(GapType.values(), obj.text);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * 获取一个新的标签名称
     *
     * @return 一个不重名的标签名，带路径和后缀
     */
    public static String newFileName() {
        // A random UUID makes the name unique without listing the directory; the result is the
        // local directory text followed directly by the UUID and the .wdfx extension.
        return new StringBuilder(String.valueOf(StoragePaths.localDir)).append(UuidUtils.randomUuid()).append(".wdfx").toString();
    }

    /**
     * 新标签的创建
     */
    public static LabelControl fromContainer(PropertyContainer container, UnitConverter converter) {
        // fileName is assigned after copyFrom, so the new label always gets a freshly generated
        // path whatever the container held.
        LabelControl result = new LabelControl(converter);
        if (container != null) {
            result.copyFrom(container);
        }

        // 设置标签的默认文件名
        result.fileName = newFileName();

        return result;
    }

    /**
     * Creation goes through the registry with this label's UnitConverter. An empty type, a created
     * object that is not a BaseControl, or any Throwable from creation or initialize() all give
     * null.
     */
    public BaseControl createControl(String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return null;
        }

        BaseControl result = null;

        try {
            Object value = EditorRegistry.createObject(getManager(), controlType);
            if (!(value instanceof BaseControl)) {
                return null;
            }

            result = (BaseControl) value;
            result.initialize();
        } catch (Throwable t) {
            result = null;
        }

        return result;
    }

    /**
     * 打开标签
     *
     * @param filePath 标签文件路径
     * @param converter  单位转换
     *
     * @return 加载文件得到的标签
     */
    public static LabelControl open(String filePath, UnitConverter converter) {
        // Only parse and IO errors are caught, giving null; a root that is not a LabelControl also
        // gives null. The path is set before commitChanges so that getLabelName and getLabelPath
        // already report the opened file while the resources are reloaded.
        LabelControl result = null;
        try {
            XmlHelper.XmlPersistable value = XmlHelper.loadFile(filePath, converter);
            if (!(value instanceof LabelControl)) {
                return null;
            }

            ((LabelControl) value).fileName = filePath;
            ((LabelControl) value).commitChanges();
            result = (LabelControl) value;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按当前的文件名保存标签
     */
    public boolean reload() {
        // Writes the label back to its current path with the converter flag false, so
        // writeTextProperty writes referenced names without embedding the files.
        return loadFile(fileName, false);
    }

    /**
     * clearUndoRedo becomes the converter flag during the write; with true, writeTextProperty
     * embeds the background image and the data file.
     */
    public boolean save(boolean clearUndoRedo) {
        return loadFile(fileName, clearUndoRedo);
    }

    /**
     * 标签保存。<br/>
     * 保存失败时，标签的文件名保持不变
     *
     * @param fileName 标签文件名
     * @return 标签保存是否成功
     */
    public boolean loadFile(String fileName, boolean clearUndoRedo) {
        // Writes the label to the given path through XmlHelper.saveObject. fileName is switched to
        // the target before writing so that getLabelPath and resolveName refer to the destination
        // during serialization. When saveObject returns false or throws, the old path is restored,
        // so a failed save to a new path leaves the label on its previous file. IOException gives
        // false and other Throwables are rethrown. The finally block always resets the converter
        // flag so that later writes do not embed.
        boolean result = false;
        UnitConverter converter = getManager();
        converter.flag = clearUndoRedo;
        String newFile = fileName;
        String oldFile = this.fileName;
        try {
            this.fileName = newFile;
            if(XmlHelper.saveObject(this, newFile)) {
                result = true;
                this.fileName = newFile;
            } else {
                this.fileName = oldFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.fileName = oldFile;
        } catch (Throwable t) {
            this.fileName = oldFile;
            throw t;
        } finally {
            converter.flag = false;
        }

        return result;
    }

    /**
     * 获取当前标签的版本号
     */
    public String getVersion() {
        return getString(version);
    }

    /**
     * 当前标签的版本号比指定的版本号要小
     */
    public boolean isVersionBefore(String ver) {
        // Compares the texts case-insensitively and character by character, not numerically: "1.0"
        // against "1.1" is before, and "1.10" against "1.2" is also before because '1' < '2' at
        // the third character. A version that is not defined in the data gives false.
        return isDefined(version) && getVersion().compareToIgnoreCase(ver) < 0;
    }

    /**
     * 获取标签的名字
     */
    public String getLabelName2() {
        return getString(labelName);
    }

    /**
     * 设置标签的名字
     */
    public boolean setLabelName(String value) {
        return setValue(labelName, value);
    }

    /**
     * 获取未旋转时的标签宽度
     */
    public float getLabelWidth() {
        return getFloat(labelWidth);
    }

    /**
     * 设置未旋转时的标签宽度
     */
    public boolean setLabelWidth(float value) {
        return setValue(labelWidth, value);
    }

    /**
     * 获取未旋转时的标签高度
     */
    public float getLabelHeight() {
        return getFloat(labelHeight);
    }

    /**
     * 设置未旋转时的标签高度
     */
    public boolean setLabelHeight(float value) {
        return setValue(labelHeight, value);
    }

    /**
     * 当前标签必须为正向
     */
    @Override
    public DzBitmap.Direction getDirection() {
        // Callers asking the label for its direction always see Normal; the stored
        // printOrientation value stays available through getRawOrientation.
        return DzBitmap.Direction.Normal;
    }

    /**
     * 获取当前标签的原始方向
     */
    public DzBitmap.Direction getRawOrientation() {
        return super.getDirection();
    }

    /**
     * 走纸类型
     */
    public enum GapType implements EnumUtils.IntValued {
        /**
         * Each constant carries a fixed int through getValue that does not depend on its
         * declaration order.
         */
        None(0), // 联纸
        Hole(1), // 打孔
        Gap(2),  // 间隙
        Black(3),// 黑标
        ;

        private final int value;

        private GapType(int value) {
            this.value = value;
        }

        @Override public int getValue() {
            return this.value;
        }
    }

    /**
     * 获取走纸类型
     */
    public GapType getGapType() {
        return getEnum(GapType.values(), gapType);
    }

    /**
     * 设置走纸类型
     */
    public boolean setGapType(GapType value) {
        return setValue(gapType, value);
    }

    /**
     * 获取当前标签的间隙长度
     */
    public float getGapLength() {
        return getFloat(gapLength);
    }

    /**
     * 设置当前标签的间隙长度
     */
    public boolean setGapLength(float value) {
        return setValue(gapLength, value);
    }

    /**
     * 获取当前标签的打印宽度
     */
    public float getPrintWidth() {
        // With a raw orientation for which isHorizontalDirection holds, this is the label width;
        // otherwise the height. For example, a 40 x 30 label gives 40 in the first case and 30 in
        // the second.
        return isHorizontalDirection(getRawOrientation()) ? getLabelWidth() : getLabelHeight();
    }

    /**
     * 获取当前标签的打印长度，带间距
     */
    public float getPrintLengthWithGap() {
        // The length runs across getPrintWidth: the height when the label is not turned by 90
        // degrees. Every gap type except None adds the gap length; with a 30 mm height and a 3 mm gap
        // the result is 33.
        float result = isHorizontalDirection(getRawOrientation()) ? getLabelHeight() : getLabelWidth();
        switch (getGapType()) {
            case None: // 联纸
                break;
            default: // 其它：有间缝
                result += getGapLength();
                break;
        }
        return result;
    }

    /**
     * 获取打印浓度
     */
    public int getPrintDarkness() {
        return getInt(printDarkness);
    }

    public boolean setPrintDarkness(int value) {
        return setValue(printDarkness, value);
    }

    /**
     * 获取打印速度
     */
    public int getPrintSpeed() {
        return getInt(printSpeed);
    }

    public boolean setPrintSpeed(int value) {
        return setValue(printSpeed, value);
    }

    /**
     * 当前标签是否吊牌模式
     */
    public boolean isFlagLabel() {
        return getBoolean(isFlagLabel);
    }

    public boolean setFlagLabel(boolean value) {
        return setValue(isFlagLabel, value);
    }

    /**
     * 镜像模式
     */
    public static enum MirrorMode { None, LT2RB }

    /**
     * 当前标签的镜像模式
     */
    public MirrorMode getMirrorMode() {
        return getEnum(MirrorMode.values(), mirrorMode);
    }

    public boolean setMirrorMode(MirrorMode value) {
        return setValue(mirrorMode, value);
    }

    /**
     * 尾巴的方向
     */
    public static enum TailDirection { Up, Down, Left, Right }

    /**
     * 当前标签的尾巴方向
     */
    public TailDirection getTailDirection() {
        return getEnum(TailDirection.values(), tailDirection);
    }

    public boolean setTailDirection(TailDirection value) {
        return setValue(tailDirection, value);
    }

    /**
     * 当前标签的尾巴长度
     */
    public float getTailLength() {
        return getFloat(tailLength);
    }

    public boolean setTailLength(float value) {
        return setValue(tailLength, value);
    }

    /**
     * 当前标签考虑尾巴后的有效区域
     */
    @Override
    public RectF getOrientedBounds() {
        // Works in the label's own size units and trims the tail side only in flag mode, and only
        // when the tail is shorter than that dimension. For a 40 x 30 label, a Right tail of 10
        // gives (0,0,30,30) and an Up tail of 5 gives (0,5,40,30). A tail of 40 to the right
        // leaves the full rectangle.
        RectF result = new RectF(0, 0, getLabelWidth(), getLabelHeight());
        if (isFlagLabel()) {
            final float len = getTailLength();
            switch (getTailDirection()) {
                case Up:
                    if (len < result.bottom) {
                        result.top = len;
                    }
                    break;
                case Down:
                    if (len < result.bottom) {
                        result.bottom -= len;
                    }
                    break;
                case Left:
                    if (len < result.right) {
                        result.left = len;
                    }
                    break;
                case Right:
                    if (len < result.right) {
                        result.right -= len;
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * 获取打印时的水平方向偏移，单位：毫米
     */
    public float getPrintHorOffset() {
        return getFloat(printHorOffset);
    }


    public boolean setPrintHorOffset(float value) {
        return setValue(printHorOffset, value);
    }

    /**
     * 获取打印时的垂直方向偏移，单位：毫米
     */
    public float getPrintVerOffset() {
        return getFloat(printVerOffset);
    }

    public boolean setPrintVerOffset(float value) {
        return setValue(printVerOffset, value);
    }

    /**
     * 得到标签的背景图的预览结构
     */
    public PreviewImage getBackground() {
        // The stored value must be a PreviewImage or null for this cast to succeed.
        return (PreviewImage) getValue(background);
    }

    /**
     * 设置标签的背景图的预览结构
     */
    public boolean setBackground(PreviewImage value) {
        return setValue(background, value);
    }

    /**
     * 得到标签的变量文件名
     */
    public String getDataFile() {
        return getString(dataFile);
    }

    /**
     * 设置标签的变量文件名
     */
    public boolean setDataFile(String value) {
        // An empty value clears the file and removes the sheet and page number; the clear fails
        // only if setValue on dataFile reports false. A non-empty value stores only the file name
        // without its directory, while the full path goes to loadDataSheet, which copies outside
        // files into the data directory so the bare name resolves there later. That branch returns
        // true whatever the two setters report.
        if (TextUtils.isEmpty(value)) {
            if (!setValue(dataFile, null)) {
                return false;
            }
            removeValue(dataSheet);
            removeValue(currPageNo);
        } else {
            setValue(dataFile, FileUtils.getFileName(value));
            setDataSheet(loadDataSheet(value));
        }

        return true;
    }

    /**
     * 若标签是变量打印模式，获取标签的变量源
     */
    @Override
    public ExcelLabelRef getDataSource() {
        // The stored dataSheet value is expected to be an ExcelLabelRef once commitChanges has
        // replaced the text read from XML.
        return (ExcelLabelRef) getValue(dataSheet);
    }

    /**
     * The page is set only when setValue reports true. A loaded sheet with rows starts at page 1
     * and an empty one at 0; a null reference or a missing sheet removes the page number.
     */
    public boolean setDataSheet(ExcelLabelRef value) {
        if (!setValue(dataSheet, value)) {
            return false;
        }

        if (value != null && value.sheet != null) {
            setCurrPageNo(value.sheet.rowCount() > 0 ? 1 : 0);
        } else {
            removeValue(currPageNo);
        }

        return true;
    }

    /**
     * 若标签是变量打印模式，获取当前预览页面序号
     */
    public int getCurrPageNo() {
        return getInt(currPageNo);
    }

    /**
     * 若标签是变量打印模式，设置当前预览页面序号
     */
    public boolean setCurrPageNo(int currPageNo) {
        return setValue(LabelControl.currPageNo, currPageNo);
    }

    /**
     * 变量打印模式下，按偏移量翻到上一页或下一页
     */
    @Override
    public boolean canHandle(int keyCode) {
        // keyCode is used as a page delta (for example -1 or +1) and applies only when sheet data
        // is loaded. The new page is clamped to 1..rowCount: page 3 with delta +5 on a 6-row sheet
        // gives 8, clamped to 6. It returns true when the page value changed and otherwise falls
        // back to the inherited result.
        boolean handled = super.canHandle(keyCode);
        if (keyCode != 0 && setModified(true)) {
            ExcelLabelRef ds = getDataSource();
            int currPageNo = getCurrPageNo() + keyCode;
            if (currPageNo < 1) {
                currPageNo = 1;
            } else if (currPageNo > ds.sheet.rowCount()) {
                currPageNo = ds.sheet.rowCount();
            }
            if (setCurrPageNo(currPageNo)) {
                return true;
            }
        }

        return handled;
    }

    /**
     * null means no control, so the whole selection is cleared instead of selecting anything.
     */
    public void selectControl(BaseControl control) {
        if (control == null) {
            clearSelection();
        } else {
            getSelectionManager().select(control);
        }
    }

    /**
     * 清除当前的选中区
     */
    public void clearSelection() {
        getSelectionManager().clearSelection();
    }

    @Override
    public BaseControl getSelectedControl() {
        // Always the label itself, independent of what the selection manager holds.
        return this;
    }

    @Override
    public String getLabelName() {
        // Returns the full file path, not the labelName property; getLabelName2 returns that
        // property.
        return fileName;
    }

    /**
     * 得到标签的路径。<br/>
     * 此路径为标签的完整路径去掉文件名后部分
     */
    @Override
    public String getLabelPath() {
        return FileUtils.getDirectory(fileName);
    }

    /**
     * 获取页面信息，需要时重新计算
     */
    @Override
    public ControlCount getValueHolder() {
        // Lazily builds the page info. When the cache holds the sentinel and sheet data is loaded,
        // it records the current page and the sheet's row count; otherwise it uses the inherited
        // holder. Storing through setValue does not clear the cache again, because notifyChanged
        // resets only on the data file, sheet and page properties.
        ControlCount result = (ControlCount) getValue(pageInfo);
        if (result == emptyPageInfo) {
            if (setModified(true)) {
                result = new ControlCount(this, getCurrPageNo(), getDataSource().sheet.rowCount());
            } else {
                result = super.getValueHolder();
            }
            setValue(pageInfo, result);
        }
        return result;
    }

    @Override
    public void saveLabel() {
        // Whatever the name suggests, this only puts the sentinel back so the next getValueHolder
        // recomputes the page info.
        setValue(pageInfo, emptyPageInfo);
    }

    /**
     * 参数为true时，判断变量数据是否已加载；参数为false时，判断是否设置了变量文件
     */
    @Override
    public boolean setModified(boolean toSave) {
        // Both checks read current state only: with true, a data reference with a sheet object
        // must exist; with false, a non-empty data file name is enough, even if loading it failed.
        if (toSave) {
            ExcelLabelRef ds = getDataSource();
            return ds != null && ds.sheet != null;
        } else {
            return !TextUtils.isEmpty(getDataFile());
        }
    }

    @Override
    public String getExcelCell(int id) {
        // Returns null when no sheet is loaded. The row is the current page plus the manager's
        // index and the column is id: page 3 with index 1 reads row 4.
        ExcelLabelRef ds = getDataSource();
        if (ds == null || ds.sheet == null) {
            return null;
        }
        // The row read is the current page plus the manager's index. The cell column is the
        // given id.
        int row = getCurrPageNo() + getManager().index;
        String result = ds.sheet.getCell(row, id);
        return result;
    }

    /**
     * 获取控件的路径<br/>
     * 0.1.2.3这种用小数点隔开的字符串，每一段为控件在其父控件中的序号。
     */
    public String getControlPath(BaseControl control) {
        // Builds the path from the control upward, prefixing "idx." at each level. A control that
        // is child 2 of child 0 of the label gives "2." and then "0.2.", and the trailing dot is
        // trimmed to "0.2". The walk stops at the first control without a parent, and a control
        // missing from its parent's child list gives null.
        if (control == null) {
            return null;
        } else if (control == this) {
            return "";
        }

        String result = "";
        while (true) {
            GroupControl parent = control.getParent();
            if (parent == null) {
                break;
            }

            int idx = parent.getChildList().indexOf(control);
            if (idx < 0) {
                return null;
            }
            result = new StringBuilder().append(idx).append(".").append(result).toString();

            control = parent;
        }

        if (!result.isEmpty()) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    /**
     * 根据控件的路径获取控件
     * <br/>
     * 0.1.2.3这种用小数点隔开的字符串，每一段为控件在其父控件中的序号。
     */
    public BaseControl findControlByPath(String path) {
        // Reverses getControlPath: "" is the label itself and each part indexes the current
        // group's children. A non-numeric part, an index outside 0..size-1, a step through a
        // non-group, or a non-control child gives null; any Throwable, such as a
        // NumberFormatException, also gives null.
        if (path == null) {
            return null;
        } else if (path.isEmpty()) {
            return this;
        }

        String[] parts = StringUtils.splitByChar(path, '.');
        if (parts == null || parts.length <= 0) {
            return null;
        }

        try {
            BaseControl res = this;
            for (String k : parts) {
                int idx = Integer.parseInt(k);
                if (!(res instanceof GroupControl)) {
                    return null;
                }

                GroupControl.ChildList list = ((GroupControl) res).getChildList();
                if (idx < 0 || idx >= list.size()) {
                    return null;
                }

                Object obj = list.get(idx);
                if (!(obj instanceof BaseControl)) {
                    return null;
                }

                res = (BaseControl) obj;
            }
            return res;
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public String resolveName(String suffix) {
        // Picks the first free numbered sidecar name next to the label file. A missing leading dot
        // is added to the suffix and a null suffix gives null. Sidecars are compared
        // case-insensitively by their base names: for abc.wdfx with ABC.1 and ABC.2 present, idx
        // becomes 3 and the result is abc.3 plus the suffix in the label's directory.
        if (suffix == null) {
            return null;
        } else if (!suffix.isEmpty() && suffix.charAt(0) != '.') {
            suffix = "." + suffix;
        }

        // 得到当前标签的旁路文件名
        ArrayList<String> files = listRelatedFiles();
        HashMap<String, String> exist = new HashMap<>();
        if (files != null && files.size() > 0) {
            for (String s : files) {
                exist.put(StringUtils.toUpper(FileUtils.getBaseName(s)), null);
            }
        }

        final String filter = FileUtils.getBaseName(fileName);
        final String temp = StringUtils.toUpper(filter);
        int idx = 1;
        while (exist.containsKey(temp + "." + idx)) {
            ++idx;
        }

        return FileUtils.changeExtension(fileName, "." + idx + suffix);
    }

    /**
     * 删除标签不再引用的旁路文件
     */
    public void cleanUnusedFiles() {
        // Deletes every sidecar matching the label's base name that no property references. Names
        // are compared in upper case because collectProperties stores upper-case keys. It must run
        // while the properties reflect the current references; otherwise files still in use would
        // be removed.
        HashMap<String, String> used = new HashMap<>();
        collectProperties(used);
        ArrayList<String> files = listRelatedFiles();
        if (files != null && files.size() > 0) {
            String dir = FileUtils.getDirectory(fileName);
            for (String s : files) {
                if (!used.containsKey(StringUtils.toUpper(s))) {
                    FileUtils.deleteFilePath(dir + s);
                }
            }
        }
    }

    /**
     * 延迟100毫秒在主线程中处理指定的文件
     */
    public static void postReload(String path) {
        // Empty paths are ignored; otherwise a LabelFileOpener runs on the main handler 100 ms
        // later instead of immediately.
        if (!TextUtils.isEmpty(path)) {
            MainHandler.getInstance().postDelayed(new LabelFileOpener(path), 100L);
        }
    }

    protected ArrayList<String> listRelatedFiles() {
        // Matches sidecars named base.n.ext, the shape resolveName produces, in the label's
        // directory.
        String pat = FileUtils.getBaseName(fileName) + ".*.*";
        String dir = FileUtils.getDirectory(fileName);
        return FileUtils.listFileNames(dir, pat);
    }

    @Override
    protected void collectProperties(HashMap<String, String> result) {
        // Adds the background image's resource name, keyed in upper case so that cleanUnusedFiles
        // can match it case-insensitively.
        super.collectProperties(result);

        Object value = getValue(background);
        if (value instanceof PreviewImage) {
            String s = getResourceName((PreviewImage) value);
            if (!TextUtils.isEmpty(s)) {
                result.put(StringUtils.toUpper(s), s);
            }
        }
    }

    @Override
    protected boolean commitChanges() {
        // The result is true if any step reports a change: the background reload, the data-file
        // embedding into the data directory, or the inherited commit.
        boolean result = false;

        result = reloadImageProperty(background) ? true : result;

        if (saveEmbeddedImage(dataFile, StoragePaths.dataDir)) {
            result = true;
        }

        if (setModified(false)) {
            // At this point dataSheet still holds the sheet name read from XML, which is used to
            // pick that sheet again; the loaded reference then replaces the text.
            ExcelLabelRef ds = loadExcel(getDataFile(), getString(dataSheet));
            setValue(dataSheet, ds);
        } else {
            setValue(dataSheet, (Object) null);
        }

        // The inherited commit is repeated while it keeps reporting changes, at most five times:
        // true, true, false gives three calls, and constant true stops after five.
        int retries = 0;
        while (retries < 5) {
            if (super.commitChanges()) {
                ++retries;
                result = true;
            } else {
                break;
            }
        }
        return result;
    }

    @Override
    protected void notifyChanged(PropertyDef p, Object oldValue, Object newValue, DzProvider.ChangedType changeType) {
        // Resets the page-info cache when the data source or preview page changes, so
        // getValueHolder rebuilds it with the new page and row count.
        super.notifyChanged(p, oldValue, newValue, changeType);

        // 变量数据源更换和预览页码修改
        if (p == dataFile || p == dataSheet || p == currPageNo) {
            saveLabel();
        }
    }

    /**
     * 清理背景
     */
    public void clearBackground() {
        updatePendingState(null);
    }

    /**
     * 加载 Excel 数据
     *
     * @param filePath 数据文件的路径
     * @return 返回加载下来的数据
     */
    public static ExcelLabelRef loadDataSheet(String filePath) {
        // Passes no sheet name, so loadExcel falls back to the first sheet when getSheet finds
        // none.
        return loadExcel(filePath, null);
    }

    /**
     * A bare file name is looked up in the data directory, and a path already inside it is used as
     * is. A file elsewhere is first copied into the data directory under the same name, and a
     * failed copy gives null. The reference keeps only the file name, matching what setDataFile
     * stores.
     */
    public static ExcelLabelRef loadExcel(String filePath, String sheetName) {
        ExcelLabelRef result = null;
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        String parent = FileUtils.getDirectory(filePath);
        String file2 = null;
        if (TextUtils.isEmpty(parent) || StringUtils.equalsIgnoreCase(parent, StoragePaths.dataDir)) {
            if (TextUtils.isEmpty(parent)) {
                filePath = StoragePaths.dataDir + filePath;
            }
        } else {
            file2 = StoragePaths.dataDir + FileUtils.getFileName(filePath);
            // 先复制一份到数据目录
            if (!FileUtils.copyFile(filePath, file2)) {
                return null;
            }
            filePath = file2;
        }

        // Embedded images go into a folder named after the workbook with a .images extension, e.g.
        // book.xlsx uses book.images plus a trailing separator.
        String imagesDir = FileUtils.addTrailingSeparator(FileUtils.changeExtension(filePath, ".images"));
        DzExcel excel = DzExcel.loadFile(filePath, imagesDir);
        // If loading fails, only a copy made here is deleted; a workbook that was already in the
        // data directory is kept.
        if (excel == null) {
            if (file2 != null) {
                FileUtils.deleteFilePath(filePath);
            }
            return null;
        }

        DzExcel.DzSheet sheet = excel.getSheet(sheetName);
        if (sheet == null) {
            sheet = excel.getFirstSheet();
        }

        // The stored name is the sheet actually used, so a requested sheet that does not exist is
        // replaced by the first sheet's name.
        final String s = sheet != null ? sheet.sheetName : sheetName;
        result = new ExcelLabelRef(FileUtils.getFileName(filePath), excel, sheet, s, imagesDir);

        return result;
    }

    /**
     * XML持久化的特殊处理：保存标签文件时保存相关的依赖项
     */
    @Override
    public void writeTextProperty(XmlSerializer s, PropertyDef p, String text) throws IOException {
        // Three properties are written specially and return without the inherited write, so
        // nothing is written for them when empty. The background writes its resource name with a
        // trailing "_dtmp" removed; with the converter flag set, the file in the label's directory
        // is embedded first. The data file is embedded from the data directory when the flag is
        // set. The sheet is written as its name, not as the reference object.
        if (p == background) {
            PreviewImage pi = getBackground();
            if (pi != null) {
                String name = getResourceName(pi);
                if (getManager().flag) {
                    name = embedImage(getDocument().getLabelPath() + name, FileUtils.getFileName(StringUtils.removeSuffixIgnoreCase(name,"_dtmp")));
                    XmlHelper.writeTextElement(s, p.name, name, text);
                } else {
                    name = StringUtils.removeSuffixIgnoreCase(name,"_dtmp");
                    XmlHelper.writeTextElement(s, p.name, name, text);
                }
            }
            return;
        } else if (p == dataFile) {
            String name = getDataFile();
            if (!TextUtils.isEmpty(name)) {
                if (getManager().flag) {
                    name = embedImage(StoragePaths.dataDir + name, name);
                    XmlHelper.writeTextElement(s, p.name, name, text);
                } else {
                    XmlHelper.writeTextElement(s, p.name, name, text);
                }
            }
            return;
        } else if (p == dataSheet) {
            ExcelLabelRef ds = getDataSource();
            if (ds != null) {
                XmlHelper.writeTextElement(s, p.name, ds.sheetName, text);
            }
            return;
        }

        super.writeTextProperty(s, p, text);
    }

    /**
     * 镜像模式的特殊处理
     */
    @Override
    public HitTestResult hitTest(PointF pt) {
        // In mirrored flag mode, a point that hits nothing or only the label is reflected through
        // the centre of the oriented bounds and tested again, matching the second, rotated drawing
        // of the children. With bounds (0,0,30,30), point (5,8) becomes (25,22). The caller's
        // PointF is modified in place, and a hit on a child reports Inside for that child.
        HitTestResult result = super.hitTest(pt);
        if (result == null || result.control == this) {
            if (isFlagLabel() && getMirrorMode() != MirrorMode.None) {
                RectF bds = getOrientedBounds();

                pt.x = bds.centerX() * 2 - pt.x;
                pt.y = bds.centerY() * 2 - pt.y;

                HitTestResult result2 = super.hitTest(pt);
                if (result2 != null && result2.control != this) {
                    result = new HitTestResult(BaseControl.HitTestPosition.Inside, result2.control);
                }
            }
        }

        return result;
    }

    /**
     * 绘制标签内容
     */
    @Override
    protected void drawContent(Canvas canvas, DrawContext ctx) {
        // In outline mode neither the background nor the border is drawn. Otherwise a background
        // bitmap is stretched over the scaled size; without one, a rounded rectangle with a 1 mm
        // corner radius in pixels is filled with the converter's background colour. The border
        // colour is the single-selection colour only when nothing is selected and the selection
        // mode is not None.
        if (!ctx.outline) {
            PreviewImage img = getBackground();
            Rect src = null, dst = null;
            if (img != null && img.image != null) {
                src = new Rect(0, 0, img.image.getWidth(), img.image.getHeight());
                dst = new Rect(0, 0, (int) getScaledOrientedWidth(), (int) getScaledOrientedHeight());
                canvas.drawBitmap(img.image, src, dst, ctx.paint);
            } else {
                UnitConverter converter = getManager();
                float r = converter.mmToPixels(1);
                final RectF bounds = new RectF(0, 0, getScaledOrientedWidth(), getScaledOrientedHeight());
                ctx.paint.setColor(converter.backgroundColor);
                ctx.paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(bounds, r, r, ctx.paint);

                if (getSelectionManager().getSelectionCount() == 0 && getSelectionMode() != SelectionManager.SelectionMode.None) {
                    ctx.paint.setColor(BaseControl.borderSingleColor);
                } else {
                    ctx.paint.setColor(BaseControl.borderLabelColor);
                }
                ctx.paint.setStyle(Paint.Style.STROKE);
                ctx.paint.setStrokeWidth(converter.toDensityUnits(1.0F));
                canvas.drawRoundRect(bounds, r, r, ctx.paint);
            }
        }

        super.drawContent(canvas, ctx);

        // Mirrored flag labels draw their children a second time, rotated 180 degrees about the
        // pixel centre of the tail-trimmed bounds.
        if (isFlagLabel() && getMirrorMode() != MirrorMode.None) {
            RectF bds = getOrientedBounds();
            bds = getManager().rectToPixels(bds);
            canvas.rotate(180, bds.centerX(), bds.centerY());
            super.drawChildren(canvas, ctx);
        }
    }

    /**
     * 将标签绘制成位图
     */
    public Bitmap renderToBitmap(boolean outline) {
        // Dates are applied and pending edits committed before drawing, so the bitmap shows
        // current content.
        if (hasEditableChild()) {
            applyDate(new Date(), true, true);
        }
        commitPending();

        Bitmap result = null;

        UnitConverter manager = getManager();

        int w = (int) getScaledOrientedWidth();
        int h = (int) getScaledOrientedHeight();
        int horOffset = (int) manager.mmToPixels(getPrintHorOffset());
        int verOffset = (int) manager.mmToPixels(getPrintVerOffset());

        // Only the height grows, by the vertical offset; the width stays the label width. For
        // example, 320 x 240 pixels with a 16-pixel vertical offset gives 320 x 256, and the
        // content is translated by both offsets.
        h += verOffset;

        try {
            // If the bitmap cannot be created the result is null; a failure while drawing recycles
            // the bitmap and also returns null.
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(result);
        try {
            canvas.drawColor(Color.WHITE);
            if (horOffset != 0 || verOffset != 0) {
                canvas.translate(horOffset, verOffset);
            }

            DrawContext ctx = new DrawContext(canvas, outline);
            drawContent(canvas, ctx);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.recycle();
                result = null;
            }
        }

        return result;
    }

    @Override
    public EditorRegistry.ControlDescriptor getCreatorInfo() {
        return CONTROL_TYPE;
    }

    @Override
    protected boolean shouldSerialize(PropertyDef p) {
        // 变量相关属性仅在设置了变量文件时保存
        if (p == dataFile || p == dataSheet || p== currPageNo) {
            // Data-related properties are written only when a data file name is set, and tail and
            // mirror settings only in flag mode.
            return setModified(false);
        } else if (p == mirrorMode || p == tailDirection || p == tailLength) {
            return isFlagLabel();
        }

        return super.shouldSerialize(p);
    }

    /**
     * 升级老版标签
     */
    @Override
    public void onPostLoad(boolean flag) {
        super.onPostLoad(flag);

        // Files older than 1.1 shift darkness 1..15 and speed 1..5 down by one, e.g. darkness 8
        // becomes 7; any other stored value becomes 255. Only values present in the file are
        // touched.
        if (flag && isVersionBefore("1.1")) {
            // version: 1.0 >>> 1.1
            if (this.isDefined(printDarkness)) {
                int darkness = getPrintDarkness();
                if (darkness >= 1 && darkness <= 15) {
                    setPrintDarkness(--darkness);
                } else {
                    setPrintDarkness(255);
                }
            }
            if (this.isDefined(printSpeed)) {
                int speed = getPrintSpeed();
                if (speed >= 1 && speed <= 5) {
                    setPrintSpeed(--speed);
                } else {
                    setPrintSpeed(255);
                }
            }
        }

        // Always runs, so the label carries the current default version ("1.2") from then on, and
        // later saves write it.
        setValue(version, version.defaultValue);
    }

    @Override
    protected void applyContent(ControlPropertyMenu menu) {
        // The menu mirrors the current state: tail and mirror items appear only in flag mode, and
        // the sheet item only when a data file name is set. Groups are created, filled and added
        // in the order the menu lists them.
        ControlItemGroup group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_label);
        new LabelNameProp(group);
        new LabelWidthProperty(group);
        new HeightProp(group);
        new LabelEnumProperty(group);
        new GapTypeProp(group);
        new GapLengthProp(group);
        new FlagLabelProp(group);
        if (isFlagLabel()) {
            new MirrorProperty(group);
            new TailDirectionProperty(group);
            new TailLengthProperty(group);
        }
        menu.addGroup(group);

        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_background);
        new BackgroundImageProperty(group);
        new BackgroundOptionProperty(group);
        menu.addGroup(group);

        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_dataFile);
        new DataFileNameProp(group);
        new DataFileProp(group);
        if (setModified(false)) {
            new DataSheetProp(group);
        }
        menu.addGroup(group);

        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_printParam);
        new PrintDarknessProperty(group);
        new PrintSpeedProperty(group);
        menu.addGroup(group);

        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_printOffset);
        new HorOffsetProp(group);
        new VerOffsetProperty(group);
        menu.addGroup(group);

        group = menu.createGroup(LabelResourceIds.String.DzLabelEditor_propHeaderHint_others);
        new LockLabelProperty(group);
        menu.addGroup(group);
    }

    protected LabelControl(UnitConverter converter) {
        // Links the converter back to this label, so the converter's flag, index and unit
        // conversions form state shared between the label and its children.
        super(converter, "Page");
        converter.setContext(this);
    }

}

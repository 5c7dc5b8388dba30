/*
 * Reads an .xlsx or .xlsm workbook, which is a zip package, into a DzExcel. readFile opens the
 * zip, loads the shared string table, the style tables and the sheet list, then walks the sheets
 * in workbook order, filling each sheet's cells. When a picture folder is set, it also copies each
 * sheet's anchored pictures into that folder. A cell's text comes from the shared strings, or is
 * formatted by a built-in or custom number format picked through its style index. The zip stays
 * open for the whole read, and readSheetData must run before readDrawings because it fills in the
 * drawing name that readDrawings needs.
 */
package com.syrovia.excel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.syrovia.common.FileUtils;
import com.syrovia.common.Logger2;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DzTagObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The lint suppression covers the SimpleDateFormat uses below; most of them take the device's
 * default locale and time zone.
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale", "UseSparseArrays"})
public class XlsxReader {
    public static final Logger2 LOG = Logger2.getLogger("DzXLSX");

    // Extensions accepted by isXlsxFile, compared ignoring case.
    public static final String[] EXTENSIONS = {
            ".xlsx", ".xlsm",
    };

    // True only when the extension from FileUtils.getExtension equals one of EXTENSIONS ignoring
    // case; an empty or null extension gives false.
    public static boolean isXlsxFile(String name) {
        String ext = FileUtils.getExtension(name);
        if (!TextUtils.isEmpty(ext)) {
            for (String e : EXTENSIONS) {
                if (ext.equalsIgnoreCase(e)) return true;
            }
        }
        return false;
    }

    // Builds a one-off reader for the picture folder; the result is null for an empty path, a
    // missing file, a directory or any error while reading.
    public static DzExcel read(String filePath, String picturePath) {
        return new XlsxReader(picturePath).readPath(filePath);
    }

    // Folder that extracted pictures are saved to, with a trailing separator so a file name can be
    // appended directly; when empty, readFile does not read drawings at all.
    protected final String picturePath;

    protected XlsxReader() {
        this(null);
    }

    protected XlsxReader(String picturePath) {
        this.picturePath = FileUtils.addTrailingSeparator(picturePath);
    }

    // An empty or null path gives null without touching the file system.
    public DzExcel readPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : readFile(new File(filePath));
    }

    // Returns null when the file is missing, is a directory or anything throws during the read;
    // the zip is closed in the finally block on every path, including the successful return.
    public DzExcel readFile(File xlsxFile) {
        if (xlsxFile.exists() && !xlsxFile.isDirectory()) {
            ZipFile xlsxPkg = null;
            try {
                xlsxPkg = new ZipFile(xlsxFile);

                // Read once and shared by every sheet; a string cell's v holds an index into this
                // list.
                List<String> stringTable = readSharedStrings(xlsxPkg);

                // cellFormatIds maps a style index, a cell's s attribute, to a number format id,
                // and numFormatMap maps custom format ids to their format codes; readStyles fills
                // both in place.
                List<Integer> cellFormatIds = new ArrayList<Integer>();
                Map<Integer, String> numFormatMap = new HashMap<Integer, String>();
                readStyles(xlsxPkg, cellFormatIds, numFormatMap);

                Map<Integer, SheetInfo> sheetsMap;
                sheetsMap = readSheets(xlsxPkg);

                DzExcel excel = new DzExcel();
                // beginLoad and endLoad bracket every onSheet, setCell and setExtraCell call of
                // this read.
                excel.beginLoad(xlsxFile.getPath());

                // sheetsMap keeps the workbook order of the sheets.
                for (Integer sheetId : sheetsMap.keySet()) {
                    final SheetInfo sheetInfo = sheetsMap.get(sheetId);
                    final DzExcel.DzSheet sheet = excel.onSheet(sheetInfo.sheetName, String.valueOf(sheetInfo.sheetId));

                    // Must come before readDrawings, since it sets sheetInfo.drawingName from the
                    // sheet's drawing relationship.
                    readSheetData(xlsxPkg, stringTable, cellFormatIds, numFormatMap, sheetInfo, sheet);

                    if (!TextUtils.isEmpty(picturePath)) {
                        readDrawings(xlsxPkg, sheetInfo, sheet);
                    }
                }

                excel.endLoad(false);
                return excel;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (xlsxPkg != null) {
                    try {
                        xlsxPkg.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    // Builds the table in si order, so a list position equals the index that string cells store.
    // Each si joins the text of its direct t child with the t children of every r run, in document
    // order; e.g. runs "Hel" and "lo" give "Hello". A t without content adds nothing, and a
    // missing sharedStrings part gives an empty list.
    private List<String> readSharedStrings(ZipFile xlsxPkg) throws IOException, XmlPullParserException {
        List<String> stringTable = new ArrayList<String>();

        ZipEntry sharedStrings = xlsxPkg.getEntry("xl/sharedStrings.xml");
        if (sharedStrings != null) {
            InputStream input;
            input = xlsxPkg.getInputStream(sharedStrings);
            DzTagObject sharedStringsDoc = DzTagObject.parseStream(input);
            List<DzTagObject> siItems = sharedStringsDoc.getChildrenByName("si");
            for (DzTagObject si : siItems) {
                String stringValue = "";
                // Children other than t and r add nothing to the string.
                for (DzTagObject t : si.getChildren()) {
                    if (t.name.equalsIgnoreCase("t")) {
                        stringValue += StringUtils.nullToEmpty(t.getContent());
                        continue;
                    }
                    if (t.name.equalsIgnoreCase("r")) {
                        List<DzTagObject> rItems = t.getChildrenByName("t");
                        for (DzTagObject v : rItems) {
                            stringValue += StringUtils.nullToEmpty(v.getContent());
                        }
                        continue;
                    }
                }
                stringTable.add(stringValue);
            }
        }

        return stringTable;
    }

    // Carries one sheet from readSheets through readSheetData to readDrawings: target is the zip
    // entry path of the sheet part, and drawingName is the file name of its drawing part, set only
    // by readSheetData.
    class SheetInfo {
        public String sheetName;
        public int sheetId;
        public String target;
        public String drawingName;
    }

    // First maps each workbook relationship Id to its target under xl/, then reads the sheet
    // elements of workbook.xml and looks up each one's target by its id attribute. The
    // LinkedHashMap keeps workbook order; a repeated sheetId keeps the first position but holds
    // the later SheetInfo.
    private Map<Integer, SheetInfo> readSheets(ZipFile xlsxPkg) throws IOException, XmlPullParserException {
        Map<Integer, SheetInfo> sheetsMap = new LinkedHashMap<Integer, SheetInfo>();

        ZipEntry workbookRels = xlsxPkg.getEntry("xl/_rels/workbook.xml.rels");
        InputStream input = xlsxPkg.getInputStream(workbookRels);
        DzTagObject relationships = DzTagObject.parseStream(input);
        Map<String, String> targets = new HashMap<String, String>();
        for (DzTagObject relationship : relationships.getChildren()) {
            if (relationship.name.equalsIgnoreCase("Relationship")) {
                // E.g. Target "worksheets/sheet1.xml" is stored as "xl/worksheets/sheet1.xml", the
                // entry name used to open the sheet.
                targets.put(relationship.getValue("Id"), "xl/" + relationship.getValue("Target"));
            }
        }

        ZipEntry workbook = xlsxPkg.getEntry("xl/workbook.xml");
        input = xlsxPkg.getInputStream(workbook);
        DzTagObject workbookDoc = DzTagObject.parseStream(input);
        DzTagObject sheets = workbookDoc.getChild("sheets");
        for (DzTagObject sheet : sheets.getChildren()) {
            SheetInfo info = new SheetInfo();
            info.sheetName = sheet.getValue("name");
            // A non-numeric sheetId throws NumberFormatException, which readFile turns into a null
            // result.
            info.sheetId = Integer.parseInt(sheet.getValue("sheetId"));
            // Left null when no relationship has this id.
            info.target = targets.get(sheet.getValue("id"));

            sheetsMap.put(info.sheetId, info);
        }

        return sheetsMap;
    }

    // Each numFmt under numFmts maps a custom format id to its code. Each xf under cellXfs appends
    // its numFmtId, so the list position is the style index that a cell's s attribute refers to.
    // Other children of the style sheet are not read, and a missing styles part leaves both
    // collections empty.
    private void readStyles(ZipFile xlsxPkg, List<Integer> cellFormatIds, Map<Integer, String> numFormatMap) throws IOException, XmlPullParserException {

        ZipEntry styles = xlsxPkg.getEntry("xl/styles.xml");
        if (styles != null) {
            InputStream input;
            input = xlsxPkg.getInputStream(styles);
            DzTagObject styleSheet = DzTagObject.parseStream(input);
            for (DzTagObject tag : styleSheet.getChildren()) {
                if (tag.name.equalsIgnoreCase("numFmts")) {
                    List<DzTagObject> numFmts = tag.getChildren();
                    for (DzTagObject numFmt : numFmts) {
                        if (numFmt.name.equalsIgnoreCase("numFmt")) {
                            numFormatMap.put(Integer.parseInt(numFmt.getValue("numFmtId")),
                                    numFmt.getValue("formatCode"));
                        }
                    }
                } else if (tag.name.equalsIgnoreCase("cellXfs")) {
                    List<DzTagObject> cellXfs = tag.getChildren();
                    for (DzTagObject cellXf : cellXfs) {
                        if (cellXf.name.equalsIgnoreCase("xf")) {
                            cellFormatIds.add(Integer.parseInt(cellXf.getValue("numFmtId")));
                        }
                    }
                }
            }

        }
    }

    // Loads the sheet's relationships into an Id-to-Target map, then walks the c elements of every
    // row, skipping cells without a v child. Each value is passed through the shared string table
    // or a number format before setCell. Last, it records the drawing file name for readDrawings.
    private void readSheetData(ZipFile xlsxPkg, List<String> stringTable, List<Integer> cellFormatIds, Map<Integer, String> numFormatMap, SheetInfo sheetInfo, final DzExcel.DzSheet sheet) throws IOException, XmlPullParserException {
        // E.g. target "xl/worksheets/sheet1.xml" gives root "xl/worksheets/" and name
        // "sheet1.xml", so the rels entry is "xl/worksheets/_rels/sheet1.xml.rels".
        int index = sheetInfo.target.lastIndexOf('/');
        String entryRoot = sheetInfo.target.substring(0, index + 1);
        String entryName = sheetInfo.target.substring(index + 1);
        entryName = entryRoot + "_rels/" + entryName + ".rels";

        Map<String, String> sheetRelazionships = new HashMap<String, String>();
        {
            // A sheet without a rels part leaves the map empty, which skips the drawing lookup at
            // the end.
            ZipEntry sheetRels = xlsxPkg.getEntry(entryName);
            if (sheetRels != null) {
                InputStream input = xlsxPkg.getInputStream(sheetRels);
                DzTagObject relationships = DzTagObject.parseStream(input);
                List<DzTagObject> items = relationships.getChildrenByName("Relationship");
                for (DzTagObject relationship : items) {
                    sheetRelazionships.put(relationship.getValue("Id"), relationship.getValue("Target"));
                }
            }
        }

        ZipEntry sheetEntry = xlsxPkg.getEntry(sheetInfo.target);
        InputStream input = xlsxPkg.getInputStream(sheetEntry);
        DzTagObject sheetDoc = DzTagObject.parseStream(input);
        DzTagObject sheetData = sheetDoc.getChild("sheetData");
        // Each child of sheetData is taken as a row, and only its c children are read.
        List<DzTagObject> rows = sheetData.getChildren();
        for (DzTagObject row : rows) {
            List<DzTagObject> cells = row.getChildrenByName("c");
            for (DzTagObject cell : cells) {
                DzTagObject v = cell.getChild("v");
                if (v != null) {
                    String value = v.getContent();
                    String type = cell.getValue("t"), style = cell.getValue("s");
                    // t="s" marks a shared string whose v is an index into stringTable; any other
                    // cell with an s attribute goes through its number format, and one without
                    // keeps v's raw text.
                    if ("s".equalsIgnoreCase(type)) {
                        value = stringTable.get(Integer.parseInt(value));
                    } else if (!TextUtils.isEmpty(style)) {
                        // E.g. s="3" reads cellFormatIds[3]; ids from 164 up are custom codes from
                        // numFormatMap, ids from 1 to 163 use the built-in table, which returns
                        // ids without a case unchanged, and id 0 leaves the raw text.
                        int cellFormat = cellFormatIds.get(Integer.parseInt(style));
                        if (cellFormat >= 164) {
                            String numFormat = numFormatMap.get(cellFormat);
                            value = formatWithPattern(value, numFormat);
                        }
                        else if (cellFormat > 0)
                            value = formatBuiltinNumber(value, cellFormat);
                    }

                    // r holds the cell reference such as "B3"; when parseCellPos returns null the
                    // cell is dropped.
                    int pos[] = DzExcel.parseCellPos(cell.getValue("r"));
                    if (pos != null) {
                        sheet.setCell(pos[0], pos[1], value);
                    }
                }
            }
        }

        // The drawing's id is resolved through the sheet relationships, and only the part after
        // the last '/' is kept, e.g. "../drawings/drawing1.xml" gives "drawing1.xml", because
        // readDrawings rebuilds the path under xl/drawings/.
        DzTagObject drawing = sheetDoc.getChild("drawing");
        if (drawing != null && !sheetRelazionships.isEmpty()) {
            String drawingTarget = sheetRelazionships.get(drawing.getValue("id"));
            if (!TextUtils.isEmpty(drawingTarget)) {
                sheetInfo.drawingName = drawingTarget.substring(drawingTarget.lastIndexOf('/') + 1);
            }
        }
    }

    // row and col are the anchor's from cell as stored, counted from 0; embedId is the
    // relationship id of its image.
    class PictureAnchor {
        public String embedId;
        public int row;
        public int col;
    }

    // Returns without adding anything when the drawing's rels entry or drawing entry is missing.
    // For each twoCellAnchor it reads the from cell and the picture's embed id, resolves that id
    // to an image file name, and copies xl/media/<name> into picturePath. Each saved picture's
    // file name is then set as an extra cell at the 1-based anchor position.
    private void readDrawings(ZipFile xlsxPkg, SheetInfo sheetInfo, final DzExcel.DzSheet sheet) throws IOException, XmlPullParserException {
        String entryRoot = "xl/drawings/";
        String entryName = entryRoot + "_rels/" + sheetInfo.drawingName + ".rels";

        Map<String, String> drawingsRelazionships = new HashMap<String, String>();
        {
            ZipEntry drawingRels = xlsxPkg.getEntry(entryName);
            if (drawingRels == null)
                return;
            InputStream input = xlsxPkg.getInputStream(drawingRels);
            DzTagObject relationships = DzTagObject.parseStream(input);
            List<DzTagObject> items = relationships.getChildrenByName("Relationship");
            for (DzTagObject relationship : items) {
                drawingsRelazionships.put(relationship.getValue("Id"), relationship.getValue("Target"));
            }
        }

        ZipEntry drawingEntry = xlsxPkg.getEntry(entryRoot + sheetInfo.drawingName);
        if (drawingEntry == null)
            return;
        InputStream input = xlsxPkg.getInputStream(drawingEntry);
        DzTagObject drawing = DzTagObject.parseStream(input);
        // Only twoCellAnchor children are read; other anchor kinds are skipped.
        List<DzTagObject> anchors = drawing.getChildrenByName("twoCellAnchor");
        for (DzTagObject anchor : anchors) {
            PictureAnchor info = new PictureAnchor();
            {
                DzTagObject from = anchor.getChild("from");
                // col and row texts are parsed as integers; one that is absent stays 0.
                for (DzTagObject tag : from.getChildren()) {
                    if (tag.name.equalsIgnoreCase("col")) {
                        info.col = Integer.parseInt(tag.text);
                    } else if (tag.name.equalsIgnoreCase("row")) {
                        info.row = Integer.parseInt(tag.text);
                    }
                }
            }
            {
                // Anchors without a pic child are skipped.
                DzTagObject pic = anchor.getChild("pic");
                if (pic == null)
                    continue;
                // Only the first blipFill is used; without a blip, embedId stays null.
                for (DzTagObject tag : pic.getChildren()) {
                    if (tag.name.equalsIgnoreCase("blipFill")) {
                        DzTagObject blip = tag.getChild("blip");
                        if (blip != null) {
                            info.embedId = blip.getValue("embed");
                        }
                        break;
                    }
                }
            }

            // The target is cut to its file name, e.g. "../media/image1.png" gives "image1.png",
            // which is then looked up under xl/media/.
            if (drawingsRelazionships.containsKey(info.embedId)) {
                String target = drawingsRelazionships.get(info.embedId);
                int beginIndex = target.lastIndexOf('/');
                target = target.substring(beginIndex + 1);

                ZipEntry entry = xlsxPkg.getEntry("xl/media/" + target);
                if (entry != null) {
                    FileUtils.ensureDirExists(picturePath);
                    String newFilePath = picturePath + target;
                    // The cell is set only when the save succeeds, and holds the file name rather
                    // than the full path; 1 is added because the anchor counts rows and columns
                    // from 0.
                    if (DzExcel.savePicture(xlsxPkg.getInputStream(entry), newFilePath)) {
                        sheet.setExtraCell(
                                info.row + 1,
                                info.col + 1,
                                FileUtils.getFileName(newFilePath));
                    }
                }
            }
        }
    }

    // Turns a spreadsheet serial day count into a Date. 25569 is the serial of 1970-01-01, so (d -
    // 25569) days gives the time since the epoch; the default zone's offset is then taken off, so
    // the wall-clock value comes out right when formatted in that zone.
    private static Date toDate(double d) {
        // A pure time-of-day value (d below 1) is shifted up by one day, so it falls into the d <=
        // 31 branch and keeps its fraction as the time of day. That low range counts from 25568.
        d += d < 1 ? 1 : 0;
        // E.g. 0.25 becomes 1.25, and (1.25 - 25568) days lands 6 hours into a day, so an H:mm
        // pattern prints 6:00; 25570.5 is 1.5 days past the epoch, 129600000 ms, which prints
        // 12:00.
        long unixtime = (long) ((d - (d <= 31 ? 25568 : 25569)) * 24 * 60 * 60 * 1000);
        return new Date(unixtime - TimeZone.getDefault().getOffset(unixtime));
    }

    // Maps a built-in format id to a fixed Java pattern. Text that is empty or not a number comes
    // back unchanged, as does any id without a case. Date and time ids go through toDate and
    // SimpleDateFormat in the default zone. The percent cases and cases 41 and 43 format with the
    // default locale, so their separators follow the device, while cases 1 to 4 force Locale.US.
    private static String formatBuiltinNumber(String value, int builtinId) {
        if (TextUtils.isEmpty(value))
            return value;

        double d = 0;
        try {
            d = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }

        switch (builtinId) {
            // Rounds to a whole number, so "12.9" becomes "13" and "1.5E3" becomes "1500".
            case 1: { // 0
                String[] parts = String.format(Locale.US, "%.0f", d).split("\\.");
                if (parts.length > 0) {
                    value = parts[0];
                }
                return value;
            }

            // %.2f rounds half up, e.g. 3.14159 gives "3.14".
            case 2: { // 0.00
                return String.format(Locale.US, "%.2f", d);
            }

            // Rounds to a whole number, then groups its digits in threes from the right; e.g.
            // "1234567.4" gives "1" + ",234" + ",567" = "1,234,567". A leading '-' stays in front,
            // so "-123456" becomes "-123,456".
            case 3: { // #,##0
                String[] parts = String.format(Locale.US, "%.0f", d).split("\\.");
                if (parts.length > 0) {
                    value = parts[0];
                    if (value.length() > 3) {
                        LinkedList<String> list = new LinkedList<String>();
                        // The limit of 4 for negatives keeps "-123" whole: "-123456" splits into
                        // "-123" and "456", not into a lone "-" followed by ",123,456".
                        while (value.length() > (value.startsWith("-") ? 4 : 3)) {
                            String tmp = value.substring(value.length() - 3);
                            value = value.substring(0, value.length() - 3);
                            list.addFirst(tmp);
                        }
                        for (String part : list) {
                            value += "," + part;
                        }
                    }
                }
                return value;
            }

            case 4: { // #,##0.00
                // In Locale.US this groups with commas, e.g. 1234.5 gives "1,234.50".
                return String.format(Locale.US, "%,.2f", d);
            }

            case 9: { // 0%
                // d is a fraction, so 0.256 becomes 25.6 and prints "26%".
                value = String.format("%.0f%%", d * 100);
                break;
            }

            case 10: { // 0.00%
                value = String.format("%.2f%%", d * 100);
                break;
            }

            case 14: { // mm-dd-yy
                Date date = toDate(d);
                value = new SimpleDateFormat("yyyy/M/d").format(date);
                break;
            }

            case 15: { // d-mmm-yy
                Date date = toDate(d);
                value = new SimpleDateFormat("d-MMM-yy").format(date);
                break;
            }

            case 16: { // d-mmm
                Date date = toDate(d);
                value = new SimpleDateFormat("d-MMM").format(date);
                break;
            }

            case 17: { // mmm-yy
                Date date = toDate(d);
                value = new SimpleDateFormat("MMM-yy").format(date);
                break;
            }

            case 18: { // h:mm am/pm
                Date date = toDate(d);
                // Locale.US makes the marker AM or PM whatever the device language is.
                value = new SimpleDateFormat("h:mma", Locale.US).format(date);
                break;
            }

            case 19: { // h:mm:ss am/pm
                Date date = toDate(d);
                value = new SimpleDateFormat("h:mm:ssa", Locale.US).format(date);
                break;
            }

            case 20: { // h:mm
                Date date = toDate(d);
                value = new SimpleDateFormat("H:mm").format(date);
                break;
            }

            case 21: { // h:mm:ss
                Date date = toDate(d);
                value = new SimpleDateFormat("H:mm:ss").format(date);
                break;
            }

            case 22: { // m/d/yy h:mm
                Date date = toDate(d);
                value = new SimpleDateFormat("M/d/yy H:mm").format(date);
                break;
            }

            case 27: { // yyyy\"年\"m\"月\"
                Date date = toDate(d);
                value = new SimpleDateFormat("yyyy年M月").format(date);
                break;
            }

            case 28: { // m\"月\"d\"日\";@
                Date date = toDate(d);
                value = new SimpleDateFormat("M月d日").format(date);
                break;
            }

            case 29: { // m\"月\"d\"日\";@
                Date date = toDate(d);
                value = new SimpleDateFormat("M月d日").format(date);
                break;
            }

            case 30: { // mm-dd-yy
                Date date = toDate(d);
                value = new SimpleDateFormat("M-d-yy").format(date);
                break;
            }

            case 31: { // yyyy"年"m"月"d"日"
                Date date = toDate(d);
                value = new SimpleDateFormat("yyyy年M月d日").format(date);
                break;
            }

            case 32: { // h"时"mm"分";@
                Date date = toDate(d);
                value = new SimpleDateFormat("H时mm分").format(date);
                break;
            }

            case 33: { // h"时"mm"分"ss"秒";@
                Date date = toDate(d);
                value = new SimpleDateFormat("H时mm分ss秒").format(date);
                break;
            }

            case 34: { // ah"时"mm"分";@
                Date date = toDate(d);
                value = new SimpleDateFormat("ah时mm分").format(date);
                break;
            }

            case 35: { // ah"时"mm"分"ss"秒";@
                Date date = toDate(d);
                value = new SimpleDateFormat("ah时mm分ss秒").format(date);
                break;
            }

            case 36: {
                Date date = toDate(d);
                value = new SimpleDateFormat("yyyy年M月").format(date);
                break;
            }

            case 41: { // #,##0_ ;\-#,##0\
                value = String.format("%,.0f", d);
                break;
            }

            case 43: { // #,##0.00_ ;\-#,##0.00\
                value = String.format("%,.2f", d);
                break;
            }

            case 45: { // mm:ss
                Date date = toDate(d);
                value = new SimpleDateFormat("mm:ss").format(date);
                break;
            }

            case 46: { // [h]:mm:ss
                // Elapsed time is not wrapped at 24 hours and skips toDate, e.g. 1.5 days is
                // 129600 seconds, printed "36:00:00".
                long seconds = Math.round(d * 24 * 60 * 60);
                value = String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
                break;
            }

            case 47: { // mmss.0
                Date date = toDate(d);
                value = new SimpleDateFormat("mmss.0").format(date);
                break;
            }

            case 50: { // yyyy"年"m"月";@
                Date date = toDate(d);
                value = new SimpleDateFormat("yyyy年M月").format(date);
                break;
            }

            case 51: { // m"月"d"日"
                Date date = toDate(d);
                value = new SimpleDateFormat("M月d日").format(date);
                break;
            }

            case 52: { // yyyy"年"m"月";@
                Date date = toDate(d);
                value = new SimpleDateFormat("yyyy年M月").format(date);
                break;
            }

            case 53: { // m"月"d"日"
                Date date = toDate(d);
                value = new SimpleDateFormat("M月d日").format(date);
                break;
            }

            case 54: { // m"月"d"日";@
                Date date = toDate(d);
                value = new SimpleDateFormat("M月d日").format(date);
                break;
            }

            case 55: { // 上午/下午 h"时"mm"分"
                Date date = toDate(d);
                value = new SimpleDateFormat("ah时mm分").format(date);
                break;
            }

            case 56: { // 上午/下午 h"时"mm"分"ss"秒"
                Date date = toDate(d);
                value = new SimpleDateFormat("ah时mm分ss秒").format(date);
                break;
            }

            case 57: {
                Date date = toDate(d);
                value = new SimpleDateFormat("yyyy年M月").format(date);
                break;
            }

            case 58: { // m"月"d"日";@
                Date date = toDate(d);
                value = new SimpleDateFormat("M月d日").format(date);
                break;
            }

            default:
                break;
        }

        return value;
    }

    // Builds a String.format pattern from an Excel number code. The digit count is the run of '0'
    // right after the first '.'; e.g. "0.00" gives "%.2f", and "0" gives "%.0f". A ',' in the code adds
    // the grouping flag, e.g. "%,.2f". The replace result is discarded, so the comma stays in
    // numFmt.
    private static String buildDecimalPattern(String numFmt) {
        String decimalSeparator = ".";
        // Any ',' anywhere in the code, even inside quoted text, turns on grouping.
        if (numFmt.indexOf(',') >= 0) {
            decimalSeparator = ",.";
            numFmt.replace(",", "");
        }
        int separatorPos = numFmt.indexOf('.');
        if (separatorPos >= 0) {
            int digits = 0;
            while (separatorPos + 1 + digits < numFmt.length() && numFmt.charAt(separatorPos + 1 + digits) == '0') {
                ++digits;
            }
            decimalSeparator += digits;
        } else {
            decimalSeparator += '0';
        }
        decimalSeparator = "%" + decimalSeparator + "f";
        return decimalSeparator;
    }

    // Formats a value with a custom format code, i.e. an id of 164 or more. A code with no '0'
    // or '#' is treated as a date or time. Any other code is treated as a number.
    private static String formatWithPattern(String value, String numFmt) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(numFmt))
            return value;

        double d = 0;
        try {
            d = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }

        // Read before the bracket tag is cut off below, since the locale comes from the "[$-...]"
        // prefix.
        Locale locale = parseLocale(numFmt);

        // 中
        if (numFmt.contains("[$-F800]")) {
            numFmt = "yyyy年M月d日";
        } else if (numFmt.contains("[$-F400]")) {
            numFmt = "h:mm:ss";
        }

        // Everything up to the last ']' is dropped, e.g. "[$-409]h:mm AM/PM" becomes "h:mm AM/PM";
        // a ']' at index 0 is left in place.
        int numFmtBegin = numFmt.lastIndexOf(']');
        if (numFmtBegin > 0) {
            numFmt = numFmt.substring(numFmtBegin + 1);
        }

        // Excel's General shows the stored value.
        if (numFmt.contains("General"))
            return value;

        // Decided before '#' is removed: "#,##0" is a number code, while "yyyy-mm-dd" has neither
        // '0' nor '#' and is a date.
        boolean number = numFmt.indexOf('0') >= 0 || numFmt.indexOf('#') >= 0;
        numFmt = numFmt.replace("#", ""); // 删除缺失数字补齐

        if (!number) { // 日期时间
            Date date = toDate(d);
            // Backslash escapes and the ";@" text section go, and both AM/PM spellings become
            // SimpleDateFormat's 'a'.
            numFmt = numFmt.replace("\\", "").replace(";@", "").replace("AM/PM", "a").replace("上午/下午", "a");
            // Without an AM/PM marker the hours are on the 24-hour clock.
            if (numFmt.indexOf('a') < 0)
                numFmt = numFmt.replace('h', 'H');
            StringBuffer dateFmt = new StringBuffer();
            char pch = 0;
            // An 'm' right after ':' or another 'm' stays minutes, and any other 'm' becomes month
            // 'M'; pch holds the converted char, so "yyyy-mm-dd" becomes "yyyy-MM-dd" while "h:mm"
            // keeps "mm".
            for (int i = 0; i < numFmt.length(); ++i) {
                char ch = numFmt.charAt(i);
                if (ch == 'm' && pch != ':' && pch != 'm') { // 月份，非分钟
                    ch = 'M';
                }
                dateFmt.append(ch);
                pch = ch;
            }
            numFmt = dateFmt.toString();
            dateFmt = new StringBuffer();
            // 引号内为原样输出的文本
            String[] parts = numFmt.split("\"");
            // Even pieces lie outside quotes and are formatted as date patterns; odd pieces were
            // quoted and are copied as text, e.g. yyyy"年"M"月" splits into yyyy, 年, M and 月.
            for (int i = 0; i < parts.length; ++i) {
                if (i % 2 == 0) {
                    if (!parts[i].isEmpty()) {
                        // Each piece uses its own SimpleDateFormat with the locale from
                        // parseLocale, in the default time zone.
                        dateFmt.append(new SimpleDateFormat(parts[i], locale).format(date));
                    }
                } else {
                    dateFmt.append(parts[i]);
                }
            }

            value = dateFmt.toString();
        } else { // 数值
            // Only the first ';' section, the positive one, sets the pattern, and d still prints
            // its own sign; e.g. "#,##0.00;-#,##0.00" becomes ",0.00" after '#' removal, which
            // gives "%,.2f".
            numFmt = numFmt.replace("_ ", "");
            String[] parts = numFmt.split(";"); // 大于0 ;小于0; 等于0; 文本
            // A '%' multiplies by 100 and appends a literal percent sign, e.g. "0.0%" gives
            // "%.1f%%", and 0.1234 prints "12.3%" in a locale that uses '.'.
            if (parts[0].indexOf('%') >= 0) {
                String pattern = buildDecimalPattern(parts[0].replace("%", "")) + "%%";
                value = String.format(pattern, d * 100);
            } else {
                String pattern = buildDecimalPattern(parts[0]);
                // Only digits, grouping and decimals come from the code; any other literal text in
                // it is not printed.
                value = String.format(pattern, d);
            }
        }

        return value;
    }

    // Takes the text between the first "[$-" and the next ']' as an id and maps three known ids to
    // locales; e.g. "[$-804]" gives Locale.CHINA. Any other id, an empty id, a missing tag or an
    // empty code gives the default locale.
    private static Locale parseLocale(String numFmt) {

        Locale locale = null;
        if (numFmt == null || numFmt.isEmpty())
            locale = Locale.getDefault();
        else {
            String lcid = "";
            int langBegin = numFmt.indexOf("[$-");
            if (langBegin >= 0) {
                numFmt = numFmt.substring(langBegin);
                int langEnd = numFmt.indexOf("]");
                if (langEnd > 3) {
                    lcid = numFmt.substring(3, langEnd);
                }
            }

            if (lcid.equals("804")) // 中
                locale = Locale.CHINA;
            else if (lcid.equals("409")) // 英
                locale = Locale.US;
            else if (lcid.equals("809")) // 英
                locale = Locale.ENGLISH;
            else
                locale = Locale.getDefault();
        }

        return locale;
    }
}

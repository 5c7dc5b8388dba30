/*
 * Holds a spreadsheet as a list of sheets of string cells, and keeps a JSON cache next to the
 * source file under the .dzedc extension. loadFile first tries that cache and checks it against
 * the file name, the modification time and the format version. If the cache fails, it reads the
 * file through XlsxReader and caches the result only when some sheet has cells. beginLoad,
 * onSheet, setCell and setExtraCell fill the object, then endLoad builds the sheet-name map and
 * lets each freshly read sheet work out its column flags and names. getSheet(String) needs endLoad
 * to have run first. Static helpers convert between row and column numbers, underscore-separated
 * keys and letter positions such as B6.
 */
package com.syrovia.excel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.FileUtils;
import com.syrovia.common.Logger2;
import com.syrovia.common.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Excel文档
 */
public class DzExcel {
    public static final Logger2 Log = Logger2.getLogger("DzExcel");

    /**
     * isValid compares this against the cached version, and saveCache stamps it into every cache
     * it writes.
     */
    public static final String Version = "1.0";
    /**
     * The cache path is the source path with its extension replaced through
     * FileUtils.changeExtension.
     */
    public static final String CacheExtName = ".dzedc";

    @JSONField()
    public String version;

    @JSONField()
    public String fileName;

    @JSONField()
    public long fileSize;

    @JSONField()
    public long lastModified;

    /**
     * This is not serialized. endLoad rebuilds it with upper-cased sheet names as keys, so it
     * stays null until endLoad runs.
     */
    @JSONField(serialize = false)
    protected Map<String, DzSheet> mapSheets;

    /**
     * Sheets are kept in the order onSheet added them, and getSheet(int) indexes this list
     * starting from 1.
     */
    @JSONField()
    public List<DzSheet> listSheets = new ArrayList<>();

    /**
     * Loads the file without extracting its pictures.
     */
    public static DzExcel loadFile(String urlPath) {
        return loadFile(urlPath, null);
    }

    /**
     * 读取Excel文件
     *
     * @param filePath Excel文件路径
     * @param picturePath 图片的保存目录（可为null）
     * @return 返回Excel文件对象
     */
    public static DzExcel loadFile(String filePath, String picturePath) {
        DzExcel excel = null;
        // An empty path returns null without reading either the cache or the file.
        if (!TextUtils.isEmpty(filePath)) {
            excel = loadCache(filePath);
            if ((excel == null) || !excel.isValid(filePath)) {
                excel = XlsxReader.read(filePath, picturePath);
                // A workbook with no cell in any sheet is returned but not cached, so it is read
                // again on every load.
                if ((excel != null) && excel.hasContent()) {
                    saveCache(excel, filePath);
                }
            }
        }

        return excel;
    }

    public static DzExcel loadCache(String filePath) {
        DzExcel excel = null;
        try {
            // Any exception from reading or parsing is caught below and gives null, so loadFile
            // falls back to reading the workbook.
            excel = JSON.parseObject(FileUtils.readTextFile(FileUtils.changeExtension(filePath, CacheExtName)), DzExcel.class);
            if (excel != null) {
                // Passing true makes each sheet's finishLoad do nothing, so column flags and names
                // come straight from the stored JSON.
                excel.endLoad(true);
            }
        } catch (Throwable t) {
            Log.error(t.getMessage());
            t.printStackTrace();
            excel = null;
        }
        return excel;
    }

    public static boolean saveCache(DzExcel excel, String filePath) {
        // The assignment stamps Version before writing, and since it compares the just-assigned
        // reference the == test is always true. The result is false for a null excel or an empty
        // path, and otherwise it is what writeTextFile returns.
        return (excel != null) && !TextUtils.isEmpty(filePath) && (excel.version = Version) == Version && FileUtils.writeTextFile(FileUtils.changeExtension(filePath, CacheExtName), JSON.toJSONString(excel));
    }

    @JSONField(serialize = false)
    public boolean isValid(String filePath) {
        return isValid(new File(filePath));
    }

    @JSONField(serialize = false)
    public boolean isValid(File file) {
        boolean ret = false;
        try {
            do {
                // The cache is rejected when its version compares below Version, ignoring case.
                if (StringUtils.compareIgnoreCase(version, Version) < 0) {
                    break;
                }

                if (!StringUtils.equalsIgnoreCase(fileName, file.getName())) {
                    break;
                }

                // The modification time must match exactly, so any change to the source file's
                // timestamp invalidates the cache.
                if (lastModified != file.lastModified()) {
                    break;
                }

                // 文件大小不参与校验
                ret = true;
            } while (false);
        } catch (Throwable t) {
            // Any exception during the checks counts as invalid.
            ret = false;
        }
        return ret;
    }

    @JSONField(serialize = false)
    public boolean hasContent() {
        for (DzSheet sheet : listSheets) {
            if (sheet.hasCells())
                return true;
        }
        return false;
    }

    @JSONField(serialize = false)
    public DzSheet getSheet(String sheetName) {
        // Both the stored keys and the argument are upper-cased, so "sheet1" finds "Sheet1". This
        // needs mapSheets to have been built by endLoad.
        return mapSheets.get(StringUtils.toUpper(sheetName));
    }

    @JSONField(serialize = false)
    public DzSheet getSheet(int sheetIndex) {
        // Indexes start at 1, so 1 gives the first sheet, while 0 or size()+1 gives null.
        return ((sheetIndex > 0) && (sheetIndex <= listSheets.size())) ? listSheets.get(sheetIndex - 1) : null;
    }

    @JSONField(serialize = false)
    public DzSheet getFirstSheet() {
        // It returns the first sheet that has cells, else the first sheet of any kind, else null
        // when the list is empty.
        for (DzSheet sheet : listSheets) {
            if (sheet.hasCells())
                return sheet;
        }
        return listSheets.isEmpty() ? null : listSheets.get(0);
    }

    void beginLoad(String filePath) {
        beginLoad(new File(filePath));
    }

    void beginLoad(File file) {
        // These values are what isValid later compares against the file on disk.
        this.version = Version;
        this.fileName = file.getName();
        this.lastModified = file.lastModified();
        this.fileSize = file.length();
    }

    void endLoad(boolean isFromCache) {
        mapSheets = new HashMap<>();
        for (DzSheet sheet : listSheets) {
            sheet.finishLoad(isFromCache);
            // When two sheet names differ only in case, the later sheet replaces the earlier one
            // in the map.
            mapSheets.put(StringUtils.toUpper(sheet.sheetName), sheet);
        }
    }

    DzSheet onSheet(String sheetId, String sheetName) {
        DzSheet sheet = new DzSheet(sheetId, sheetName);
        listSheets.add(sheet);
        sheet.init();
        return sheet;
    }

    /**
     * 取单元格Key值
     *
     * @param rowIndex 单元格Rows，从1开始
     * @param colIndex 单元格Cols，从1开始
     * @return 返回单元格Key值，格式为“$rowIndex_$colIndex”
     */
    public static String getCellKey(int rowIndex, int colIndex) {
        // For example, (3, 5) gives "3_5".
        return new StringBuilder().append(rowIndex).append("_").append(colIndex).toString();
    }

    /**
     * 取单元格Key值
     *
     * @param sheetIndex 工作表序号
     * @param rowIndex 单元格Rows，从1开始
     * @param colIndex 单元格Cols，从1开始
     * @return 返回单元格Key值，格式为“$sheetIndex_$rowIndex_$colIndex”
     */
    public static String getCellKey(int sheetIndex, int rowIndex, int colIndex) {
        return new StringBuilder().append(sheetIndex).append("_").append(rowIndex).append("_").append(colIndex).toString();
    }

    /**
     * 通过单元格Key值解析出单元格位置
     *
     * @param key 单元格Key值，格式为“$rowIndex_$colIndex”或“$sheetIndex_$rowIndex_$colIndex”，其中$rowIndex是Row坐标，从1开始，$colIndex是Col坐标，从1开始
     * @return 返回单元格坐标，返回[&#36;sheetIndex, &#36;rowIndex, &#36;colIndex]（无&#36;sheetIndex时为0），格式不符时返回null
     */
    public static int[] parseCellKey(String key) {
        // A key with two parts gets sheetIndex 0, so "3_5" gives [0,3,5] and "2_3_5" gives
        // [2,3,5]. Any other part count gives null, and a part that is not a number makes parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(key)) {
            int[] cellPos = new int[3];
            String[] ss = key.split("_");
            if (ss.length == 2) {
                cellPos[1] = Integer.parseInt(ss[0]);
                cellPos[2] = Integer.parseInt(ss[1]);
                return cellPos;
            } else if (ss.length == 3) {
                cellPos[0] = Integer.parseInt(ss[0]);
                cellPos[1] = Integer.parseInt(ss[1]);
                cellPos[2] = Integer.parseInt(ss[2]);
                return cellPos;
            }
        }
        return null;
    }

    /**
     * 返回列位置的字符串表示，A,B,C,D,...,X,Y,Z,AA,AB,...,ZX,ZY,ZZ,AAA,...
     *
     * @param colIndex 列位置，需大于0
     * @return 返回列位置的字符串表示
     */
    public static String getColPos(int colIndex) {
        // This is base 26 with no zero digit. Tracing 28: the index becomes 27, 27%26=1 gives 'B',
        // then 27/26-1=0 gives 'A', then the next value is -1, so the result is "AB".
        if (colIndex <= 0) {
            throw new InvalidParameterException();
        }

        String colPos = "";
        colIndex--;
        do {
            colPos = Character.toString((char) ((colIndex % 26) + 'A')) + colPos;
        } while ((colIndex = colIndex / 26 - 1) >= 0);

        return colPos;
    }

    /**
     * 返回单元格位置的字符串表示，如：A1, B6, ...
     *
     * @param rowIndex 单元格位置，从1开始
     * @param colIndex 单元格列位置，从1开始
     * @return 返回单元格位置的字符串表示
     */
    public static String getCellPos(int rowIndex, int colIndex) {
        // For example, (6, 2) gives "B6".
        return getColPos(colIndex) + rowIndex;
    }

    /**
     * 解析单元格位置的字符串表示
     *
     * @param pos 字符串表示的单元格位置
     * @return 返回单元格坐标，返回[&#36;rowIndex, &#36;colIndex]
     */
    public static int[] parseCellPos(String pos) {
        // Column letters end at the first digit. If there is no digit, or it comes first, the
        // result stays [0,0].
        int[] cellPos = new int[2];
        if (!TextUtils.isEmpty(pos)) {
            int len = 0;
            for (int i = 0; i < pos.length(); i++) {
                char ch = pos.charAt(i);
                if ((ch >= '0') && (ch <= '9')) {
                    len = i;
                    break;
                }
            }

            if (len <= 0) {
                return cellPos;
            }

            String rowIndex = pos.substring(len);
            String colName = pos.substring(0, len);

            int colIndex = 0;
            for (int i = 0; i < colName.length(); i++) {
                char ch = colName.charAt(i);
                // Each letter adds ch - 'A' + 1, so only uppercase A to Z match getColPos. For
                // example, "AB12" gives 1*26+2=28 and row 12.
                colIndex = (colIndex * 26) + ((ch - 'A') + 1);
            }

            // A character that is not a digit after the first digit makes parseInt throw
            // NumberFormatException.
            cellPos[0] = Integer.parseInt(rowIndex);
            cellPos[1] = colIndex;
        }

        return cellPos;
    }

    /**
     * One worksheet. rows is a 1-based sparse grid stored 0-based, where missing rows or cells are
     * null, and the min and max fields bound every non-empty cell from setCell and setExtraCell.
     */
    public static class DzSheet {
        @JSONField()
        public String sheetId;

        @JSONField()
        public String sheetName;

        /**
         * minRow starts at MAX_VALUE and maxRow at 0, so hasCells stays false until the first
         * non-empty cell widens them.
         */
        @JSONField()
        public int minRow = Integer.MAX_VALUE;

        @JSONField()
        public int minCol = Integer.MAX_VALUE;

        @JSONField()
        public int maxRow = 0;

        @JSONField()
        public int maxCol = 0;

        @JSONField()
        public List<String> colNames = new ArrayList<>();

        @JSONField()
        public List<List<String>> rows = new ArrayList<>();

        /**
         * Index is column minus 1. finishLoad fills it for freshly read sheets, and cached sheets
         * take it from JSON.
         */
        @JSONField()
        public boolean[] colHasValue = new boolean[0];

        /**
         * Keyed by getCellKey(row, col) and kept apart from rows, but it still widens the same
         * bounds.
         */
        @JSONField()
        public Map<String, String> extraCells = new HashMap<>();

        @JSONField()
        public boolean[] colHasExtra = new boolean[0];

        /**
         * The no-argument constructor lets JSON.parseObject create sheets when reading the cache.
         */
        public DzSheet() {

        }

        public DzSheet(String sheetId, String sheetName) {
            this.sheetId = sheetId;
            this.sheetName = sheetName;
        }

        @JSONField(serialize = false)
        public boolean hasCells() {
            return minRow <= maxRow;
        }

        @JSONField(serialize = false)
        public int rowCount() {
            // This counts the rows after the first occupied row: with content in rows 2 to 6 it
            // returns 4. An empty sheet gives a negative value.
            return maxRow - minRow;
        }

        @JSONField(serialize = false)
        public int firstContentColumn() {
            for (int colIndex = minCol; colIndex <= maxCol; ++colIndex) {
                if (isColumnUsed(colIndex))
                    return colIndex;
            }
            // It returns -1 when no column between minCol and maxCol is flagged in colHasValue.
            return -1;
        }

        /**
         * 取得指定行号和列号的单元格内容
         *
         * @param rowIndex 行号，以0开始
         * @param colIndex 列号，以1开始
         * @return 单元格内容
         */
        @JSONField(serialize = false)
        public String getCell(int rowIndex, int colIndex) {
            String result = null;
            // Index 0 maps to row minRow, the header row. With minRow 2, getCell(1, 3) reads
            // 1-based row 3, which is list index 2, at list column 2.
            rowIndex += minRow;
            if ((rowIndex > 0) && (rowIndex <= rows.size())) {
                List<String> row;
                List<List<String>> rows = this.rows;
                if ((row = rows.get(rowIndex - 1)) != null && (colIndex > 0) && (colIndex <= row.size())) {
                    result = row.get(colIndex - 1);
                }
            }
            return result;
        }

        @JSONField(serialize = false)
        public boolean isColumnUsed(int colIndex) {
            // Out-of-range columns give false instead of throwing.
            return (colIndex > 0) && (colIndex <= colHasValue.length) && colHasValue[colIndex - 1];
        }

        @JSONField(serialize = false)
        public boolean isColumnExtra(int colIndex) {
            return (colIndex > 0) && (colIndex <= colHasExtra.length) && colHasExtra[colIndex - 1];
        }

        void setCell(int rowIndex, int colIndex, String content) {
            if ((rowIndex <= 0) || (colIndex <= 0)) {
                throw new InvalidParameterException();
            }

            List<String> cells;
            // Empty content never grows the lists, so an empty value beyond the current extent is
            // dropped instead of padding.
            if (rows.size() < rowIndex) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // Gaps are padded with null, so rows stays indexable up to rowIndex.
                while (rows.size() < rowIndex) {
                    rows.add(null);
                }
            }

            if ((cells = rows.get(rowIndex - 1)) == null) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                cells = new ArrayList<>();
                rows.set(rowIndex - 1, cells);
            }

            if (cells.size() < colIndex) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                while (cells.size() < colIndex) {
                    cells.add(null);
                }
            }

            // Empty content is still written into an existing slot, which clears the cell.
            cells.set(colIndex - 1, content);

            // The bounds only widen, so clearing a cell never shrinks them.
            if (!TextUtils.isEmpty(content)) {
                if (minRow > rowIndex) {
                    minRow = rowIndex;
                }

                if (minCol > colIndex) {
                    minCol = colIndex;
                }

                if (maxRow < rowIndex) {
                    maxRow = rowIndex;
                }

                if (maxCol < colIndex) {
                    maxCol = colIndex;
                }
            }
        }

        void setExtraCell(int rowIndex, int colIndex, String content) {
            if ((rowIndex <= 0) || (colIndex <= 0)) {
                throw new InvalidParameterException();
            }

            String key = getCellKey(rowIndex, colIndex);
            // Empty content removes the key, and the bounds are left as they are.
            if (TextUtils.isEmpty(content)) {
                if (extraCells.containsKey(key)) {
                    extraCells.remove(key);
                }
            } else {
                extraCells.put(key, content);
                if (minRow > rowIndex) {
                    minRow = rowIndex;
                }

                if (minCol > colIndex) {
                    minCol = colIndex;
                }

                if (maxRow < rowIndex) {
                    maxRow = rowIndex;
                }

                if (maxCol < colIndex) {
                    maxCol = colIndex;
                }
            }
        }

        void init() {

        }

        void finishLoad(boolean isFromCache) {
            // This runs only for freshly read sheets that have at least one column, because cached
            // sheets already carry these arrays.
            if (!isFromCache && (maxCol > 0)) {
                colHasValue = new boolean[maxCol];

                int rowCount = maxRow;
                // rowIndex is a 0-based list index starting at minRow, so the header row minRow is
                // skipped. With minRow 1 and maxRow 5 it visits indexes 1 to 4, which are rows 2
                // to 5.
                for (int rowIndex = minRow; rowIndex < Math.min(rowCount, rows.size()); ++rowIndex) {
                    List<String> row = rows.get(rowIndex);
                    if (row != null) {
                        int len = Math.min(maxCol, row.size());
                        // Columns start at minCol-1 as a 0-based index, so columns left of minCol
                        // are never flagged.
                        for (int colIndex = minCol - 1; colIndex < len; ++colIndex) {
                            if (!TextUtils.isEmpty(row.get(colIndex))) {
                                colHasValue[colIndex] = true;
                            }
                        }
                    }
                }

                colHasExtra = new boolean[maxCol];

                for (String key : extraCells.keySet()) {
                    int[] cellPos = parseCellKey(key);
                    // Only extra cells below the header row mark their column.
                    if ((cellPos != null) && (cellPos[1] > minRow)) {
                        colHasExtra[cellPos[2] - 1] = true;
                    }
                }

                // colNames has one entry per column, up to maxCol.
                colNames = new DzArrayList<String>().setSize(maxCol);

                // The header row is the 1-based row minRow.
                List<String> row = (minRow <= rows.size()) ? rows.get(minRow - 1) : null;
                for (int colIndex = 0; colIndex < maxCol; ++colIndex) {
                    String cell = ((row != null) && (colIndex < row.size())) ? row.get(colIndex) : null;
                    // A non-empty header cell names its column. An empty header gets the letter
                    // name, for example "C" for the third column, only when that column has values
                    // or extras, and otherwise the entry is left as set by setSize.
                    if (TextUtils.isEmpty(cell)) {
                        if (colHasValue[colIndex] || colHasExtra[colIndex]) {
                            colNames.set(colIndex, getColPos(colIndex + 1));
                        }
                    } else {
                        colNames.set(colIndex, cell);
                    }
                }
            }
        }
    }

    /**
     * 保存图片到文件中
     *
     * @param fileData 图片的数据
     * @param filePath 要保存图片的目标文件路径
     * @return 保存结果
     */
    public static boolean savePicture(byte[] fileData, String filePath) {
        boolean result = false;
        // A null data array or an empty path returns false without touching the disk.
        if (!TextUtils.isEmpty(filePath) && (fileData != null)) {
            File file = new File(filePath);
            // A missing file is created first, and if that fails the method returns false.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.error("", "savePictureWE(%s) failed for createNewFile()", filePath);
                    return result;
                }
            }

            FileOutputStream fos = null;
            try {
                //保存文件
                fos = new FileOutputStream(file);
                fos.write(fileData);
                fos.flush();
                fos.close();

                result = true;
            } catch (IOException ie) {
                ie.printStackTrace();
                Log.error("", "savePictureWE(%s) failed for IOException", filePath);
            } catch (Throwable e) {
                Log.error("", "savePictureWE(%s) failed for Throwable", filePath);
            }
        }
        return result;
    }

    /**
     * 将图片流保存到文件中
     *
     * @param fileStream 图片流
     * @param filePath   要保存图片的目标文件路径
     * @return 保存结果
     */
    public static boolean savePicture(InputStream fileStream, String filePath) {
        boolean result = false;
        if (fileStream != null) {
            // The whole stream is read into memory in 4 KB chunks and then written by the
            // byte-array overload. The stream is not closed here.
            byte[] buf = new byte[4096];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                int len;
                // A read that returns 0 or -1 ends the copy.
                while ((len = fileStream.read(buf, 0, buf.length)) > 0)
                    bos.write(buf, 0, len);
                result = savePicture(bos.toByteArray(), filePath);
            } catch (IOException e) {
                // An IOException while reading leaves the result false.
                e.printStackTrace();
            }
        }
        return result;
    }

}

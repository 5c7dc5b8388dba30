/*
 * Follows an .xlsx workbook from a share intent into the app's data directory, then binds it in
 * the editor to a new label and to one text control's column. On the home screen the label is then
 * paged one data row at a time. writeBook builds a minimal workbook zip. row finds the on-screen
 * row for a list item by its class name, so property and content entries can be clicked without
 * knowing their position.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.*;
import static com.syrovia.weida_label.main.CloudScreens.close;
import static com.syrovia.weida_label.main.LabelEditTest.click;
import static com.syrovia.weida_label.main.LabelEditTest.input;
import static com.syrovia.view.AppSteps.next;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.editor.label.control.TextControl;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.res.label.R;
import com.syrovia.stubs.AppHost;
import com.syrovia.view.menu.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ExcelDataFileTest {

    @Test
    public void sharedWorkbookIsPickedInTheEditorAndPagedRowByRowAtHome() throws Exception {
        Activity home = AppHost.launch();
        AppHost.run(Duration.ofSeconds(1));
        // The share carries the spreadsheet MIME type and the file URI in EXTRA_STREAM. After
        // ShareServerActivity has been set up and closed, a file of the same name must exist in
        // StoragePaths.dataDir.
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(writeBook(new File(home.getCacheDir(), "fruit.xlsx"))));
        close(Robolectric.buildActivity(ShareServerActivity.class, share).setup());
        assertTrue(new File(StoragePaths.dataDir, "fruit.xlsx").isFile());

        click(home.findViewById(R.id.main_func_newlabel));
        click(home.findViewById(R.id.toolbar_func2));
        ActivityController<? extends Activity> screen = next(home);
        EditorActivity editor = (EditorActivity) screen.get();
        AppHost.run(Duration.ofMillis(300));
        click(editor.findViewById(R.id.pager_radio_property));
        // DataFileNameItem opens a file list, and its first MenuItemClickListener row is taken.
        // The label's data file must then be "fruit.xlsx".
        click(row((ListView) editor.findViewById(R.id.tool_zone_property), "DataFileNameItem"));
        ActivityController<? extends Activity> files = next(editor);
        click(row((ListView) files.get().findViewById(R.id.lv_listview), "MenuItemClickListener"));
        close(files);
        AppHost.run(Duration.ofMillis(300));
        assertEquals("fruit.xlsx", editor.currentLabel().getDataFile());

        click(editor.findViewById(R.id.tool_action_text));
        click(editor.findViewById(R.id.pager_radio_content));
        // The content-type segment's child at index 2 is tapped. The content list must then offer
        // a DataColumnItem row, from which the "Colour" header is picked.
        ViewGroup types = (ViewGroup) row((ListView) editor.findViewById(R.id.tool_zone_content), "ContentTypeItem")
                .findViewById(R.id.listitem_segment);
        click(types.getChildAt(2));
        click(row((ListView) editor.findViewById(R.id.tool_zone_content), "DataColumnItem"));
        LabelEditTest.pick(editor, item -> "Colour".equals(item.content));
        click(editor.findViewById(R.id.tool_action_save));
        editor.onBackPressed();
        close(screen);
        AppHost.run(Duration.ofMillis(300));

        // The Colour column holds Red, Green and Purple under its header, so the home view must
        // show "Red" on page "1 / 3". The right arrow must move it to Green on "2 / 3".
        TextControl text = (TextControl) ((LabelView) home.findViewById(R.id.main_label_viewer)).getLabelControl().getFirstChild();
        TextView page = (TextView) home.findViewById(R.id.tv_pageinfo);
        assertEquals("Red", text.getDisplayText());
        assertEquals("1 / 3", page.getText().toString());
        click(home.findViewById(R.id.iv_pageright));
        assertEquals("Green", text.getDisplayText());
        assertEquals("2 / 3", page.getText().toString());
        // Tapping the page info opens a number input. "4", past the three rows, is entered first
        // and then "3", and the view must end on Purple with the right arrow disabled.
        click(page);
        input("4");
        input("3");
        assertEquals("Purple", text.getDisplayText());
        assertFalse(home.findViewById(R.id.iv_pageright).isEnabled());
    }

    /** Scrolls the list to the first row of the given item type and returns the row it shows. */
    static View row(ListView list, String type) {
        // Items are matched by simple class name, so row(list, "DataColumnItem") finds the first
        // item of that class that has a visible row.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item != null && item.getClass().getSimpleName().equals(type)) {
                // setSelection alone does not create the row views. Measuring and laying the list
                // out again at its current size, with EXACTLY specs, builds the children around
                // the selected position. The children are then matched to the item by identity
                // through Item.fromView.
                list.setSelection(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (Item.fromView(list.getChildAt(c)) == item) return list.getChildAt(c);
                }
            }
        }
        // Reached only when no item of the type exists or none of the matching items produced a
        // visible row.
        throw new AssertionError("no row " + type);
    }

    /** One sheet: a header row, then three rows of two columns. */
    private static File writeBook(File file) throws Exception {
        // Shared strings are indexed from 0: Name, Apple, Pear, Plum, Colour, Red, Green, Purple.
        // Each cell with t="s" holds an index into that list, so column B reads Colour (4) as its
        // header, then Red (5), Green (6) and Purple (7).
        String[][] parts = {
                {"xl/workbook.xml", "<workbook xmlns:r=\"urn:r\"><sheets><sheet name=\"Fruit\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/></Relationships>"},
                {"xl/sharedStrings.xml", "<sst><si><t>Name</t></si><si><t>Apple</t></si><si><t>Pear</t></si><si><t>Plum</t></si>"
                        + "<si><t>Colour</t></si><si><t>Red</t></si><si><t>Green</t></si><si><t>Purple</t></si></sst>"},
                {"xl/worksheets/sheet1.xml", "<worksheet><sheetData>"
                        + "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>4</v></c></row>"
                        + "<row r=\"2\"><c r=\"A2\" t=\"s\"><v>1</v></c><c r=\"B2\" t=\"s\"><v>5</v></c></row>"
                        + "<row r=\"3\"><c r=\"A3\" t=\"s\"><v>2</v></c><c r=\"B3\" t=\"s\"><v>6</v></c></row>"
                        + "<row r=\"4\"><c r=\"A4\" t=\"s\"><v>3</v></c><c r=\"B4\" t=\"s\"><v>7</v></c></row>"
                        + "</sheetData></worksheet>"},
        };
        // Each part becomes one zip entry holding UTF-8 bytes. putNextEntry closes the previous
        // entry, and try-with-resources closes the last entry and the archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] part : parts) {
                zip.putNextEntry(new ZipEntry(part[0]));
                zip.write(part[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }
}

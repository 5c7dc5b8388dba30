/*
 * Drives the label editor through the save-confirm dialog, save-as and image insertion, and checks
 * the label file on disk and the editor state after each step. openNewLabel opens an empty label
 * from the home screen, and answer presses one button of the save-confirm dialog. Whether an edit
 * was written is read from the file: a "<Text>" or "<Line>" element appears only once the added
 * control has been saved. The click, dialog and next helpers come from LabelEditTest and AppSteps.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.syrovia.weida_label.main.CloudScreens.close;
import static com.syrovia.weida_label.main.LabelEditTest.click;
import static com.syrovia.weida_label.main.LabelEditTest.dialog;
import static com.syrovia.view.AppSteps.next;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.manager.StoragePaths;
import com.syrovia.res.label.R;
import com.syrovia.stubs.AppHost;
import com.syrovia.weida_label.manager.LabelsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

    /**
     * Taps new-label on the home screen and then toolbar_func2. next(home) returns the controller
     * of the activity that home started, and the cast fails unless that activity is an
     * EditorActivity.
     */
    private static EditorActivity openNewLabel() throws Exception {
        Activity home = AppHost.launch();
        AppHost.run(Duration.ofSeconds(1));
        click(home.findViewById(R.id.main_func_newlabel));
        click(home.findViewById(R.id.toolbar_func2));
        EditorActivity editor = (EditorActivity) next(home).get();
        AppHost.run(Duration.ofMillis(300));
        return editor;
    }

    /**
     * Matches on the dialog's message text so that only the save-confirm dialog is answered, even
     * if another dialog is showing. The button is one of DialogInterface.BUTTON_POSITIVE,
     * BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    private static void answer(EditorActivity editor, int button) throws InterruptedException {
        click(dialog(d -> editor.getString(R.string.msg_label_save_confirm)
                .equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())).getButton(button));
    }

    @Test
    public void changesAreSavedDiscardedOrKeptAsAskedBeforeLeavingOrOpeningAnother() throws Exception {
        // A second label named "Larder" is written first so the label list has something to open
        // later. Its returned path is compared at the end with the path LabelsManager records as
        // recently opened.
        String larder = Screens.writeLabel(StoragePaths.localDir, "larder", "Larder");
        EditorActivity editor = openNewLabel();
        String file = editor.labelView.getFileName();
        click(editor.findViewById(R.id.tool_action_text));
        // Answering no when going back must keep the editor open and leave the added text out of
        // the file.
        editor.onBackPressed();
        answer(editor, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        assertFalse(FileUtils.readTextFile(file).contains("<Text>"));

        // Answering yes before starting a new label must write the text and then show the
        // new-label popup. The back press closes that popup.
        click(editor.findViewById(R.id.tool_action_new));
        answer(editor, DialogInterface.BUTTON_POSITIVE);
        assertTrue(FileUtils.readTextFile(file).contains("<Text>"));
        assertNotNull("new-label popup", editor.findViewById(R.id.lv_opt_container));
        editor.onBackPressed();
        AppHost.run(Duration.ofMillis(500));

        // Answering with the neutral button before opening another label must leave the new line
        // unsaved and open the label list.
        click(editor.findViewById(R.id.tool_action_line));
        click(editor.findViewById(R.id.tool_action_open));
        answer(editor, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(FileUtils.readTextFile(file).contains("<Line>"));
        ActivityController<? extends Activity> labels = next(editor);
        AppHost.run(Duration.ofMillis(300));
        ListView list = labels.get().findViewById(R.id.temp_panel_local);
        // Clicks every visible row whose shown name begins with "Larder" followed by a space. Rows
        // without an item_label_name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_label_name);
            if (name != null && name.getText().toString().startsWith("Larder ")) list.performItemClick(list.getChildAt(i), i, 0);
        }
        close(labels);
        AppHost.run(Duration.ofMillis(300));
        // Once the list screen has closed, the editor must hold Larder, and its path must be
        // recorded as the most recently opened label.
        assertEquals("Larder", editor.currentLabel().getLabelName2());
        assertEquals(larder, LabelsManager.getRecentOpened());
    }

    @Test
    public void saveAsRefusesANameInUseAndKeepsTheOldFile() throws Exception {
        EditorActivity editor = openNewLabel();
        String file = editor.labelView.getFileName();
        // The save-as input is expected to be prefilled with this name, so confirming it unchanged
        // tries to reuse a name that is already taken.
        String name = editor.currentLabel().getLabelName2();
        click(editor.findViewById(R.id.tool_action_saveas));
        AlertDialog dialog = dialog(d -> d.findViewById(R.id.iv_value_edit) != null);
        EditText input = (EditText) dialog.findViewById(R.id.iv_value_edit);
        assertEquals(name, input.getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // A name in use must keep the dialog open, show the name_already_exist toast and leave the
        // editor on the same file.
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.DzLabelEditor_label_name_already_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(file, editor.labelView.getFileName());

        // With a new name the dialog must close and the editor must move to a new file named
        // Pantry. The old file must still hold the old name.
        input.setText("Pantry");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertNotEquals(file, editor.labelView.getFileName());
        assertTrue(FileUtils.readTextFile(editor.labelView.getFileName()).contains("<labelName>Pantry</labelName>"));
        assertTrue(FileUtils.readTextFile(file).contains("<labelName>" + name + "</labelName>"));
    }

    @Test
    public void imageFromTheSystemPickerIsInsertedAndACancelledPickAddsNothing() throws Exception {
        EditorActivity editor = openNewLabel();
        // An 8 x 8 ARGB PNG is written to the cache directory so the picker result can point at a
        // real image file.
        File png = new File(editor.getCacheDir(), "dot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(editor.findViewById(R.id.tool_action_image));
        // The image tool is expected to start a picker for a result with ACTION_GET_CONTENT. A
        // RESULT_CANCELED reply with no data must add no control.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0, editor.currentLabel().getChildList().size());

        click(editor.findViewById(R.id.tool_action_image));
        pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // An OK reply whose data is the file URI must add exactly one control. That control must
        // be an ImageControl and must be selected.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        AppHost.run(Duration.ofMillis(300));
        assertEquals(1, editor.currentLabel().getChildList().size());
        assertTrue(editor.currentLabel().getFirstChild() instanceof ImageControl);
        assertTrue(editor.currentLabel().getFirstChild().isSelected());
    }
}

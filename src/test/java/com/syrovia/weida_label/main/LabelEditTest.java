/*
 * Builds a new label in the editor and then checks it from the home screen. The steps are: set the
 * size, add four controls, drag one, edit content, change the barcode type, save, go back home,
 * and reopen the editor by tapping a control. The static helpers click, pick, dialog and input are
 * also used by other test classes. centre, drag and tap turn millimetre positions on the label
 * into view pixels through the view's environment manager, taking the label to be centred in the
 * view.
 */
package com.syrovia.weida_label.main;

import static org.junit.Assert.*;
import static com.syrovia.weida_label.main.CloudScreens.close;
import static com.syrovia.view.AppSteps.next;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.QRCodeControl;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.res.label.R;
import com.syrovia.stubs.AppHost;
import com.syrovia.view.AppSteps;
import com.syrovia.view.menu.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class LabelEditTest {

    @Test
    public void newLabelIsEditedSavedShownAtHomeAndReopenedOnTheTappedControl() throws Exception {
        Activity home = AppHost.launch();
        AppHost.run(Duration.ofSeconds(1));
        click(home.findViewById(R.id.main_func_newlabel));
        // The third row of the new-label popup takes the width of 50 mm. The height is not entered
        // and is expected to be 30 mm.
        click(((ListView) home.findViewById(R.id.lv_opt_container)).getChildAt(2));
        input("50");
        click(home.findViewById(R.id.toolbar_func2));
        ActivityController<? extends Activity> screen = next(home);
        EditorActivity editor = (EditorActivity) screen.get();
        AppHost.run(Duration.ofMillis(300));
        LabelControl label = editor.currentLabel();
        assertEquals(50f, label.getLabelWidth(), 0.01f);
        assertEquals(30f, label.getLabelHeight(), 0.01f);

        // Controls are added in this order, so child indexes 0 to 3 are text, barcode, QR code and
        // line.
        for (int id : new int[] {R.id.tool_action_text, R.id.tool_action_barcode, R.id.tool_action_qrcode, R.id.tool_action_line}) {
            click(editor.findViewById(id));
        }
        assertEquals(4, label.getChildList().size());
        BaseControl qr = (BaseControl) label.getChildList().get(2);
        assertTrue(qr instanceof QRCodeControl);
        // After the drag the QR code must sit at x 30 mm and y 10 mm, within 1 mm.
        drag(editor.labelView, qr, 30, 10);
        assertEquals(30f, qr.getX(), 1f);
        assertEquals(10f, qr.getY(), 1f);
        // After two taps on the QR code, input_content_editor must be on screen to take the new
        // content "W-42".
        tap(editor.labelView, qr);
        tap(editor.labelView, qr);
        ((EditText) editor.findViewById(R.id.input_content_editor)).setText("W-42");
        click(editor.findViewById(R.id.input_finish_button));
        BarcodeControl barcode = (BarcodeControl) label.getChildList().get(1);
        drag(editor.labelView, (BaseControl) label.getChildList().get(0), 0, 20); // the text covered the barcode's centre
        // The barcode's type is changed through the property page's BarcodeTypeMenu row, picking
        // the item whose data is CODE39.
        tap(editor.labelView, barcode);
        click(editor.findViewById(R.id.pager_radio_property));
        click(ExcelDataFileTest.row(editor.findViewById(R.id.tool_zone_property), "BarcodeTypeMenu"));
        pick(editor, item -> item.getData() == BarcodeControl.BarcodeType.CODE39);
        assertEquals(BarcodeControl.BarcodeType.CODE39, barcode.getBarcodeType());
        click(editor.findViewById(R.id.tool_action_save));
        // The saved XML must contain the Text, Barcode and Line elements, the QR content, and the
        // type value the test expects for the chosen barcode type.
        String xml = FileUtils.readTextFile(editor.labelView.getFileName());
        assertTrue(xml, xml.contains("<Text>") && xml.contains("<Barcode>") && xml.contains("<Line>")
                && xml.contains("<content>W-42</content>") && xml.contains("<type>24</type>"));
        editor.onBackPressed();
        close(screen);
        AppHost.run(Duration.ofMillis(300));

        // Home must show the saved label's name and its four controls. Tapping the QR code there
        // must open an editor with that control selected and holding "W-42".
        LabelView shown = (LabelView) home.findViewById(R.id.main_label_viewer);
        assertEquals(label.getLabelName2(), ((TextView) home.findViewById(R.id.tv_printlabel_name)).getText().toString());
        assertEquals(4, shown.getLabelControl().getChildList().size());
        tap(shown, (BaseControl) shown.getLabelControl().getChildList().get(2));
        EditorActivity again = (EditorActivity) next(home).get();
        AppHost.run(Duration.ofMillis(300));
        Object selected = again.currentLabel().getSelectionManager().getControls().get(0);
        assertEquals("W-42", ((QRCodeControl) selected).getContent());
    }

    /** Where the control's centre shows in the view, the label being centred in it. */
    private static PointF centre(LabelView view, BaseControl control) {
        // The label is drawn centred, so the left margin is half the unused width. For example, a
        // 1000 px view, a 50 mm label and 10 px per mm give (1000 − 500) / 2 = 250, and a centre
        // at 5 mm lands at 250 + 50 = 300 px.
        RectF r = control.getAbsoluteRect();
        float zoom = view.getEnvironmentManager().mmToZoomedPixels(1);
        return new PointF((view.getWidth() - zoom * view.getLabelControl().getLabelWidth()) / 2 + zoom * r.centerX(),
                (view.getHeight() - zoom * view.getLabelControl().getLabelHeight()) / 2 + zoom * r.centerY());
    }

    private static void drag(LabelView view, BaseControl control, float dxMm, float dyMm) throws InterruptedException {
        PointF at = centre(view, control);
        // Sends DOWN at the centre, then four MOVE events at quarter steps 20 ms apart, then UP at
        // the full offset at 100 ms. At 10 px per mm, a 30 mm drag moves 75, 150, 225 and 300 px.
        float dx = view.getEnvironmentManager().mmToZoomedPixels(dxMm), dy = view.getEnvironmentManager().mmToZoomedPixels(dyMm);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, at.x + dx * i / 4, at.y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at.x + dx, at.y + dy, 0));
        AppHost.run(Duration.ofMillis(300));
    }

    private static void tap(LabelView view, BaseControl control) throws InterruptedException {
        PointF at = centre(view, control);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP land on the same point 50 ms apart, so the view receives a tap with no
        // movement.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppHost.run(Duration.ofMillis(100));
    }

    static void click(View v) throws InterruptedException {
        // Every click is followed by 300 ms of AppHost.run before the next step or check.
        v.performClick();
        AppHost.run(Duration.ofMillis(300));
    }

    /** Taps the matching row of the list popup on screen, then its OK. */
    static void pick(Activity screen, Predicate<Item> which) throws InterruptedException {
        // Expects the list popup's lv_opt_container and tv_confirm_ok on the given screen.
        ListView list = screen.findViewById(R.id.lv_opt_container);
        AppSteps.clickItem(list, AppSteps.find(list, which));
        click(screen.findViewById(R.id.tv_confirm_ok));
    }

    /** The dialog on screen the test means, whatever else (an update offer) shows meanwhile. */
    static AlertDialog dialog(Predicate<AlertDialog> which) {
        // Scans from the last shown dialog back to the first, so the newest showing dialog that
        // matches is returned.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && which.test((AlertDialog) shown.get(i))) return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no such dialog");
    }

    /** Types into the input dialog on screen and confirms it. */
    static void input(String text) throws InterruptedException {
        // The input dialog is recognised by its iv_value_edit field. The text is set and then
        // confirmed with the positive button.
        AlertDialog dialog = dialog(d -> d.findViewById(R.id.iv_value_edit) != null);
        ((EditText) dialog.findViewById(R.id.iv_value_edit)).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}

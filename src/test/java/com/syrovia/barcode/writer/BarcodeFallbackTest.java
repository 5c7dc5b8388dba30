/*
 * Drives the label editor in a Robolectric host: opens an empty label, adds a barcode from the
 * toolbar, gives it content that does not suit its type and checks that rendering still returns a
 * bitmap.
 */
package com.syrovia.barcode.writer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.syrovia.editor.label.control.BarcodeControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.UnitConverter;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.res.label.R;
import com.syrovia.stubs.AppHost;
import com.syrovia.weida_label.main.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BarcodeFallbackTest {
    /** Content EAN-13 rejects is drawn as CODE-128 bars, so the label still renders for printing. */
    @Test
    public void ean13WithOtherContentPrints() throws Exception {
        Activity home = AppHost.launch();
        // Starts the editor for a new label; the intent it sends is taken up on the next line to
        // build the activity.
        EditorActivity.startWithLabel(home, LabelControl.fromContainer(null, UnitConverter.shared));
        Activity editor = Robolectric.buildActivity(EditorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets queued work on the main loop run so the editor finishes setting up.
        AppHost.run(Duration.ofSeconds(1));
        LabelView view = (LabelView) editor.findViewById(R.id.main_label_viewer);

        editor.findViewById(R.id.tool_action_barcode).performClick();
        AppHost.run(Duration.ofMillis(100));
        // The barcode tool adds the barcode as the label's first child.
        BarcodeControl barcode = (BarcodeControl) view.getLabelControl().getFirstChild();
        barcode.setBarcodeType(BarcodeControl.BarcodeType.EAN13);
        // Five digits, while EAN-13 takes 12 digits plus a check digit.
        barcode.setContent("12345");

        assertNotNull(view.renderBitmap(true, 0));
    }
}

/*
 * Checks the extras list. Its three rows are labelled Ek 1 to Ek 3, and clicking a row opens
 * PdfViewerActivity on the matching eklerN.pdf with the window in full-screen mode; the viewer's
 * back button finishes it.
 */
package com.valbetia.odak;

import static com.valbetia.odak.Screens.click;
import static com.valbetia.odak.Screens.open;
import static com.valbetia.odak.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.ListView;

import com.valbetia.odak.activities.ExtraSelectionActivity;
import com.valbetia.odak.activities.PdfViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtrasAndPdfTest {

    @Test
    public void extrasRowsOpenTheirPdfsFullScreenAndBackCloses() {
        ExtraSelectionActivity extras = Robolectric.setupActivity(ExtraSelectionActivity.class);
        ListView rows = extras.findViewById(R.id.extrasList);
        assertEquals(3, rows.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Ek " + (i + 1), text(rows.getAdapter().getView(i, null, rows)));
            rows.performItemClick(null, i, i);
            PdfViewerActivity viewer = open(extras, PdfViewerActivity.class);
            assertEquals("ekler" + (i + 1) + ".pdf", viewer.getIntent().getStringExtra("FilePathToView"));
            // Full screen is checked by masking the window flags, so other flags may also be set.
            assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            click(viewer, R.id.back_button);
            // Only the viewer finishes; the same extras activity is clicked again for the next
            // row.
            assertTrue(viewer.isFinishing());
        }
    }
}

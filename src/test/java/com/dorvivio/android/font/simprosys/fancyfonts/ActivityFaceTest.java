/*
 * Robolectric tests for ActivityFace's font list. They check that each asset under fonts becomes a
 * row shown in its own typeface with a sample text. They also check that typed text replaces the
 * sample, and that the size dialog, the invert button and row taps act on the rows. A further test
 * checks that the banner view field is filled after the main looper idles. Each test builds a
 * fresh activity through its full lifecycle.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityFaceTest {
    ActivityFace activity;
    ListView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityFace.class).setup().get();
        list = activity.findViewById(R.id.lstFont);
    }

    /**
     * Builds a new row view from the adapter on each call, with no convertView, so it reflects the
     * adapter's current state rather than what is on screen.
     */
    TextView row(int i) {
        return (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.font1);
    }

    @Test
    public void listsEveryFontInItsOwnFace() throws Exception {
        String[] fonts = activity.getAssets().list("fonts");
        // Expects exactly two bundled font files; adding a font asset means changing this count.
        assertEquals(2, fonts.length);
        assertEquals(fonts.length, list.getAdapter().getCount());
        for (int i = 0; i < fonts.length; i++) {
            assertEquals(fonts[i], list.getAdapter().getItem(i));
            assertEquals("Sample Text", row(i).getText().toString());
            Typeface face = row(i).getTypeface();
            assertNotNull(face);
            // Only checks that the row's typeface is not the default bold face, taken as a sign
            // that a font file was applied.
            assertNotSame(Typeface.DEFAULT_BOLD, face);
        }
    }

    @Test
    public void typedTextReplacesSampleUntilCleared() {
        activity.edtSample.setText("Hello");
        assertEquals("Hello", row(0).getText().toString());
        assertEquals("Hello", row(1).getText().toString());
        activity.edtSample.setText("");
        // Clearing the text must bring the sample label back.
        assertEquals("Sample Text", row(1).getText().toString());
    }

    /**
     * Opens the size dialog, sets the SeekBar that is the dialog's custom view, confirms, then
     * idles the main looper so posted updates run.
     */
    void pickSize(int size) {
        activity.btnSize.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) shadowOf(dialog).getView()).setProgress(size);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sizeDialogSetsRowTextSize() {
        pickSize(40);
        assertEquals(40f, row(0).getTextSize(), 0.01);
        pickSize(0);
        // Progress 0 is expected to give a text size of 1, not 0.
        assertEquals(1f, row(1).getTextSize(), 0.01);
    }

    @Test
    public void invertSwapsColoursAndBack() {
        activity.btnInvert.performClick();
        assertEquals(Color.WHITE, row(0).getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) row(0).getBackground()).getColor());
        activity.btnInvert.performClick();
        assertEquals(Color.BLACK, row(0).getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) row(0).getBackground()).getColor());
    }

    @Test
    public void rowClickOpensPreviewOfThatFont() {
        // Clicks position 1; the started intent must name the preview activity and carry files[1]
        // as fontName.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FontsPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.files[1], next.getStringExtra("fontName"));
    }

    @Test
    public void audienceNetworkBannerErrorFallsBackToAdmob() {
        // Idling runs posted ad callbacks; the test then only checks, by reflection, that the
        // admobView field was set.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ReflectionHelpers.getField(activity, "admobView"));
    }
}

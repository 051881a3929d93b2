/*
 * Robolectric tests for FontsPreviewActivity, opened for one bundled font. They cover the default
 * and typed preview text, text size from the seek bar and the size dialog, and colour inversion
 * with its icon swap. They also cover the back, about and compose buttons with their matching menu
 * items, the send menu with an interstitial field set, and the uninstall request. Each test starts
 * from a freshly created activity with the main looper idled.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FontsPreviewActivityTest {
    FontsPreviewActivity activity;
    String defaultText;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontsPreviewActivity.class)
                .putExtra("fontName", "acrosstheroad.ttf");
        // setup runs create, start and resume; the idle that follows runs anything posted during
        // them.
        activity = Robolectric.buildActivity(FontsPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        defaultText = activity.getString(R.string.default_text);
    }

    /**
     * Pops the next started activity's class name; each call consumes one intent, so two
     * navigations need two calls.
     */
    String next() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsDefaultTextInTheNamedFont() {
        assertEquals(defaultText, activity.previewText.getText().toString());
        Typeface face = activity.previewText.getTypeface();
        assertNotNull(face);
        // A typeface other than the default bold face is taken as evidence that the named font
        // file was loaded.
        assertNotSame(Typeface.DEFAULT_BOLD, face);
    }

    @Test
    public void typedTextShowsUntilCleared() {
        activity.typeTextEdit.setText("Hello");
        assertEquals("Hello", activity.previewText.getText().toString());
        activity.typeTextEdit.setText("");
        assertEquals(defaultText, activity.previewText.getText().toString());
    }

    @Test
    public void seekBarAndFontSizeDialogSetTextSize() {
        activity.fontSizeSeekBar.setProgress(50);
        // A seek bar progress of 50 is expected to give a text size of 30, and the dialog's bar at
        // 100 to give 50.
        assertEquals(30f, activity.previewText.getTextSize(), 0.01);
        // Tapping the preview opens a dialog titled Font Size, whose custom frame's first child is
        // its SeekBar.
        activity.previewText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Font Size", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ((SeekBar) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setProgress(100);
        // The dialog's seek bar applies the size as it moves, with no confirm button pressed.
        assertEquals(50f, activity.previewText.getTextSize(), 0.01);
    }

    @Test
    public void invertSwapsColoursAndIcon() {
        activity.invertButton.performClick();
        assertEquals(activity.getResources().getColor(R.color.White), activity.previewText.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.Black), ((ColorDrawable) activity.previewText.getBackground()).getColor());
        // The invert icon must switch between the dark and light drawables with each press.
        assertEquals(R.drawable.ic_new_invert_dark, shadowOf(activity.invertButton.getDrawable()).getCreatedFromResId());
        activity.invertButton.performClick();
        assertEquals(activity.getResources().getColor(R.color.Black), activity.previewText.getCurrentTextColor());
        assertEquals(R.drawable.ic_new_invert_light, shadowOf(activity.invertButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backFinishes() {
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutButtonAndMenuOpenAboutApp() {
        activity.aboutButton.performClick();
        assertEquals(AboutAppActivity.class.getName(), next());
        shadowOf(activity).clickMenuItem(R.id.action_aboutApp);
        assertEquals(AboutAppActivity.class.getName(), next());
    }

    @Test
    public void composeButtonAndMenuOpenMessageMaker() {
        activity.messageButton.performClick();
        assertEquals(MessageMakerActivity.class.getName(), next());
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(MessageMakerActivity.class.getName(), next());
    }

    @Test
    public void menuSendWithAdLoadedOpensMessageMakerOnFirstRequest() throws Exception {
        // Sets the private interstitialAd field by reflection so the send menu sees an ad object;
        // the next activity must still be the message maker on the first request.
        Field ad = FontsPreviewActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(activity, new InterstitialAd());
        shadowOf(activity).clickMenuItem(R.id.action_send);
        assertEquals(MessageMakerActivity.class.getName(), next());
    }

    @Test
    public void uninstallSendsDeleteForFontsPackage() {
        activity.uninstallLayout.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The uninstall tap must start a delete intent whose data is a package: URI for the fonts
        // package.
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.dorvivio.android.font.wisdomlogix.fancyfonts007", intent.getDataString());
    }
}

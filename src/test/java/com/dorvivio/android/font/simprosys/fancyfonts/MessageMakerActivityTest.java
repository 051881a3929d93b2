/*
 * Robolectric tests of the message maker screen: choosing a background or a colour, opening the
 * text editor and closing it by back or by the keyboard going away, and sharing the canvas as a
 * JPEG through FileProvider. open() resets the static background index and builds the activity.
 * tapText() opens the editor and types into it, and assertClosed() checks that the typed text
 * reached the canvas. shared() clicks a share button and unwraps the chooser to check the sent
 * content URI and the cached file behind it.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageMakerActivityTest {

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    static void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots it read in a static map; each test has new storage dirs
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    MessageMakerActivity open() {
        // The index is static, so it keeps its value across tests in one JVM. With 0 the canvas
        // starts on gradient_back_7.
        MessageMakerActivity.selectedBackgroundIndex = 0;
        MessageMakerActivity a = Robolectric.buildActivity(MessageMakerActivity.class).setup().get();
        idle(0);
        return a;
    }

    void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    int res(int id, MessageMakerActivity a) {
        // The shadow records the resource id a drawable was loaded from, so images can be compared
        // by id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    EditText tapText(MessageMakerActivity a) {
        // A down and an up at (5, 5) inside the canvas text together form a tap.
        a.textEditor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        a.textEditor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Waiting 300 ms lets any delayed work started by the tap finish before the editor state
        // is checked.
        idle(300);
        assertEquals(View.VISIBLE, a.textFragmentContainer.getVisibility());
        assertEquals(View.GONE, a.infoLayout.getVisibility());
        EditText editor = a.findViewById(R.id.editorText);
        editor.setText("Hello there");
        return editor;
    }

    void assertClosed(MessageMakerActivity a) {
        // The text typed in tapText() must have been copied onto the canvas.
        assertEquals("Hello there", a.textEditor.getText().toString());
        assertEquals(View.GONE, a.textFragmentContainer.getVisibility());
        assertEquals(View.VISIBLE, a.infoLayout.getVisibility());
    }

    Intent shared(MessageMakerActivity a, int button) {
        a.findViewById(button).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority and the images/ path come from the app's provider setup. Calling shared()
        // again overwrites the same cache file, so the URI stays the same.
        assertEquals("content://com.dorvivio.android.font.simprosys.fancyfonts.provider/images/image.jpg", uri.toString());
        // A non-empty file shows that the canvas was actually rendered and written, not just
        // named.
        assertTrue(new File(a.getCacheDir(), "images/image.jpg").length() > 0);
        return send;
    }

    @Test
    public void pickingBackgroundShowsItOnCanvasAndEditor() {
        MessageMakerActivity a = open();
        assertEquals(R.drawable.gradient_back_7, res(R.id.imgBackground, a));
        RecyclerView list = a.findViewById(R.id.recyclerViewBackSelect);
        // Setup has already laid out the list, so the holder at position 2 exists.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(R.drawable.gradient_back_2, res(R.id.imgBackground, a));
        assertEquals(R.drawable.gradient_back_2, res(R.id.editorBackground, a));
        // The status bar takes the colour paired with the chosen background.
        assertEquals(Color.parseColor("#b09731"), a.getWindow().getStatusBarColor());
    }

    @Test
    public void colourPickerOkPaintsCanvas() {
        MessageMakerActivity a = open();
        // Set directly, so the test skips picking in the colour dialog and exercises only the OK
        // handler.
        a.selectedColor = Color.RED;
        a.findViewById(R.id.btnColorPicker).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        for (int id : new int[]{R.id.imgBackground, R.id.editorBackground}) {
            ImageView image = a.findViewById(id);
            // The colour replaces the image: the drawable is cleared and a plain colour background
            // is set.
            assertNull(image.getDrawable());
            assertEquals(Color.RED, ((ColorDrawable) image.getBackground()).getColor());
        }
        assertEquals(Color.RED, a.getWindow().getStatusBarColor());
    }

    @Test
    public void keyboardClosingPutsTypedTextOnCanvas() {
        MessageMakerActivity a = open();
        tapText(a);
        ViewGroup.LayoutParams params = a.textFragmentContainer.getLayoutParams();
        // Shrinking the container, as a showing keyboard would, leaves the editor open. Only the
        // return to full height is taken as the keyboard closing.
        params.height = 200;
        a.textFragmentContainer.requestLayout();
        idle(100);
        assertEquals(View.VISIBLE, a.textFragmentContainer.getVisibility());
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        a.textFragmentContainer.requestLayout();
        idle(100);
        assertClosed(a);
    }

    @Test
    public void backClosesEditorElseFinishes() {
        MessageMakerActivity a = open();
        tapText(a);
        a.findViewById(R.id.imgBack).performClick();
        assertClosed(a);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.imgBack).performClick();
        // The second back finishes only after the main looper runs, so the finish is posted rather
        // than done at once.
        assertFalse(a.isFinishing());
        idle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void sendSharesCanvasImage() {
        Intent send = shared(open(), R.id.imgSend);
        assertEquals("image/*", send.getType());
        // With no package set, the chooser may list any app.
        assertNull(send.getPackage());
    }

    @Test
    public void appButtonsShareToTheirPackage() {
        MessageMakerActivity a = open();
        assertEquals("com.whatsapp", shared(a, R.id.btnWhatsapp).getPackage());
        assertEquals("com.instagram.android", shared(a, R.id.btnInsta).getPackage());
        assertEquals("com.facebook.katana", shared(a, R.id.btnFacebook).getPackage());
        // With activity checking on, none of the target packages resolves, so the activity shows a
        // not-found toast instead of failing.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.btnWhatsapp).performClick();
        assertEquals("Whatsapp Not found!!!", ShadowToast.getTextOfLatestToast());
    }
}

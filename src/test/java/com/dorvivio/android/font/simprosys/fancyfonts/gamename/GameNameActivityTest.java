/*
 * Robolectric tests of the game-name screen, which shows the typed nickname in every sample style.
 * Each styled name is wrapped by a prefix, a centre mark on both sides and a suffix, each chosen
 * in one of three spinners. setUp() builds the activity and reads the decoration pieces the screen
 * starts with: pair 7 and centre 49, as the assertions require. rows() forces a layout of the list
 * tall enough to bind every row and returns their texts, one per sample style. select() changes
 * the spinners and checks that each row is its style core wrapped by the new pieces.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.gamename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvivio.android.font.simprosys.fancyfonts.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameNameActivityTest {
    GameNameActivity a;
    RecyclerView rec;
    EditText edt;
    String pre, post, c;

    @Before
    public void setUp() {
        // as on a device: spinner selection is reported after layout, not inside setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        a = Robolectric.buildActivity(GameNameActivity.class).setup().get();
        rec = a.findViewById(R.id.recNames);
        edt = a.findViewById(R.id.edtName);
        pre = GameNameData.namePairs.get(7).preName();
        post = GameNameData.namePairs.get(7).postName();
        c = GameNameData.centerNames.get(49);
    }

    List<String> rows() {
        // Drains posted work, including spinner selections that are reported after layout.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1000 by 20000 px size keeps every row on screen, so RecyclerView binds all of
        // them as children.
        rec.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1000, 20000);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rec.getChildCount(); i++) {
            r.add(((TextView) rec.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        assertEquals(GameNameData.sampleText.size(), r.size());
        return r;
    }

    @Test
    public void opensWithRandomNicknameDecoratedInEveryStyle() {
        String nick = edt.getText().toString();
        assertTrue(GameNameData.randomNames.contains(nick));
        List<String> rows = rows();
        // Each style must give a different result.
        assertEquals(rows.size(), new HashSet<>(rows).size());
        for (String r : rows) {
            assertTrue(r.startsWith(pre + c) && r.endsWith(c + post));
            // The nickname appears only in styled form, never as its plain text.
            assertFalse(r.contains(nick));
        }
    }

    void select(int p, int ci, int q, List<String> cores) {
        ((Spinner) a.findViewById(R.id.spinnerPre)).setSelection(p);
        ((Spinner) a.findViewById(R.id.spinnerCenter)).setSelection(ci);
        ((Spinner) a.findViewById(R.id.spinnerPost)).setSelection(q);
        List<String> rows = rows();
        String cn = GameNameData.centerNames.get(ci);
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(GameNameData.namePairs.get(p).preName() + cn + cores.get(i) + cn + GameNameData.namePairs.get(q).postName(), rows.get(i));
        }
    }

    @Test
    public void decorationsChangeEveryRowAndEntryZeroRemovesThem() {
        List<String> cores = new ArrayList<>();
        for (String r : rows()) {
            // Strips the starting wrapper to get each style's core. For example, with pre+c of
            // length 3 and c+post of length 4, a 12-character row gives substring(3, 8).
            cores.add(r.substring((pre + c).length(), r.length() - (c + post).length()));
        }
        // The cores come from the first rows, so this also shows that the style core does not
        // depend on the decorations chosen.
        select(3, 1, 5, cores);
        select(0, 0, 0, cores);
    }

    @Test
    public void typingChangesEveryRowAndClearingShowsNickName() {
        edt.setText("7 42");
        for (String r : rows()) {
            // Digits and spaces pass through every style unchanged.
            assertEquals(pre + c + "7 42" + c + post, r);
        }
        edt.setText(" ");
        List<String> cleared = rows();
        edt.setText("Nick Name");
        // A blank field shows the same rows as the text "Nick Name", so blank input falls back to
        // that placeholder.
        assertEquals(rows(), cleared);
    }

    @Test
    public void randomPutsReadyNicknameAndSixthTapAsksForAd() {
        for (int i = 0; i < 6; i++) {
            edt.setText("7");
            a.findViewById(R.id.imgRandom).performClick();
            // Random replaces whatever was typed with a ready nickname.
            assertTrue(GameNameData.randomNames.contains(edt.getText().toString()));
        }
        // The tap counter is back to 0 after the sixth tap.
        assertEquals(0, a.adCounter);
    }

    @Test
    public void gameButtonsOpenHowToDialogThatCloses() {
        int[] ids = {R.id.btnPubg, R.id.btnCod, R.id.btnFreeFire};
        for (int id : ids) {
            // The game buttons sit in the last row.
            Button b = rec.getChildAt(rows().size() - 1).findViewById(id);
            b.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            // The dialog title is built from the clicked button's label.
            assertEquals("How to change name in " + b.getText() + " ?", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
            d.findViewById(R.id.leyClose).performClick();
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void backImageAndBackFinish() {
        a.findViewById(R.id.imgBack).performClick();
        assertTrue(a.isFinishing());
        GameNameActivity b = Robolectric.buildActivity(GameNameActivity.class).setup().get();
        b.onBackPressed();
        // Back finishes only after posted work runs, unlike the back image, which finishes at
        // once.
        assertFalse(b.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
        // The random-name list holds no duplicates.
        assertEquals(new HashSet<>(GameNameData.randomNames).size(), GameNameData.randomNames.size());
    }
}

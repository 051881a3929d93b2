/*
 * Provides a text editor fragment shown over MessageMakerActivity. It displays the activity's
 * selected background and copies the activity's text into its own EditText. It closes either
 * through the activity's dismiss listener or when its root layout grows taller after a first
 * height was recorded. On closing it hides the keyboard, writes the text back and swaps the
 * fragment container for the info layout. The layout listener is only built here; it belongs on
 * rootLayout's tree observer, since dismiss removes it from there.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.customcanvas;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dorvivio.android.font.simprosys.fancyfonts.MessageMakerActivity;
import com.dorvivio.android.font.simprosys.fancyfonts.R;

public class TextEditorFragment extends Fragment {

    public ImageView backgroundImage;
    public RelativeLayout rootLayout;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private EditText editText;
    private MessageMakerActivity activity;
    /**
     * The last measured root height; 0 means none has been seen yet, and dismiss resets it to 0.
     */
    private int lastHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_editor, container, false);
        // The host must be MessageMakerActivity, because the fragment reads and writes that
        // activity's public fields.
        activity = (MessageMakerActivity) getActivity();
        rootLayout = (RelativeLayout) view.findViewById(R.id.editorRoot);
        backgroundImage = (ImageView) view.findViewById(R.id.editorBackground);
        editText = (EditText) view.findViewById(R.id.editorText);
        // Looks up the activity's static background table at its static selected index.
        backgroundImage.setImageResource(MessageMakerActivity.backgroundResIds[MessageMakerActivity.selectedBackgroundIndex]);
        editText.setText(activity.textEditor.getText());
        editText.requestFocus();

        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = rootLayout.getHeight();
                // The first call only records the height, and any later growth counts as closing;
                // for example, 1200 then 1800 dismisses, while 1800 then 1200 just records 1200.
                if (lastHeight != 0 && height > lastHeight) {
                    dismiss();
                    return;
                }
                lastHeight = height;
            }
        };

        // Lets the activity close the editor through the same dismiss steps as the layout check.
        activity.setDismissListener(new MessageMakerActivity.DismissListener() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        return view;
    }

    void dismiss() {
        // The listener is removed first so the layout changes caused by hiding the keyboard and
        // the container cannot call dismiss again.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        lastHeight = 0;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The text goes back as a plain String, so any spans in the editor are dropped.
        activity.textEditor.setText(editText.getText().toString());
        activity.textFragmentContainer.setVisibility(View.GONE);
        activity.infoLayout.setVisibility(View.VISIBLE);
    }
}

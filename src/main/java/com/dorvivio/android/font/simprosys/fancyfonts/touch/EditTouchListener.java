/*
 * Lets a view be dragged by changing its translation. A touch that never moves past the system
 * touch slop counts as a tap and is reported to an optional focus callback. Positions use raw
 * screen coordinates, so moving the view under the finger does not skew the deltas.
 */
package com.dorvivio.android.font.simprosys.fancyfonts.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class EditTouchListener implements View.OnTouchListener {

    public interface FocusCallback {
        void onFocusChanged(boolean hasFocus);
    }

    private int touchSlop;
    private FocusCallback focusCallback;
    /**
     * The finger position and the view's translation captured at ACTION_DOWN; moves are applied
     * relative to these.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    public EditTouchListener(Activity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setFocusCallback(FocusCallback focusCallback) {
        this.focusCallback = focusCallback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = view.getTranslationX();
                startY = view.getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the finger strays beyond the slop, dragging stays true for the rest of the
                // gesture; for example, with a slop of 8, a move of (6,6) gives a distance of 8.49
                // and starts the drag.
                if (Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    view.setTranslationX(startX + dx);
                    view.setTranslationY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && focusCallback != null) {
                    focusCallback.onFocusChanged(true);
                }
                break;
        }
        // Consumes every event, so the view's own click and long-click handling never receives
        // them.
        return true;
    }
}

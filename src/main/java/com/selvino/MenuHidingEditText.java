package com.selvino;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.reflect.Field;

public class MenuHidingEditText extends AppCompatEditText {
    private final Context context;

    public MenuHidingEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupEditor();
    }

    private void setupEditor() {
        // The callback refuses to create the action mode, so selecting text never shows a cut,
        // copy or paste bar.
        setCustomSelectionActionModeCallback(new ActionCallback());
        setLongClickable(false);
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Focus is dropped on every touch. Returning false leaves the event unconsumed, so
                // it still reaches onTouchEvent.
                clearFocus();

                return false;
            }

        });

    }

    // Turns off the text insertion handle through the hidden Editor field
    private void disableInsertionController() {
        try {
            Field editorField = TextView.class
                    .getDeclaredField("mEditor");
            editorField.setAccessible(true);
            // Reads the editor instance that belongs to this particular view, which the flag below
            // is then written on.
            Object editorObject = editorField.get(this);

            Class editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass
                    .getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            // Any reflection failure, such as a field missing on a given platform build, lands in
            // the empty catch. The handle then stays enabled and the touch proceeds unchanged.
            mInsertionControllerEnabledField.set(editorObject, false);
        } catch (Exception ignored) {
        }
    }

    private class ActionCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false aborts the action mode before any menu is built or shown.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Reporting suggestions as disabled keeps the spell-check replacement popup from
        // appearing.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Runs on every press and before super, so the handle is already off when the editor
            // processes this same touch.
            this.disableInsertionController();
        }

        return super.onTouchEvent(event);
    }
}

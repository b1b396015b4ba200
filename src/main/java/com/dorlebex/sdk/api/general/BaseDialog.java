package com.dorlebex.sdk.api.general;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Base of the SDK's dialogs. Keeps the context it was made with, shows with showDialog(), closes with
 * dismissDialog(), and hands each change of the window's size or visible area (a rotation, the keyboard
 * shown or hidden) to onLayoutChanged().
 */
public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View root = getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastWidth = -1;
            private int lastVisibleHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                if (root.getWidth() != lastWidth || visible.height() != lastVisibleHeight) {
                    lastWidth = root.getWidth();
                    lastVisibleHeight = visible.height();
                    // A keyboard covers more than a quarter of the window.
                    onLayoutChanged(visible.height() < root.getHeight() * 3 / 4);
                }
            }
        });
    }

    /**
     * Shows the dialog (the platform show, so subclasses may override show() to call this).
     */
    public void showDialog() {
        super.show();
    }

    /**
     * Closes the dialog.
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * Called when the window's layout changes.
     */
    protected void onLayoutChanged(boolean isKeyboardOpen) {
    }
}

/*
 * Searches Robolectric's record of shown dialogs for one still showing whose visible text contains
 * a given fragment. It does this by flattening each decor view's TextView texts into one string.
 */
package com.synevel.project.ui.main;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** The dialogs the app shows, found by a text they show. */
final class Dialogs {
    private Dialogs() {
    }

    /** The showing dialog with a text containing {@code part}, or null. */
    static Dialog showing(String part) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && text(dialog.getWindow().getDecorView()).contains(part)) {
                return dialog;
            }
        }
        return null;
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        // Only the view's own visibility is checked, so a visible TextView under a GONE parent is
        // still included. Each text ends with a newline, which is why callers can match across
        // lines with \n.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}

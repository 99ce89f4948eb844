package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the LovelyDialog library (not served): a plain android AlertDialog with the given title, message,
 * icon and cancelable flag.
 */
public abstract class AbsLovelyDialog {

    protected final AlertDialog.Builder builder;

    protected AbsLovelyDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** The plain dialog has no coloured top; the colour is not used. */
    public AbsLovelyDialog setTopColorRes(int colorRes) {
        return this;
    }

    /**
     * Setters here return AbsLovelyDialog, not the subclass type as in the library, so in a chain,
     * subclass setters such as setPositiveButton must come first.
     */
    public AbsLovelyDialog setIcon(int iconRes) {
        builder.setIcon(iconRes);
        return this;
    }

    public AbsLovelyDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AbsLovelyDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AbsLovelyDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}

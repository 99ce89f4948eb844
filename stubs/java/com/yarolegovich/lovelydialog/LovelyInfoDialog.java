package com.yarolegovich.lovelydialog;

import android.content.Context;

/**
 * Stand-in for the LovelyDialog library (not served): an information dialog.
 */
public class LovelyInfoDialog extends AbsLovelyDialog {

    public LovelyInfoDialog(Context context) {
        super(context);
    }
}

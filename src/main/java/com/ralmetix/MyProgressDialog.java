/*
 * A plain subclass of the platform progress dialog with no behaviour of its own; tests find the
 * launcher's dialog by this type.
 */
package com.ralmetix;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while UnzipTask unpacks the packed game assets.
 */
public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context) {
        super(context);
    }
}

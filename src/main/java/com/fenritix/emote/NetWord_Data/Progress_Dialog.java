/*
 * Wraps a SpotsDialog styled with R.style.Custom; dialog_show and dialog_dismiss delegate straight
 * to it.
 */
package com.fenritix.emote.NetWord_Data;

import android.app.AlertDialog;
import android.content.Context;

import com.fenritix.emote.R;

import dmax.dialog.SpotsDialog;

public class Progress_Dialog {
    private AlertDialog progressDialog;


    public Progress_Dialog(Context context) {

        progressDialog = new SpotsDialog(context, R.style.Custom);
        // The dialog is non-cancelable, so back presses and outside taps cannot close it, and the
        // code must dismiss it itself.
        progressDialog.setCancelable(false);


    }

    public void dialog_show()
    {
        progressDialog.show();
    }
    public void dialog_dismiss()
    {
        progressDialog.dismiss();
    }
    public boolean isShowing() {

        progressDialog.dismiss();

        return true;

    }
}

/*
 * Shows a long-duration Snackbar anchored to the view given at construction, with its message text
 * centred where the platform allows.
 */
package com.fenritix.emote.NetWord_Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.fenritix.emote.R;

public class Show_snack {
    private Context context;
    private View view;
    public Show_snack(Context context, View view) {
        this.context = context;
        this.view=view;
    }

    @SuppressLint("ResourceAsColor")
    public void showSnackBar(String msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        final View sbView = snackbar.getView();
        // snackbar_text is the design library's id for the Snackbar's message TextView.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        // setTextAlignment exists only from API 17, so older devices keep the default left
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        snackbar.show();

    }
}

// Stand-in for the PinView code-entry widget (com.chaos.view), written for this app: a plain
// edit text whose getText() gives the typed code.
package com.chaos.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PinView extends AppCompatEditText {
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

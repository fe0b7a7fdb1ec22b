/*
 * Shows a message passed in the launching intent under "tv_req", along with a button whose label
 * follows the stored language. Pressing the button returns to Navigation_Activity. When the extra
 * is missing, a snackbar reports "Data not found" instead.
 */
package com.fenritix.emote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.NetWord_Data.Show_snack;

public class Diload_Accept_Activity extends AppCompatActivity {

    TextView tv_req;
    Button bt_dialog_camera;
    String langstr;
    Show_snack show_snack;
    String stv_req;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diload__accept_);
     // The snackbar is anchored to the layout's root view, so this must run after setContentView.
     show_snack=new Show_snack(this,findViewById(R.id.lay));
        tv_req=findViewById(R.id.tv_req);
        bt_dialog_camera=findViewById(R.id.bt_dialog_camera);
        // Inter-word justification exists only from API level 26 (Android O), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { tv_req.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD); }

        stv_req = getIntent().getStringExtra("tv_req");
        SharedPreferences lang = getApplicationContext().getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
        langstr = lang.getString(CountryData.LANGUAGE, "null");

        // The stored code is compared ignoring case; any value other than these three leaves the
        // button text from the layout.
        if(langstr.equalsIgnoreCase("null"))
        {
            bt_dialog_camera.setText("Thanks");
        }
        else if(langstr.equalsIgnoreCase("FRE"))
        {
            bt_dialog_camera.setText("Merci");
        }
        else if(langstr.equalsIgnoreCase("DUT"))
        {
            bt_dialog_camera.setText("Bedankt");

        }
        // getStringExtra returns null when the intent has no "tv_req" extra, which leads to the
        // snackbar branch.
        if(stv_req!=null)
        {
            tv_req.setText(stv_req);
        }
        else
        {
            String msg="Data not found";
            show_snack.showSnackBar(msg);
        }
        bt_dialog_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goIntent = new Intent(Diload_Accept_Activity.this, Navigation_Activity.class);
                // CLEAR_TOP removes screens above an existing Navigation_Activity, so this one
                // does not stay on the back stack above it.
                goIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(goIntent);
            }
        });
    }
}

/*
 * Entry screen whose one button opens Get_Language_Activity, the language list.
 */
package com.fenritix.emote

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button

class Get_Started_Activity : AppCompatActivity() {
    internal lateinit var bt_getstart: Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get__started_)
        bt_getstart=findViewById(R.id.bt_getstart)


        bt_getstart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This activity is not finished here, so Back from the language screen returns to
                // it.
                val intent = Intent(this@Get_Started_Activity, Get_Language_Activity::class.java)
                startActivity(intent)
            }
        })
    }
}

/*
 * Shows a one-column list of language names and opens Email_Activity when the OK button is
 * pressed. The names come from the fixed langstr array, which is handed to Adapter_GetLanguage to
 * render inside rec_language.
 */
package com.fenritix.emote

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import com.fenritix.emote.Adapter.Adapter_GetLanguage
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack

class Get_Language_Activity : AppCompatActivity() {
    var apiInterface: Api_interface? = null

    internal lateinit var toll_productadd: Toolbar
    internal lateinit var adapter_language: Adapter_GetLanguage
    internal lateinit var rec_language: RecyclerView
    internal var progress_dailog: Progress_Dialog? = null

    internal lateinit var userid: String

    internal lateinit var bt_ok: Button

    internal  lateinit var show_snack: Show_snack

    /**
     * These three fixed names are the adapter's data, and their order is the order shown in the
     * list.
     */
    internal var langstr: Array<String> = arrayOf("English","French","Dutch")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get__language_)

        progress_dailog = Progress_Dialog(this)
        apiInterface = API_Client.client.create(Api_interface::class.java)
         rec_language= findViewById(R.id.rec_language)
        bt_ok= findViewById(R.id.bt_ok)
        show_snack = Show_snack(this, findViewById(R.id.lay))
        bt_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // No extras are put on this Intent, so nothing from this screen is passed to
                // Email_Activity.
                val intent = Intent(this@Get_Language_Activity, Email_Activity::class.java)
              startActivity(intent)
            }
        })
        // A span count of 1 makes the grid a single vertical column, one language per row.
        val gridLayoutManager = GridLayoutManager(this, 1)
        rec_language.setLayoutManager(gridLayoutManager)
        adapter_language =
            Adapter_GetLanguage(this@Get_Language_Activity, langstr)

        rec_language.setAdapter(adapter_language)

    }
}

/*
 * Shows an about screen whose heading follows a stored language and whose body comes from the
 * server. onCreate wires the toolbar with an up arrow, reads the language code from the
 * "MyLanguage" preferences, sets the heading from it, and only then calls aboutData, which sends
 * that same code to the about endpoint. The progress dialog opens before the request and is
 * dismissed on a true status, a false status and a network failure alike.
 */
package com.fenritix.emote

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import android.widget.TextView

import com.fenritix.emote.Data_Classes.Bean_About
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class About_us : AppCompatActivity() {
    internal lateinit var toll_productadd: Toolbar
    internal lateinit var tv_abouthead: TextView
    internal lateinit var tv_about: TextView

    internal lateinit var show_snack: Show_snack
    internal var progress_dailog: Progress_Dialog? = null
    var apiInterface: Api_interface? = null
    /**
     * Set in onCreate before aboutData runs; the request reads it, so that order must hold.
     */
    internal lateinit var langstr: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        progress_dailog = Progress_Dialog(this@About_us)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        show_snack = Show_snack(this@About_us, findViewById<View>(R.id.lay))

        toll_productadd = findViewById(R.id.toll_productadd)
        tv_about = findViewById(R.id.tv_about)
        tv_abouthead = findViewById(R.id.tv_abouthead)
        setSupportActionBar(toll_productadd)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        var preference = applicationContext.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)
        if (preference != null) {
            // A missing key yields the literal text "null", not a null reference, so the checks
            // below and the request both see the string "null".
            langstr = preference.getString(CountryData.LANGUAGE, "null") as String
        } else {
            langstr = "null"
        }

        // Codes other than "null", "FRE" and "DUT" match no branch and leave the heading as the
        // layout set it.
        if (langstr == "null") {
            tv_abouthead.setText(Html.fromHtml("About us"))
        } else if (langstr == "FRE") {
            tv_abouthead.setText(Html.fromHtml("À propos de nous"))
        } else if (langstr == "DUT") {
            tv_abouthead.setText(Html.fromHtml("Over ons"))
        }

        // Called last so the language sent to the server is the one just read.
        aboutData()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun aboutData() {
        progress_dailog?.dialog_show()
        var hashMap: HashMap<String, String> = HashMap()
        // The code goes as stored, so with no saved preference the server receives the word "null"
        // as the language.
        hashMap.put("language",langstr)
        val call = apiInterface?.about(hashMap)
        call?.enqueue(object : Callback<Bean_About> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<Bean_About>, response: Response<Bean_About>) {
                try {

                    // A response without a body, as on an error status, counts as a false status.
                    var status = response.body()?.status == true

                    if (status) {
                        progress_dailog?.dialog_dismiss()
                        // The detail is parsed as HTML, so tags such as <b> become styled text
                        // rather than showing as markup.
                        tv_about.setText(Html.fromHtml(response.body()!!.data.detail))

                    } else {
                        progress_dailog?.dialog_dismiss()
                        show_snack.showSnackBar(getString(R.string.status_false))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Reached when no HTTP response arrives at all, as opposed to an error status, which
            // goes to onResponse.
            override fun onFailure(call: Call<Bean_About>, t: Throwable) {
                progress_dailog?.dialog_dismiss()

                show_snack.showSnackBar(getString(R.string.server_not))
            }
        })


    }
}

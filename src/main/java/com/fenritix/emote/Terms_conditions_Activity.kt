/*
 * Loads the terms and conditions text from the server in the language saved in the "MyLanguage"
 * preferences and displays it. onCreate binds the views and sets up the toolbar with an up arrow.
 * It then reads the stored language code into langstr, sets a matching heading and calls
 * termsData. termsData must run after langstr is assigned, because it sends langstr as the
 * "language" request parameter. The asynchronous Retrofit callback dismisses the progress dialog
 * and then either renders the returned HTML or shows a snackbar.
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

class Terms_conditions_Activity : AppCompatActivity() {

    internal lateinit var toll_productadd: Toolbar
    internal lateinit var tv_about: TextView
    internal lateinit var tv_abouthead: TextView
    internal lateinit var show_snack: Show_snack
    /**
     * Holds the saved language code, or the literal string "null" when none is stored; it selects
     * the heading and is sent with the request.
     */
    internal lateinit var langstr: String
    internal var progress_dailog: Progress_Dialog? = null
    var apiInterface: Api_interface? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_conditions)
        progress_dailog = Progress_Dialog(this)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        show_snack = Show_snack(this, findViewById<View>(R.id.lay))

        toll_productadd = findViewById(R.id.toll_productadd)
        tv_about = findViewById(R.id.tv_about)
        tv_abouthead = findViewById(R.id.tv_abouthead)






        setSupportActionBar(toll_productadd)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)

        }



        val pref1 = applicationContext.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)


        if (pref1 != null) {
            // A missing key yields the string "null", which the heading check below treats as the
            // English default.
            langstr = pref1.getString(CountryData.LANGUAGE, "null")
        } else {
            langstr = "null"
        }


        // Only "null", "FRE" and "DUT" set a heading here; any other stored code leaves the
        // heading as the layout defines it.
        if(langstr == "null") {
            tv_abouthead.text = Html.fromHtml("Terms & Conditions")
        } else if (langstr == "FRE") {
            tv_abouthead.text = Html.fromHtml("Termes et conditions")
        } else if (langstr == "DUT") {
            tv_abouthead.text = Html.fromHtml("Voorwaarden")
        }






        termsData()


    }


    /**
     * The toolbar's up arrow reuses the back action, and returning true marks the navigation as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    fun termsData() {

        progress_dailog?.dialog_show()

        val hashMap = HashMap<String, String>()

        hashMap.put("language", langstr)


        val responseBodyCall = apiInterface?.terms(hashMap)

        responseBodyCall?.enqueue(object : Callback<Bean_About> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<Bean_About>, response: Response<Bean_About>) {


                try {


                    // A null body and a false status both reach the else branch, because the safe
                    // call gives null, which is not equal to true.
                    if (response.body()?.status == true) {


                        progress_dailog?.dialog_dismiss()

                        // The detail arrives as HTML, so Html.fromHtml turns its markup into
                        // styled text.
                        tv_about.text = Html.fromHtml(response.body()!!.data.detail)


                    } else {

                        progress_dailog?.dialog_dismiss()


                        show_snack.showSnackBar(getString(R.string.status_false))
                    }


                } catch (e: Exception) {
                    // Exceptions here are only logged, and no message is shown to the user.
                    e.printStackTrace()
                }

            }


            // Runs when the request cannot complete or its response cannot be read.
            override fun onFailure(call: Call<Bean_About>, t: Throwable) {

                progress_dailog?.dialog_dismiss()


                show_snack.showSnackBar(getString(R.string.server_not))

            }
        })
    }

}

/*
 * Loads the signed-in user's survey list from the server and shows it in a single-column
 * RecyclerView under a language-dependent heading. onCreate sets up the views and toolbar, reads
 * the user id and language code from shared preferences, sets the heading, and then calls
 * surveyData. surveyData depends on that order, because it sends langstr and userid as the
 * request's parameters. A successful response with a true status fills the list through
 * Adapter_Survey. Any other outcome closes the progress dialog and shows a snackbar message.
 */
package com.fenritix.emote

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import android.widget.TextView

import com.fenritix.emote.Adapter.Adapter_Survey
import com.fenritix.emote.Data_Classes.Bean_Survey
import com.fenritix.emote.Data_Classes.Data_Survey
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Survey_Activity : AppCompatActivity() {

    internal lateinit var toll_productadd: Toolbar
    internal lateinit var tv_survey: TextView
    /**
     * Shown when a request starts and dismissed in each response branch and in onFailure.
     */
    internal var progress_dailog: Progress_Dialog? = null
    internal lateinit var show_snack: Show_snack
    internal lateinit var langstr: String
    internal lateinit var rec_book: RecyclerView
    /**
     * This field and data_survey are assigned only in a successful response, so reading either one
     * earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var adapter_survey: Adapter_Survey
    internal lateinit var data_survey: List<Data_Survey>
    /**
     * Created in onCreate from the shared Retrofit client before surveyData runs.
     */
    var apiInterface: Api_interface? = null
    internal lateinit var userid: String
    internal lateinit var surveystatus: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey)

        progress_dailog = Progress_Dialog(this@Survey_Activity)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        tv_survey = findViewById<TextView>(R.id.tv_survey)
        rec_book = findViewById<RecyclerView>(R.id.rec_book)
        show_snack = Show_snack(this@Survey_Activity, findViewById<View>(R.id.lay))
        toll_productadd = findViewById<Toolbar>(R.id.toll_productadd)
        setSupportActionBar(toll_productadd)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        // A span count of 1 lays the items out as a plain vertical list.
        val gridLayoutManager = GridLayoutManager(this@Survey_Activity, 1)
        rec_book.setLayoutManager(gridLayoutManager)

        val sharedPreferencesLanguage = applicationContext.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)
        val sharedPreferencesLogin = applicationContext.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)

        if (sharedPreferencesLogin != null) {
            userid = sharedPreferencesLogin.getString(CountryData.USERID, null)
        }

        // The string "null", not a Kotlin null, marks the case where no language is stored or
        // there are no preferences, and it selects the English heading.
        if (sharedPreferencesLanguage != null) {
            langstr = sharedPreferencesLanguage.getString(CountryData.LANGUAGE, "null")
        } else {
            langstr = "null"
        }

        // Any code other than "null", FRE or DUT leaves the heading text from the layout
        // unchanged.
        if (langstr == "null") {

            tv_survey.setText(Html.fromHtml("Survey"))
        } else if (langstr == "FRE") {
            tv_survey.setText(Html.fromHtml("Sondage"))

        } else if (langstr == "DUT") {
            tv_survey.setText(Html.fromHtml("Enquête"))

        }
        // This runs last because the request reads langstr and userid, which are set above.
        surveyData()
    }

    /**
     * The toolbar's up arrow acts like the back button, and returning true marks the event as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }

    fun surveyData() {
        progress_dailog?.dialog_show()
        // Becomes the parameter map for the surway call, with the keys "language" and "user_id".
        val hashMap = HashMap<String, String>()
        hashMap["language"] = langstr
        hashMap["user_id"] = userid
        val call = apiInterface?.surway(hashMap)
        // The call runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so views are updated directly.
        call?.enqueue(object : Callback<Bean_Survey> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<Bean_Survey>, response: Response<Bean_Survey>) {
                try {
                    // A null body or status makes this comparison false, so only an explicit true
                    // status fills the list.
                    if (response.body()?.status == true) {
                        progress_dailog?.dialog_dismiss()
                        // The body is non-null here because the status check above needed it.
                        data_survey = response.body()!!.data
                        adapter_survey = Adapter_Survey(this@Survey_Activity, data_survey)
                        rec_book.adapter = adapter_survey

                    } else {
                        progress_dailog?.dialog_dismiss()
                        show_snack.showSnackBar(resources.getString(R.string.status_false))
                    }
                } catch (e: Exception) {
                    // Exceptions here are only logged. A missing body or status takes the
                    // false-status branch.
                    e.printStackTrace()
                }

            }

            // Reached on network or conversion errors, which are separate from a false status in a
            // parsed response.
            override fun onFailure(call: Call<Bean_Survey>, t: Throwable) {
                progress_dailog?.dialog_dismiss()
                show_snack.showSnackBar(resources.getString(R.string.server_not))

            }
        })
    }
}

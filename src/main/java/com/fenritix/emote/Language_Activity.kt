/*
 * Lets a signed-in user choose English, French or Dutch with three radio buttons, reports the
 * choice to the server, and only after a true status saves it, switches the locale and opens
 * Navigation_Activity. onCreate reads the user id and the saved language code from two preference
 * files, pre-checks the matching button and heading, and then attaches the change listener. Each
 * of the three update methods sends the same map with a different code and shows the progress
 * dialog until the call ends. The code sent to the server ("null", "FRE" or "DUT") is the same
 * string saved under CountryData.LANGUAGE, which onCreate compares on the next visit.
 */
package com.fenritix.emote

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.Html
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.fenritix.emote.Adapter.Adapter_Language
import com.fenritix.emote.Data_Classes.BeanLanguageUpdate
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Progress_Dialog

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Language_Activity : AppCompatActivity() {
    internal lateinit var radigroup: RadioGroup
    internal lateinit var rb1: RadioButton
    internal lateinit var rb2: RadioButton
    internal lateinit var rb3: RadioButton
    /**
     * Created once in onCreate and used by all three update methods to build their language update
     * calls.
     */
    var apiInterface: Api_interface? = null
    internal var langstr = arrayOf("English", "French", "Dutch")
    internal lateinit var adapter_language: Adapter_Language
    internal lateinit var toll_productadd: Toolbar
    internal lateinit var tv_selectlang: TextView
    /**
     * Read from the "MyPrefLogin" file and sent as "user_id" in every update request.
     */
    internal lateinit var userid: String
    /**
     * One dialog shared by the three update methods: shown when a request starts, dismissed on a
     * true status, a false or missing status, or a failure.
     */
    internal var progress_dailog: Progress_Dialog? = null
    /**
     * Holds the stored code that decides which button starts checked.
     */
    internal lateinit var langstrvalue: String
    /**
     * Assigned only inside setLocale.
     */
    internal lateinit var myLocale: Locale

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        progress_dailog = Progress_Dialog(this)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        radigroup = findViewById<RadioGroup>(R.id.radigroup)
        rb1 = findViewById<RadioButton>(R.id.rb1)
        rb2 = findViewById<RadioButton>(R.id.rb2)
        rb3 = findViewById<RadioButton>(R.id.rb3)
        val pref = applicationContext.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)
        userid = pref.getString(CountryData.USERID, null)
        tv_selectlang = findViewById<TextView>(R.id.tv_selectlang)
        toll_productadd = findViewById<Toolbar>(R.id.toll_productadd)

        setSupportActionBar(toll_productadd)
        // The toolbar acts as the action bar with its title hidden, so the visible heading comes
        // from tv_selectlang.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        val pre = applicationContext.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)
        if (pre != null) {
            // A missing key yields "null", the same value English stores, so on a first visit rb1
            // is checked and the heading reads "Select Language".
            langstrvalue = pre.getString(CountryData.LANGUAGE, "null")
        } else {
            langstrvalue = "null"
        }

        // The stored value "null" stands for English
        if (langstrvalue == "null") {
            tv_selectlang.setText(Html.fromHtml("Select Language"))
            rb1.isChecked = true
        } else if (langstrvalue == "FRE") {
            tv_selectlang.setText(Html.fromHtml("Choisir votre langue"))
            rb2.isChecked = true
        } else if (langstrvalue == "DUT") {
            tv_selectlang.setText(Html.fromHtml("Selecteer taal"))
            rb3.isChecked = true
        }

        // Attached only after the pre-check above, so setting isChecked in onCreate sends no
        // request. The group reports only changes, so tapping the button that is already checked
        // sends nothing.
        radigroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rb1->{
                        languageupdateenglishData()
                    }
                    R.id.rb2->{
                        languageupdatefrenchData()
                    }
                    R.id.rb3->{
                        languageupdatedutchData()
                    }
                }
            }
        })

    }

    /**
     * The toolbar's up arrow behaves like the back button; returning true marks the event as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Sets only a language with no country, e.g. "fr" gives Locale("fr"), and writes it into this
     * activity's resources, so screens built afterwards load strings for that language.
     */
    private fun setLocale(lang: String) {
        myLocale = Locale(lang)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        conf.locale = myLocale
        res.updateConfiguration(conf, dm)
    }

    /**
     * English path: sends the code "null" and, on a true status, stores "null" and switches the
     * locale to "en".
     */
    fun languageupdateenglishData(){
        progress_dailog?.dialog_show()
        // The request body has two entries, "user_id" and "language"; the language value matches
        // what is stored locally on success.
        val body = java.util.HashMap<String?, String?>()
        body["user_id"] = userid
        body["language"] = "null"
        val call: Call<BeanLanguageUpdate>? = apiInterface?.languageupdate(body)
        // Retrofit runs the call off the main thread and delivers both callbacks on it, so the
        // dialog and preferences can be touched directly.
        call?.enqueue(object : Callback<BeanLanguageUpdate> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call<BeanLanguageUpdate>,
                response: Response<BeanLanguageUpdate>
            ) {
                try {
                    val beanLanguageUpdate = response.body()
                    // A null body counts as a false status, so nothing is saved and the
                    // locale stays as it was.
                    val status = beanLanguageUpdate?.status == true
                    if (status) {
                        progress_dailog?.dialog_dismiss()
                        val editpre = applicationContext.getSharedPreferences(
                            "MyLanguage",
                            Context.MODE_PRIVATE
                        ).edit()
                        // Stored before the next screen opens, so returning here later pre-checks
                        // the same button.
                        editpre.putString(CountryData.LANGUAGE, "null")
                        editpre.apply()
                        // The locale changes before Navigation_Activity starts, so that screen is
                        // built with the new language.
                        setLocale("en")
                        val intent = Intent(this@Language_Activity,Navigation_Activity::class.java)
                        startActivity(intent)
                    } else {
                        progress_dailog?.dialog_dismiss()
                    }
                } catch (e: Exception) {
                    // An exception here only prints its stack trace; nothing is stored and no
                    // screen opens.
                    e.printStackTrace()
                }
            }

            // On a network failure nothing is saved, so the newly checked button no longer matches
            // the stored code until the screen is reopened.
            override fun onFailure(call: Call<BeanLanguageUpdate>, t: Throwable) {
                progress_dailog?.dialog_dismiss()

            }
        })

    }
    /**
     * French path: same flow as the English one with the code "FRE" and the locale "fr".
     */
    fun languageupdatefrenchData(){
        progress_dailog?.dialog_show()
        val body = java.util.HashMap<String?, String?>()
        body["user_id"] = userid
        body["language"] = "FRE"
        val call: Call<BeanLanguageUpdate>? = apiInterface?.languageupdate(body)
        call?.enqueue(object : Callback<BeanLanguageUpdate> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call<BeanLanguageUpdate>,
                response: Response<BeanLanguageUpdate>
            ) {
                try {
                    val beanLanguageUpdate = response.body()
                    val status = beanLanguageUpdate?.status == true
                    if (status) {
                        progress_dailog?.dialog_dismiss()
                        val editpre = applicationContext.getSharedPreferences(
                            "MyLanguage",
                            Context.MODE_PRIVATE
                        ).edit()
                        // "FRE" is the value onCreate matches to check rb2 and show the French
                        // heading.
                        editpre.putString(CountryData.LANGUAGE, "FRE")
                        editpre.apply()
                        setLocale("fr")
                        val intent = Intent(this@Language_Activity,Navigation_Activity::class.java)
                        startActivity(intent)
                    } else {
                        progress_dailog?.dialog_dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<BeanLanguageUpdate>, t: Throwable) {
                progress_dailog?.dialog_dismiss()

            }
        })
    }

    /**
     * Dutch path: same flow as the English one with the code "DUT" and the locale "nl".
     */
    fun languageupdatedutchData(){
        progress_dailog?.dialog_show()
        val body = java.util.HashMap<String?, String?>()
        body["user_id"] = userid
        body["language"] = "DUT"
        val call: Call<BeanLanguageUpdate>? = apiInterface?.languageupdate(body)
        call?.enqueue(object : Callback<BeanLanguageUpdate> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call<BeanLanguageUpdate>,
                response: Response<BeanLanguageUpdate>
            ) {
                try {
                    val beanLanguageUpdate = response.body()
                    val status = beanLanguageUpdate?.status == true
                    if (status) {
                        progress_dailog?.dialog_dismiss()
                        val editpre = applicationContext.getSharedPreferences(
                            "MyLanguage",
                            Context.MODE_PRIVATE
                        ).edit()
                        // "DUT" is the value onCreate matches to check rb3 and show the Dutch
                        // heading.
                        editpre.putString(CountryData.LANGUAGE, "DUT")
                        editpre.apply()
                        setLocale("nl")
                        val intent = Intent(this@Language_Activity,Navigation_Activity::class.java)
                        startActivity(intent)
                    } else {
                        progress_dailog?.dialog_dismiss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<BeanLanguageUpdate>, t: Throwable) {
                progress_dailog?.dialog_dismiss()

            }
        })
    }

}

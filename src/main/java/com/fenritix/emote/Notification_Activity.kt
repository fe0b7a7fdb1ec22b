/*
 * Fetches and lists the logged-in user's notifications. onCreate binds the views and toolbar and
 * reads the user's email and a language code from two preference files. It sets the title and
 * progress dialog by that code, then starts notificationData. notificationData posts the language
 * and email through Retrofit. A true status hands the returned list to an adapter; a false status
 * or a failed call shows a snackbar instead. The dialog is dismissed on success, false status and
 * failure alike.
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
import android.widget.TextView

import com.fenritix.emote.Adapter.Adapter_Notification
import com.fenritix.emote.Data_Classes.Bean_Notification
import com.fenritix.emote.Data_Classes.Data_Notification
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Notification_Activity : AppCompatActivity()
{
    internal lateinit var tv_survey: TextView
    internal lateinit var rec_book: RecyclerView
    internal lateinit var show_snack: Show_snack
    var apiInterface: Api_interface? = null
    internal var progress_dailog: Progress_Dialog? = null
    /**
     * Assigned only in onResponse after a true status, so it must not be read before a successful
     * reply.
     */
    internal lateinit var data_notification: List<Data_Notification>
    internal lateinit var adapter_notification: Adapter_Notification
    /**
     * Language code sent as-is in the request; the literal text "null" marks that no language was
     * stored.
     */
    internal lateinit var langstr: String
    internal lateinit var userid: String
    /**
     * Must be set before notificationData runs, because it becomes the email parameter of the
     * request.
     */
    internal lateinit var useremail: String
    internal lateinit var toll_productadd: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_)

        apiInterface = API_Client.getClient().create<Api_interface>(Api_interface::class.java)
        tv_survey = findViewById(R.id.tv_survey)
        rec_book = findViewById(R.id.rec_book)
        show_snack = Show_snack(this@Notification_Activity, findViewById(R.id.lay))

        toll_productadd = findViewById(R.id.toll_productadd)
        setSupportActionBar(toll_productadd)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        // A span count of 1 makes the grid behave as a single vertical column.
        val gridlayout: GridLayoutManager = GridLayoutManager(this@Notification_Activity, 1)
        rec_book.setLayoutManager(gridlayout)

        val sharedPreferences = applicationContext.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)
        val sharedPreferences_login = this.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)
        if (sharedPreferences_login != null)
        {
            userid = sharedPreferences_login.getString(CountryData.USERID, null)
            useremail = sharedPreferences_login.getString(CountryData.USEREMAIL, null)
        }

        if (sharedPreferences != null)
        {
            // The default "null" matches the first branch below, so a missing key gives the
            // English title "Notification".
            langstr = sharedPreferences.getString(CountryData.LANGUAGE, "null")
        } else
        {
            langstr = "null"
        }

        // For any other code no dialog is created and the title keeps its layout text; the null
        // checks in notificationData then skip show and dismiss.
        if (langstr == "null")
        {
            tv_survey.setText(Html.fromHtml("Notification"))
            progress_dailog = Progress_Dialog(this@Notification_Activity)
        } else if (langstr == "FRE")
        {
            tv_survey.setText(Html.fromHtml("Notifications"))
            progress_dailog = Progress_Dialog(this@Notification_Activity)
        } else if (langstr == "DUT")
        {
            tv_survey.setText(Html.fromHtml("Kennisgeving"))
            progress_dailog = Progress_Dialog(this@Notification_Activity)
        }

        // Runs on every onCreate, so a recreated activity, for example after rotation, sends the
        // request again.
        notificationData()
    }

    /**
     * The toolbar's up arrow acts like the back button, and returning true marks the event as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean
    {
        onBackPressed()
        return true
    }

    //Notification api call
    fun notificationData()
    {
        if (progress_dailog != null)
        {
            progress_dailog!!.dialog_show()
        }

        // Its keys "language" and "email" are the parameter names the notifi endpoint receives.
        val parm_map: HashMap<String, String> = HashMap()
        parm_map.put("language", langstr)
        parm_map.put("email", useremail)
        val call: Call<Bean_Notification?>? = apiInterface?.notifi(parm_map)

        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, so views can be touched here.
        call?.enqueue(object : Callback<Bean_Notification?> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call<Bean_Notification?>, response: Response<Bean_Notification?>
            ) {
                // A null body, as on an error code, counts as a false status.
                try {
                    val status: Boolean = response.body()?.getStatus() == true
                    if (status) {
                        if (progress_dailog != null) {
                            progress_dailog!!.dialog_dismiss()
                        }

                        // The body is non-null here, since a null body would have made the status
                        // false.
                        data_notification = response.body()!!.getData()
                        adapter_notification = Adapter_Notification(this@Notification_Activity, data_notification)
                        // Each successful reply builds a new adapter rather than updating the
                        // existing one.
                        rec_book.setAdapter(adapter_notification)

                    } else {
                        if (progress_dailog != null) {
                            progress_dailog!!.dialog_dismiss()
                        }
                        show_snack.showSnackBar(getString(R.string.status_false))
                    }
                } catch (e:Exception) {
                    e.printStackTrace()
                }
            }

            // Reached on transport problems such as no network or an unreadable body; HTTP error
            // codes go to onResponse instead.
            override fun onFailure(call: Call<Bean_Notification?>, t: Throwable) {
                if (progress_dailog != null) {
                    progress_dailog!!.dialog_dismiss()
                }
                show_snack.showSnackBar(getString(R.string.server_not))
            }
        })
    }
}

/*
 * Shows one survey question and its answer options fetched from the server. onCreate sets up the
 * views, the toolbar and a one-column RecyclerView, reads the survey id from the launching intent,
 * and calls questionListData. That method posts the id to the question endpoint through Retrofit.
 * On a true status it stores the returned list and fills the question text and the options adapter
 * from one entry; otherwise, or on a network failure, it dismisses the progress dialog and shows a
 * snackbar message.
 */
package com.fenritix.emote

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.TextView

import com.fenritix.emote.Adapter.Adapter_Question_OPtion
import com.fenritix.emote.Data_Classes.Bean_Question
import com.fenritix.emote.Data_Classes.Data_Question
import com.fenritix.emote.Data_Classes.OptionDatum
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Survey_Qestion_Activity : AppCompatActivity() {
    internal var progress_dailog : Progress_Dialog?=null
    internal lateinit var data_option : List<OptionDatum>
    internal lateinit var data_question : List<Data_Question>
    internal lateinit var adapter_option : Adapter_Question_OPtion
    var apiInterface : Api_interface?=null
    internal lateinit var rec_question : RecyclerView
    internal lateinit var show_snack: Show_snack
    internal lateinit var serveyid : String
    internal lateinit var langstr: String
    internal lateinit var toll_productadd: Toolbar
    internal lateinit var bt_next: Button
    internal lateinit var text_quest: TextView
    /**
     * A val fixed at 0, so only the first question in the response is ever displayed.
     */
    internal val i=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey__qestion_)

        progress_dailog = Progress_Dialog(this)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)

        rec_question = findViewById(R.id.rec_question)
        bt_next = findViewById(R.id.bt_next)
        text_quest = findViewById(R.id.text_quest)

        show_snack = Show_snack(this, findViewById(R.id.lay))


        //toolbar back button
        toll_productadd = findViewById(R.id.toll_productadd)
        setSupportActionBar(toll_productadd)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        // A span count of 1 makes the grid lay the options out as a single vertical column.
        val manager1 = GridLayoutManager(this, 1)
        rec_question.layoutManager = manager1


        // The id arrives under the key "servayid" and is sent to the server as survey_title_id.
        serveyid = intent.getStringExtra("servayid")

        if (serveyid != null) {
            questionListData()
        }

        bt_next.setOnClickListener {

        }



    }

    fun questionListData() {
        progress_dailog?.dialog_show()
        val params = HashMap<String, String>()

        params["language"] = "null"
        params["survey_title_id"] = serveyid
        val call = apiInterface?.question(params)

        // Retrofit runs the call in the background and delivers these callbacks on the Android
        // main thread, so views can be touched directly.
        call?.enqueue(object : Callback<Bean_Question> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call<Bean_Question>,
                response: Response<Bean_Question>
            ) {
                try {

                    // A null body, as on an error status, takes the false-status branch.
                    if (response.body()?.status == true) {
                        // The dialog is dismissed before parsing, so it still closes if a later
                        // step throws into the catch below.
                        progress_dailog?.dialog_dismiss()
                        data_question = response.body()!!.data

                        // show the question at the current index with its options
                        if (i<data_question.size){
                            // Options and question text are read from the same entry, so the list
                            // always matches the question shown.
                            data_option = response.body()!!.data.get(i).optionData

                            text_quest.setText(response.body()!!.data.get(i).questionData.question)



                            // A new adapter is built on each response and replaces any earlier
                            // one.
                            adapter_option = Adapter_Question_OPtion(this@Survey_Qestion_Activity,data_option)
                            rec_question.adapter = adapter_option
                        }

                    } else {
                        progress_dailog?.dialog_dismiss()

                        show_snack.showSnackBar(getString(R.string.status_false))
                    }
                } catch (e: Exception) {
                    // Exceptions are only logged; no message is shown to the user.
                    e.printStackTrace()
                }
            }

            // Reached on network or conversion errors; HTTP error statuses go to onResponse
            // instead.
            override fun onFailure(call: Call<Bean_Question>, t: Throwable) {
                progress_dailog?.dialog_dismiss()
                show_snack.showSnackBar(getString(R.string.server_not))
            }
        })
    }
    //toolbar back button
    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar Up arrow act like the back button.
        onBackPressed()
        return true
    }
}

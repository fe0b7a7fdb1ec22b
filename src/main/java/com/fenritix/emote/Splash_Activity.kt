/*
 * At launch, fetches a survey status from the server and stores it in SharedPreferences, and
 * subscribes the device to a messaging topic. After a delay, it routes to Navigation_Activity when
 * the login preferences hold a user id, or to Get_Started_Activity otherwise. The routing lives in
 * a TimerTask built in onCreate. It is scheduled after 500 ms when all five permissions are
 * already granted, or after 3000 ms once the permission dialog answers. The survey request and the
 * timer run independently, so the next screen can open before the status is stored.
 */
package com.fenritix.emote

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity

import com.fenritix.emote.Data_Classes.Bean_survey_status
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Splash_Activity : AppCompatActivity() {
    var apiInterface: Api_interface? = null
    internal lateinit var show_snack: Show_snack
    internal var progress_dailog: Progress_Dialog? = null

    private lateinit var tt: TimerTask
    /**
     * Five permissions, indexed 0 to 4 by the checks in onCreate and in the result handler, so
     * changing the array size means changing both.
     */
    private val mPermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE)
    private val REQUEST_CODE_PERMISSION = 5
    private var timer: Timer? = null
    internal lateinit var handler: Handler
    internal lateinit var i: Intent
    internal lateinit var surveystatus: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        progress_dailog = Progress_Dialog(this)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        // The request is asynchronous, and its callbacks post to the main thread after onCreate
        // returns, so show_snack, assigned on the next line, is set before they use it.
        statusData()
        show_snack = Show_snack(this, findViewById(R.id.lay))
        // Subscribes this device to the messaging topic "title"; nothing is done on success.
        FirebaseMessaging.getInstance().subscribeToTopic("title").addOnSuccessListener {

        }
        handler = Handler()
        // Runs on the Timer's background thread, not the UI thread. It checks only whether the
        // login preferences contain the USERID key, not what value it holds.
        tt = object : TimerTask() {
            override fun run() {
                if (applicationContext.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE).contains(CountryData.USERID)) {
                    i = Intent(this@Splash_Activity, Navigation_Activity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(i)
                    finish()
                } else {
                    i = Intent(this@Splash_Activity, Get_Started_Activity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(i)
                    finish()
                }
                // The task runs once, so the timer's thread can end.
                timer?.cancel()
            }
        }
        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission[0]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, mPermission[1]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, mPermission[2]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, mPermission[3]) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, mPermission[4]) == PackageManager.PERMISSION_GRANTED) {
                // The task is scheduled on only one path, here or in onRequestPermissionsResult,
                // because a TimerTask can be scheduled just once and a second schedule throws
                // IllegalStateException.
                timer = Timer()
                timer!!.schedule(tt, 500)
            } else {
                ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_PERMISSION)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Needs exactly five results, all granted; a dismissed dialog gives an empty array and
            // takes the else branch. Both branches schedule the task after 3000 ms, so routing
            // goes on whatever the answer.
            REQUEST_CODE_PERMISSION -> if (grantResults.size == 5 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                timer = Timer()
                timer!!.schedule(tt, 3000)
            } else {
                timer = Timer()
                timer!!.schedule(tt, 3000)
            }
        }
    }
    fun statusData() {
        progress_dailog?.dialog_show()
        val call: Call<Bean_survey_status>? = apiInterface?.surwaystatus()
        if (call != null) {
            call.enqueue(object : Callback<Bean_survey_status> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<Bean_survey_status>, response: Response<Bean_survey_status>) {
                    try {
                        if (response.body()?.status == true) {
                            progress_dailog?.dialog_dismiss()
                            // A true status implies a body, so the !! holds here. The value is
                            // stored under SURVAY_STATUS in its own preferences file, separate
                            // from the login file read by the timer task.
                            surveystatus =  response.body()!!.surveyStatus
                            applicationContext.getSharedPreferences("surveyStatus", Context.MODE_PRIVATE).edit().putString(CountryData.SURVAY_STATUS, surveystatus).apply()


                        } else {
                            progress_dailog?.dialog_dismiss()
                            show_snack.showSnackBar(getString(R.string.status_false))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Dismisses the dialog without a message; routing still happens through the timer
                // task.
                override fun onFailure(call: Call<Bean_survey_status>, t: Throwable) {
                    progress_dailog?.dialog_dismiss()
                }
            })
        }
    }
}

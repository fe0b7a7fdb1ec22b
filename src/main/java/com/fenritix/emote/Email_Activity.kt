/*
 * Email sign-in screen. onCreate binds the views, starts an asynchronous Firebase instance-ID
 * lookup that fills token, reads the saved language and asks the server for the note text shown
 * under the form. A sign-in click checks the inputs and calls signinData, whose success callback
 * stores the user in data_user and passes the user id to fireBaseUpdates. That call posts the
 * device token, and its success writes the user id and email to the MyPrefLogin preferences and
 * opens Navigation_Activity on a cleared task. The token and data_user are shared between these
 * callbacks, so their values depend on which asynchronous result arrives first.
 */
package com.fenritix.emote

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fenritix.emote.Data_Classes.Bean_Email
import com.fenritix.emote.Data_Classes.Bean_Fcm
import com.fenritix.emote.Data_Classes.Bean_HOMe_Emotenote
import com.fenritix.emote.Data_Classes.Data_Email
import com.fenritix.emote.Data_Classes.Data_HOMe_Emotenote
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Email_Activity : AppCompatActivity() {

    /**
     * Nullable, so every show and dismiss call first checks it for null.
     */
    internal var progress_dailog: Progress_Dialog? = null
    internal lateinit var show_snack: Show_snack
    var apiInterface: Api_interface? = null
    var signin: Button? = null
    var signup: TextView? = null
    var forward: Button? = null
    var terms: TextView? = null
    var tv_emailmessage: TextView? = null
    /**
     * Starts as an empty string and is replaced only when getTokan's lookup succeeds.
     * fireBaseUpdates sends whatever value is held at that moment, so a sign-in that finishes
     * before the lookup sends "".
     */
    var token: String? = ""

    /**
     * Assigned only in signinData's success branch, before fireBaseUpdates is called.
     * fireBaseUpdates later reads id and email from it when writing the login preferences.
     */
    internal lateinit var data_user: Data_Email
    internal lateinit var data_homeemotenote: Data_HOMe_Emotenote
    internal lateinit var langstr: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_)

        progress_dailog = Progress_Dialog(this)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        show_snack = Show_snack(this, findViewById<View>(R.id.lay))

        val msg_box = findViewById<EditText>(R.id.msg_box)
        val bt_signin = findViewById<Button>(R.id.bt_signin)
        val lin_singup = findViewById<LinearLayout>(R.id.lin_singup)
        val et_password = findViewById<EditText>(R.id.et_password)
        val tv_forgotpassword = findViewById<TextView>(R.id.tv_forgotpassword)
        tv_emailmessage = findViewById(R.id.tv_emailmessage)

        bt_signin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var msg_box_str: String = msg_box.getText().toString()
                var et_password_str = et_password.getText().toString()


                // Checks run in order: empty email, then email format, then empty password. Each
                // click shows at most one snackbar. The password is only tested for length, so a
                // single space passes.
                if (msg_box_str.length > 0) {
                    if (isEmailValid(msg_box.getText().toString())) {
                        if (et_password_str.length > 0) {
                            signinData()
                        } else {
                            show_snack.showSnackBar(getString(R.string.enter_password));
                        }
                    } else {
                        show_snack.showSnackBar(getString(R.string.please_use));
                    }
                } else {
                    show_snack.showSnackBar(getString(R.string.enter_email));
                }
            }
        })

        // Runs asynchronously. The token may still be "" when the user signs in.
        getTokan()

        lin_singup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@Email_Activity, SignupActivity::class.java)
                startActivity(intent)
            }
        })

        tv_forgotpassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(this@Email_Activity, ForgotPasswordActivity::class.java)
                startActivity(intent)
            }
        })

        // Reads the MyLanguage preferences. The stored value is sent to the server by emailNote
        // and also picks the hint below.
        var preferences: SharedPreferences? = getApplicationContext().getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
        if (preferences != null) {
            // The string "null" marks a missing language. It is a literal, not a Kotlin null, and
            // emailNote sends it to the server as is.
            langstr = preferences.getString(CountryData.LANGUAGE, "null")
        } else {
            langstr = "null"
        }

        // emailNote below reads the lateinit langstr, so langstr must be assigned before that call.
        // Calling it earlier would throw UninitializedPropertyAccessException.
        if (langstr == "null") {
            // All three recognised values set the same hint text. Any other stored code leaves the
            // hint defined in the layout.
            msg_box.setHint(Html.fromHtml("Your business Email"));
        } else if (langstr == "FRE") {
            msg_box.setHint(Html.fromHtml("Your business Email"));
        } else if (langstr == "DUT") {
            msg_box.setHint(Html.fromHtml("Your business Email"));
        }

        emailNote()

    }

    /**
     * Fetches the Firebase instance ID. On failure it logs the exception and leaves token at its
     * current value.
     */
    private fun getTokan() {
        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.getInstanceId().addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if (!task.isSuccessful) {
                    Log.e("Tokan", "getInstanceId failed", task.getException());
                    return
                }
                // Overwrites token with the ID token from the successful task result.
                token = task.getResult()!!.getToken()
                Log.e("Tokan 1", token)
            }
        })
    }

    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun signinData() {
        if (progress_dailog != null) {
            progress_dailog!!.dialog_show()
        }
        val params = HashMap<String, String>()
        // Re-reads both fields by id when the request is built, so the values sent are the text at
        // that moment.
        params["email"] = findViewById<EditText>(R.id.msg_box)?.getText().toString()
        params["password"] = findViewById<EditText>(R.id.et_password)?.getText().toString()

        var signin_api: Call<Bean_Email>? = null
        if (apiInterface != null) {
            signin_api = apiInterface!!.signin(params)
        }
        if (signin_api != null) {
            signin_api.enqueue(object : Callback<Bean_Email> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<Bean_Email>, response: Response<Bean_Email>) {
                    try {
                        // A null body or a null status compares unequal to true, so both fall into
                        // the else branch.
                        if (response.body()?.status == true) {

                            if (progress_dailog != null) {
                                progress_dailog!!.dialog_dismiss()
                            }

                            // data_user must be set before fireBaseUpdates runs, because that
                            // method's success callback reads data_user.id and data_user.email.
                            data_user = response.body()!!.data
                            fireBaseUpdates(response.body()!!.data.id)

                        } else {
                            if (progress_dailog != null) {
                                progress_dailog!!.dialog_dismiss()
                            }
                            // Shows the server's message when one is present. Otherwise it shows
                            // the generic status_false string.
                            show_snack.showSnackBar(response.body()?.message ?: getString(R.string.status_false));
                        }
                    } catch (e: Exception) {
                        // An exception in either branch is only printed. In the success branch the
                        // dialog has already been dismissed.
                        e.printStackTrace();
                    }
                }

                // Called for network errors and for responses that cannot be converted. It closes
                // the dialog and shows server_not.
                override fun onFailure(call: Call<Bean_Email>, t: Throwable) {
                    if (progress_dailog != null) {
                        progress_dailog!!.dialog_dismiss()
                    }
                    show_snack.showSnackBar(getString(R.string.server_not));
                }
            })
        }
    }

    fun emailNote() {
        val params = HashMap<String, String>()
        // toString on a String returns the same value, so the stored language code is sent
        // unchanged.
        params["language"] = langstr.toString()

        var emailnote_api: Call<Bean_HOMe_Emotenote>? = null
        if (apiInterface != null) {
            emailnote_api = apiInterface!!.emailnote(params)
        }
        if (emailnote_api != null) {
            emailnote_api.enqueue(object : Callback<Bean_HOMe_Emotenote> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<Bean_HOMe_Emotenote>, response: Response<Bean_HOMe_Emotenote>) {
                    try {
                        // When the status is true, the note's detail field is rendered as HTML
                        // into tv_emailmessage.
                        if (response.body()?.status == true) {

                            data_homeemotenote = response.body()!!.data

                            tv_emailmessage!!.setText(Html.fromHtml(data_homeemotenote.detail))
                        } else {
                            // On a false status the note area keeps whatever text it already had.
                            show_snack.showSnackBar(getString(R.string.status_false));
                        }
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }

                // A network failure only shows a snackbar. No progress dialog is used for this
                // request.
                override fun onFailure(call: Call<Bean_HOMe_Emotenote>, t: Throwable) {
                    show_snack.showSnackBar(getString(R.string.server_not));
                }
            })
        }
    }

    // Sends the device token for the signed-in user, then stores the login and opens the main screen
    fun fireBaseUpdates(user_id: String) {
        val params = HashMap<String, String>()
        // token is nullable, and toString on a null String? yields the text "null". An empty token
        // is sent as "".
        params["device_token"] = token.toString()
        params["user_id"] = user_id

        var fcm_api: Call<Bean_Fcm>? = null
        if (apiInterface != null) {
            fcm_api = apiInterface!!.fcm_update(params)
        }
        if (fcm_api != null) {
            fcm_api.enqueue(object : Callback<Bean_Fcm> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<Bean_Fcm>, response: Response<Bean_Fcm>) {
                    try {
                        if (response.body()?.status == true) {

                            // Stores the user id and email under CountryData keys in the
                            // MyPrefLogin preferences. apply writes them asynchronously.
                            val editor = getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE).edit()
                            editor.putString(CountryData.USERID, data_user.id)
                            editor.putString(CountryData.USEREMAIL, data_user.email)
                            editor.apply()

                            val intent = Intent(this@Email_Activity, Navigation_Activity::class.java)
                            // NEW_TASK together with CLEAR_TASK removes this screen and the rest
                            // of the task. Pressing Back from the main screen therefore does not
                            // return to sign-in.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent)

                        } else {
                            // On a false status nothing is stored and no new screen opens. The
                            // user stays on the sign-in screen with a snackbar.
                            show_snack.showSnackBar(getString(R.string.status_false));
                        }
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }

                // A network failure here also leaves the user on this screen. Nothing is written
                // to MyPrefLogin.
                override fun onFailure(call: Call<Bean_Fcm>, t: Throwable) {
                    show_snack.showSnackBar(getString(R.string.server_not));
                }
            })
        }
    }


    fun fireBaseUpdate(user_id: String) {
        val params = HashMap<String, String>()
        params["device_token"] = token.toString()
        params["user_id"] = user_id

        var emailnote_api: Call<Bean_HOMe_Emotenote>? = null
        if (apiInterface != null) {
            emailnote_api = apiInterface!!.emailnote(params)
        }
        if (emailnote_api != null) {
            emailnote_api.enqueue(object : Callback<Bean_HOMe_Emotenote> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<Bean_HOMe_Emotenote>, response: Response<Bean_HOMe_Emotenote>) {
                    try {
                        if (response.body()?.status == true) {

                            // Writes the same two keys to MyPrefLogin as fireBaseUpdates and reads
                            // data_user, which is set only by signinData's success branch.
                            val editor = getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE).edit()
                            editor.putString(CountryData.USERID, data_user.id)
                            editor.putString(CountryData.USEREMAIL, data_user.email)
                            editor.apply()

                            val intent = Intent(this@Email_Activity, Navigation_Activity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent)

                        } else {
                            show_snack.showSnackBar(getString(R.string.status_false));
                        }
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                }

                // A failure only shows server_not. Nothing is stored and no screen is opened.
                override fun onFailure(call: Call<Bean_HOMe_Emotenote>, t: Throwable) {
                    show_snack.showSnackBar(getString(R.string.server_not));
                }
            })
        }
    }
}

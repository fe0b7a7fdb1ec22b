/*
 * Runs a signup form: a tap on the button checks the email and both password fields in turn, and
 * the first failed check shows a snackbar message. When every check passes, signupData posts the
 * email and password as a form map through the Retrofit API client. On success the task is cleared
 * and Email_Activity opens. Otherwise the server's message or a fixed string is shown. onCreate
 * must create the progress dialog, the API service and the snackbar helper first, because
 * signupData and its callbacks use all three.
 */
package com.fenritix.emote

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.fenritix.emote.Data_Classes.Bean_Email
import com.fenritix.emote.Data_Classes.Data_HOMe_Emotenote
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignupActivity : AppCompatActivity() {
    /**
     * Set in onCreate before either click listener is attached, so every snackbar in the
     * validation chain and in the network callbacks can use it.
     */
    internal lateinit var show_snack: Show_snack
    internal var progress_dailog: Progress_Dialog? = null
    internal lateinit var data_homeemotenote: Data_HOMe_Emotenote
    internal lateinit var langstr: String

    var apiInterface: Api_interface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_signup)
        progress_dailog = Progress_Dialog(this)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        show_snack = Show_snack(this, findViewById(R.id.lay))
        val button: Button = findViewById(R.id.bt_signup)

        val msg_box: EditText = findViewById(R.id.msg_box)
        val password: EditText = findViewById(R.id.et_password)
        val cpassword: EditText = findViewById(R.id.et_cpassword)
        val lin_signin: LinearLayout = findViewById(R.id.lin_signin)

        button.setOnClickListener {
            val strmessage = msg_box.text.toString()
            val strpassword = password.text.toString()
            val strcpassword = cpassword.text.toString()
            // Checks run in a fixed order, and the first failure shows its message and stops; an
            // empty email with an empty password shows only enter_email. A lone space passes this
            // length check and is then rejected by the email pattern.
            if (strmessage.length > 0) {
                if (isEmailValid(msg_box.text.toString())) {
                    if (strpassword.length > 0) {
                        if (strcpassword.length > 0) {
                            // Exact, case-sensitive comparison: "Secret1" against "secret1" shows
                            // notmatchpass.
                            if (strpassword.equals(strcpassword)) {
                                signupData()
                            } else {
                                show_snack.showSnackBar(getString(R.string.notmatchpass))
                            }
                        } else {
                            show_snack.showSnackBar(getString(R.string.enter_cpassword))
                        }
                    } else {
                        show_snack.showSnackBar(getString(R.string.enter_password))
                    }
                } else {
                    show_snack.showSnackBar(getString(R.string.please_use))
                }
            } else {
                show_snack.showSnackBar(getString(R.string.enter_email))
            }
        }

        // Opens Email_Activity with no flags, so this screen stays on the back stack, unlike the
        // task-clearing start after a successful signup.
        lin_signin.setOnClickListener {
            val intent = Intent(this, Email_Activity::class.java)
            startActivity(intent)
        }
    }
    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
    fun signupData() {
        progress_dailog?.dialog_show()
        val map: MutableMap<String, String> = HashMap()
        val call: Call<Bean_Email>?
        val email_box: EditText? = findViewById(R.id.msg_box)
        // The values are read again from the views by id rather than taken from the onCreate
        // locals.
        map.put("email", email_box?.text.toString())
        val et_password: EditText? = findViewById(R.id.et_password)
        map.put("password", et_password?.text.toString())
        call = apiInterface?.signupuser(map)
        if (call != null) {
            // enqueue returns at once, and Retrofit delivers the callback later on the main
            // thread, so the dialog shown above stays up until a callback dismisses it.
            call.enqueue(object : Callback<Bean_Email> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<Bean_Email>, response: Response<Bean_Email>) {
                    try {

                        // A null body, as on an error code, takes the false-status branch.
                        if (response.body()?.status == true) {
                            progress_dailog?.dialog_dismiss()
                            show_snack.showSnackBar(getString(R.string.addsuccessfully))
                            val intent = Intent(this@SignupActivity, Email_Activity::class.java)
                            // Clearing the task leaves Email_Activity as the only screen, so Back
                            // does not return to signup.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)

                        } else {
                            progress_dailog?.dialog_dismiss()
                            // The server's own message is shown as it comes; without a body,
                            // status_false is shown.
                            show_snack.showSnackBar(response.body()?.message ?: getString(R.string.status_false))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }
                }

                // Reached when no response arrives, such as on a network or parsing error; an
                // error status code arrives in onResponse instead.
                override fun onFailure(call: Call<Bean_Email>, t: Throwable) {
                    progress_dailog?.dialog_dismiss()
                    show_snack.showSnackBar(getString(R.string.server_not))

                }
            })
        }
    }
}

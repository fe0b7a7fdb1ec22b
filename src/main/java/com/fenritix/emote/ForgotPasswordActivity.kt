/*
 * Lets a user ask for a password reset by email. The submit button checks the typed address
 * locally, then forgotpassword posts it through Retrofit and handles the reply asynchronously. A
 * true status clears the task and opens ChangePasswordActivity. A false or missing status, or a
 * network failure, dismisses the progress dialog and shows a snackbar. onCreate must run first,
 * since it builds the dialog, API interface and snackbar helper that the callbacks use.
 */
package com.fenritix.emote

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.fenritix.emote.Data_Classes.Data_HOMe_Emotenote
import com.fenritix.emote.Data_Classes.ForgotResponse
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class ForgotPasswordActivity : AppCompatActivity() {
    var apiInterface: Api_interface? = null
    internal lateinit var data_homeemotenote: Data_HOMe_Emotenote
    internal var progress_dailog: Progress_Dialog? = null
    internal lateinit var show_snack: Show_snack
    internal lateinit var langstr: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        progress_dailog = Progress_Dialog(this)
        apiInterface = API_Client.client.create(Api_interface::class.java)
        show_snack = Show_snack(this, findViewById(R.id.lay))
        val msg_box = findViewById<EditText>(R.id.msg_box)
        findViewById<Button>(R.id.bt_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                when {
                    msg_box.text.toString().isEmpty() -> show_snack.showSnackBar(getString(R.string.enter_email))
                    isEmailValid(msg_box.text.toString()) -> forgotpassword()
                    else -> show_snack.showSnackBar(getString(R.string.please_use))
                }
            }
        })
    }
    private fun forgotpassword() {
        // Each reply branch and onFailure dismiss this dialog again.
        progress_dailog?.dialog_show()

        val map = HashMap<String, String>()
        val msg_box = findViewById<EditText>(R.id.msg_box)

        var call: Call<ForgotResponse>? = null
        // The address is sent under the single key email as the request payload for forgotpass.
        map["email"] = msg_box?.text.toString()
        if (apiInterface != null) {

            call = apiInterface!!.forgotpass(map)
        }
        // If apiInterface was null, call stays null and nothing is enqueued.
        if (call != null) {
            // Retrofit on Android delivers these callbacks on the main thread, so they can touch
            // views directly.
            call.enqueue(object : Callback<ForgotResponse> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>) {
                    try {
                        // A null body, as with an HTTP error code, makes status null, which is not
                        // true, so it takes the else branch.
                        if (response.body()?.status == true) {
                            progress_dailog?.dialog_dismiss()
                            val new = Intent(this@ForgotPasswordActivity, ChangePasswordActivity::class.java)
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back
                            // from ChangePasswordActivity does not return here.
                            new.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(new)
                        }
                        else {
                            progress_dailog?.dialog_dismiss()
                            // The server's msg is shown when present; status_false is used when
                            // the body or msg is null.
                            show_snack.showSnackBar(response.body()?.msg ?: getString(R.string.status_false))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                // Reached for transport errors such as no connection; HTTP error codes arrive in
                // onResponse instead.
                override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {

                    progress_dailog?.dialog_dismiss()
                    show_snack.showSnackBar(getString(R.string.server_not))
                }
            })
        }
    }

    fun isEmailValid(email: String): Boolean {

        // The whole string must match Android's built-in email pattern, not just a substring of
        // it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()

    }
}

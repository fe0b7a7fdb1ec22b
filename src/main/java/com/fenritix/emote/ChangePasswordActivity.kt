/*
 * Resets a password using an emailed verification code. The submit button checks the fields in a
 * fixed order and stops at the first that fails, showing one message; only when all pass does
 * setNewPassword run. That method reads the email, code and new password from the views again and
 * posts them. On a true status it starts Email_Activity with the task cleared; otherwise it shows
 * the server's message, a fixed string, or a no-server notice. The progress dialog is shown before
 * the request and dismissed in each callback branch.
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

import com.chaos.view.PinView
import com.fenritix.emote.Data_Classes.Data_HOMe_Emotenote
import com.fenritix.emote.Data_Classes.ForgotResponse
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordActivity : AppCompatActivity() {

    internal lateinit var show_snack: Show_snack
    internal lateinit var data_homeemotenote: Data_HOMe_Emotenote

    internal lateinit var langstr: String
    internal var progress_dailog: Progress_Dialog? = null

    var apiInterface: Api_interface? = null
    /**
     * The views are found once here and captured by the click listener; setNewPassword looks them
     * up again by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        progress_dailog = Progress_Dialog(this@ChangePasswordActivity)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        show_snack = Show_snack(this@ChangePasswordActivity, findViewById<View>(R.id.lay))


        val msgbox = findViewById<EditText>(R.id.msg_box)
        val et_verificationcode = findViewById<PinView>(R.id.et_verificationcode)
        val et_newpassword = findViewById<EditText>(R.id.et_newpassword)
        val et_cnewpassword = findViewById<EditText>(R.id.et_cnewpassword)

        val bt_submit = findViewById<Button>(R.id.bt_submit)
        bt_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var emailStr = msgbox.text.toString()
                var et_verificationcodeStr = et_verificationcode.text.toString()
                var et_newpasswordStr = et_newpassword.text.toString()
                var et_cnewpasswordStr = et_cnewpassword.text.toString()

                // Checks run from the outside in, so an empty email shows enter_email even if
                // every other field is blank too. An empty code shows enter_password and an empty
                // new password shows enter_cpassword, as the string ids stand.
                if (emailStr.length > 0) {
                    if (isEmailValid(msgbox.text.toString())) {
                        if (et_verificationcodeStr.length > 0) {
                            if (et_newpasswordStr.length > 0) {
                                // Exact, case-sensitive match: "abc" against "abc " fails, so
                                // stray spaces count. The confirm field is only compared here and
                                // is never sent.
                                if (et_newpasswordStr.equals(et_cnewpasswordStr)) {
                                    setNewPassword()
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
        })
    }

    /**
     * Builds the request body from three keys: email, verification_code and new_password.
     */
    private fun setNewPassword() {
        progress_dailog?.dialog_show()
        var map = HashMap<String, String>()

        map.put("email", findViewById<EditText>(R.id.msg_box)?.getText().toString())
        map.put("verification_code", findViewById<PinView>(R.id.et_verificationcode)?.getText().toString())
        map.put("new_password", findViewById<EditText>(R.id.et_newpassword)?.getText().toString())
        val call = apiInterface?.setnewpass(map)
        call?.enqueue(object : Callback<ForgotResponse> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<ForgotResponse>, response: Response<ForgotResponse>) {

                try {
                    var status = response.body()?.status == true
                    if (status) {
                        progress_dailog?.dialog_dismiss()

                        val intent = Intent(this@ChangePasswordActivity, Email_Activity::class.java)
                        // CLEAR_TASK together with NEW_TASK removes the activities already in the
                        // task, so pressing back from Email_Activity does not return to this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)


                    } else {
                        progress_dailog?.dialog_dismiss()

                        // When status is false, the server's own msg is shown as it is, not a
                        // local string; without a body, status_false is shown.
                        show_snack.showSnackBar(response.body()?.msg ?: getString(R.string.status_false))


                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<ForgotResponse>, t: Throwable) {
                progress_dailog?.dialog_dismiss()
                show_snack.showSnackBar(getString(R.string.server_not))
            }
        })
    }

    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}

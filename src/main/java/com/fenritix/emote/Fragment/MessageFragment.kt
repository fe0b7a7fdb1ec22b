/*
 * Loads the signed-in user's messages from the server and lets the user page through them one at a
 * time, each shown as an image loaded with Picasso plus its text. onCreateView reads the email and
 * language code from shared preferences, sets the heading for that language, wires the back and
 * next arrows, and then calls getMessages. getMessages sends the email and language; on success it
 * replaces messagesArrayList and resets index to 0. The arrow listeners and the response callback
 * share messagesArrayList and index, and the arrows' visibility is what keeps each click's index
 * inside the list.
 */
package com.fenritix.emote.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.fenritix.emote.Data_Classes.MessageResponse
import com.fenritix.emote.Data_Classes.Messages
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack
import com.fenritix.emote.R
import com.squareup.picasso.Picasso

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [MessageFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 */
class MessageFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    internal var progress_dailog: Progress_Dialog? = null
    var apiInterface: Api_interface? = null
    /**
     * Assigned only by a successful response in getMessages, so the arrow listeners read it only
     * after that assignment has run.
     */
    internal lateinit var messagesArrayList :ArrayList<Messages>
    /**
     * Position of the message on screen; moved by one per arrow click and reset to 0 on each
     * successful load.
     */
    var index: Int = 0
    internal lateinit var show_snack: Show_snack
    internal lateinit var userid: String
    internal lateinit var useremail: String
    /**
     * Language code from preferences, or the literal string "null" when it is absent; it picks the
     * heading and is also sent to the server.
     */
    internal lateinit var langstr : String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =inflater.inflate(R.layout.fragment_message, container, false)

        val imageSwitcher = view.findViewById<ImageView>(R.id.imageSwitcher)
        val imgBack = view.findViewById<ImageView>(R.id.img_back)
        val imgNext = view.findViewById<ImageView>(R.id.img_next)
        val message = view.findViewById<TextView>(R.id.tv_message)
        progress_dailog = Progress_Dialog(getContext())
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        show_snack = Show_snack(getContext(), view?.findViewById(R.id.lay))

        val langPref = context?.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)
        val loginPref = context?.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)
        if (loginPref != null) {
            userid = loginPref.getString(CountryData.USERID, null)
            useremail = loginPref.getString(CountryData.USEREMAIL, null)
        }
        if (langPref != null) {
            langstr = langPref.getString(CountryData.LANGUAGE, "null")
        } else {
            langstr = "null"
        }

        // Only "null" (treated as the default), "FRE" and "DUT" set a heading; any other code
        // leaves tv_message with its layout text.
        if (langstr == "null") {
            message.setText(Html.fromHtml("Notification"))
            progress_dailog = Progress_Dialog(getContext())

        } else if (langstr == "FRE") {
            message.setText(Html.fromHtml("Notifications"))
            progress_dailog = Progress_Dialog(getContext())
        } else if (langstr == "DUT") {
            message.setText(Html.fromHtml("Kennisgeving"))

            progress_dailog = Progress_Dialog(getContext())

        }

        // The image URL is the fixed base plus the item's image path. With three messages, index 1
        // becomes 2, which equals size-1, so next is hidden and back shown; otherwise back is
        // shown and next stays as it was.
        imgNext.setOnClickListener {
            index += 1
            Picasso.get()
                .load("http://app.example/"+messagesArrayList.get(index).image)
                .into(imageSwitcher)
                message.text = messagesArrayList.get(index).message
                    if (index == messagesArrayList.size-1) {
                        imgNext.visibility = View.INVISIBLE
                        imgBack.visibility = View.VISIBLE
                    } else {
                        imgBack.visibility = View.VISIBLE
                    }
        }

        // With index 1 this steps to 0, which hides back and shows next; at any other position
        // next is shown and back is left unchanged.
        imgBack.setOnClickListener {
            index -= 1
            Picasso.get()
                .load("http://app.example/"+messagesArrayList.get(index).image)
                .into(imageSwitcher)
            message.text = messagesArrayList.get(index).message
                if (index == 0)
                {
                    imgNext.visibility = View.VISIBLE
                    imgBack.visibility = View.INVISIBLE
                }
                else
                {
                    imgNext.visibility = View.VISIBLE
                }

        }

        // Reads the same login values again through the host activity, replacing those read above;
        // getMessages runs next, so its request uses these.
        val loginPref2 = activity!!.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)
        if (loginPref2 != null) {
            userid = loginPref2.getString(CountryData.USERID, null)
            useremail = loginPref2.getString(CountryData.USEREMAIL, null)
        }
        getMessages()
        return view
    }

    /**
     * Forwards the uri to the listener, and does nothing while the listener is null, which
     * onDetach makes it.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
    /**
     * Shows the progress dialog, then queues the request asynchronously; each branch of the
     * callback dismisses the dialog before touching the view.
     */
    private fun getMessages() {

        progress_dailog?.dialog_show()

        val params = HashMap<String, String>()
        params["email"] = useremail
        // Server request keys are "email" and "language"; langstr may be the "null" string here.
        params["language"] = langstr

        val call = apiInterface?.messagedata(params)
        call?.enqueue(object : Callback<MessageResponse> {

            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<MessageResponse>, response: Response<MessageResponse>) {
                // Exceptions in either branch, such as from get(0) on an empty list or a view that
                // is already gone, are only printed, and the dialog has been dismissed before they
                // can occur.
                try {

                    // On success the list is replaced and shown from its first item. A null body,
                    // as on an error response, takes the false-status branch.
                    if (response.body()?.status == true) {

                        progress_dailog?.dialog_dismiss()
                        messagesArrayList = response.body()!!.messageArrayList
                        // A fresh list always starts at its first item, so both arrows are reset
                        // to match below.
                        index = 0
                        Picasso.get()
                            .load("http://app.example/"+messagesArrayList.get(index).image)
                            .into(view!!.findViewById<ImageView>(R.id.imageSwitcher))
                        view!!.findViewById<TextView>(R.id.tv_message).text = messagesArrayList.get(index).message
                            // With a single message there is nothing to page forward to
                            view!!.findViewById<ImageView>(R.id.img_next).visibility =
                                if (messagesArrayList.size > 1) View.VISIBLE else View.INVISIBLE
                            view!!.findViewById<ImageView>(R.id.img_back).visibility = View.INVISIBLE

                    } else {
                        // A false status hides both arrows, shows a fixed not-found image and
                        // reports the status in a snackbar.
                        progress_dailog?.dialog_dismiss()
                        view!!.findViewById<ImageView>(R.id.img_back).visibility = View.GONE
                        view!!.findViewById<ImageView>(R.id.img_next).visibility = View.GONE
                        Picasso.get()
                            .load("https://images.example/themes/pink/img/ic_notfound.png")
                            .into(view!!.findViewById<ImageView>(R.id.imageSwitcher))
                        show_snack.showSnackBar(getString(R.string.status_false))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Called for network errors or responses that could not be turned into
            // MessageResponse; the dialog is dismissed whether or not the fragment is still added.
            override fun onFailure(call: Call<MessageResponse>, t: Throwable) {
                progress_dailog?.dialog_dismiss()
                // A fragment that is no longer added has no screen to show it on.
                if (isAdded) show_snack.showSnackBar(getString(R.string.server_not))
            }
        })
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

}

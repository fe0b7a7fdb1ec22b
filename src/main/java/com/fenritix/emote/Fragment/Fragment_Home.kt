/*
 * Shows a home screen that fetches a grid of emoji choices and a shared note text from the server,
 * then lets the user pick an emoji and submit it with an optional note. onCreateView binds the
 * views, takes the language from the fragment arguments, and enqueues the homeList and homeNote
 * requests through Retrofit. It then reads the user id and language from shared preferences and
 * labels the controls. The adapters get this fragment as their Interface_Home, and
 * onClickRecycleview stores the chosen id in emojiid. The submit button passes that id to
 * homeData, which opens Diload_Accept_Activity when the server accepts the note.
 */
package com.fenritix.emote.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.fenritix.emote.Adapter.Adapter_Home
import com.fenritix.emote.Adapter.Adapter_Home1
import com.fenritix.emote.Data_Classes.Bean_HOMe_Emotenote
import com.fenritix.emote.Data_Classes.Bean_home
import com.fenritix.emote.Data_Classes.Bean_homeNote
import com.fenritix.emote.Data_Classes.Data_HOMe_Emotenote
import com.fenritix.emote.Data_Classes.Data_Home
import com.fenritix.emote.Diload_Accept_Activity
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Interface_Home
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack
import com.fenritix.emote.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements Interface_Home so that it can hand itself to Adapter_Home and Adapter_Home1 as their
 * listener.
 */
class Fragment_Home : Fragment(), Interface_Home {

    internal lateinit var tv_homeshare: TextView
    internal lateinit var tv_yournote: TextView
    internal var progress_dailog: Progress_Dialog? = null
    internal lateinit var rec_home: RecyclerView
    var apiInterface: Api_interface? = null
    internal lateinit var show_snack: Show_snack
    internal lateinit var bt_Submit: Button
    internal lateinit var et_emoji: EditText
    internal lateinit var adapter_home: Adapter_Home
    internal lateinit var adapter_home1: Adapter_Home1
    /**
     * Stays uninitialised until onClickRecycleview runs, which is why the submit listener checks
     * isInitialized before sending.
     */
    internal lateinit var emojiid: String
    internal lateinit var intent: Intent
    internal lateinit var userid: String
    /**
     * Read from the input at each click, so it is empty when the optional note is left blank.
     */
    internal lateinit var etmsg: String
    /**
     * Holds the last list received in homeList; the same list is passed to whichever adapter is
     * installed.
     */
    internal lateinit var data_home: List<Data_Home>
    internal lateinit var data_homeemotenote: Data_HOMe_Emotenote
    /**
     * Written up to three times in onCreateView: from the argument, then from preferences, or as
     * the literal "null". Each request reads it when its map is built, so the value depends on
     * when the call is made.
     */
    internal lateinit var langstr: String

    /**
     * Each call overwrites the previous id, so the last selection is the one submitted.
     */
    override fun onClickRecycleview(str: String) {
        emojiid = str

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_fragment__home, container, false)
        progress_dailog = Progress_Dialog(context)
        apiInterface = API_Client.getClient().create(Api_interface::class.java)
        // Snackbars are shown in the view with id lay, so they need the inflated layout.
        show_snack = Show_snack(context, view?.findViewById(R.id.lay))
        if (view != null) {
            rec_home = view.findViewById(R.id.rec_home)
            bt_Submit = view.findViewById(R.id.bt_Submit)
            et_emoji = view.findViewById(R.id.et_emoji)
            tv_homeshare = view.findViewById(R.id.tv_homeshare)
            tv_yournote = view.findViewById(R.id.tv_yournote)
        }

        // The default three-column grid stays in use when the list comes back empty or with more
        // than four items; homeList swaps it for other counts.
        val layoutManager = GridLayoutManager(context, 3)
        rec_home.layoutManager = layoutManager

        bt_Submit.setOnClickListener {
            etmsg = et_emoji.getText().toString()
            // Nothing is sent before the grid has reported an emoji.
            if (::emojiid.isInitialized) homeData()
        }

        // The "langufrag" argument sets the language that homeList and homeNote send just below;
        // the preference read afterwards replaces it for the labels and for homeData.
        arguments?.let {
            langstr = it.getString("langufrag")

        }
        // Both requests build their maps synchronously here, so they send the argument language
        // before the preference value replaces it below.
        homeList()
        homeNote()
        val sharedPreferences = activity!!.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)
        val sharedPreferences1 = activity!!.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)
        if (sharedPreferences != null) {
            // The login preferences supply the user id that homeData sends as user_id.
            userid = sharedPreferences.getString(CountryData.USERID, null)
        }

        if (sharedPreferences1 != null) {
            // The string "null" is the default, so a missing preference ends up in the English
            // branch below.
            langstr = sharedPreferences1.getString(CountryData.LANGUAGE, "null")
        } else {
            langstr = "null"
        }


        // A stored value other than the three checked leaves the texts from the layout unchanged.
        if (langstr == "null") {
            tv_yournote.setText(Html.fromHtml("Your note"))
            bt_Submit.setText(Html.fromHtml("Submit"))
            et_emoji.setHint(Html.fromHtml("Optional"))


        } else if (langstr == "FRE") {

            tv_yournote.setText(Html.fromHtml("Votre note"))
            bt_Submit.setText(Html.fromHtml("Soumettre"))
            et_emoji.setHint(Html.fromHtml("Optionnel"))


        } else if (langstr == "DUT") {

            tv_yournote.setText(Html.fromHtml("Recensie"))
            bt_Submit.setText(Html.fromHtml("Submit"))
            et_emoji.setHint(Html.fromHtml("Optioneel"))

        }

        return view
    }


    /**
     * Needs userid, emojiid, etmsg and langstr to be set first; it sends all four as one form map
     * through homenote.
     */
    fun homeData() {
        progress_dailog?.dialog_show()
        val map: HashMap<String, String> = HashMap()
        map.put("user_id", userid)
        map.put("emoji_id", emojiid)
        map.put("note", etmsg)
        map.put("language", langstr)


        // When apiInterface is null, no call is created and no callback ever dismisses the dialog
        // shown above.
        val call = apiInterface?.homenote(map)
        call?.enqueue(object : Callback<Bean_homeNote> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<Bean_homeNote>, response: Response<Bean_homeNote>) {
                try {
                    // A null body, as on an error response, takes the false-status branch.
                    if (response.body()?.status == true) {
                        progress_dailog?.dialog_dismiss()
                        // The server's thankyouMessage goes to the next activity as the tv_req
                        // extra.
                        intent = Intent(activity, Diload_Accept_Activity::class.java)
                        intent.putExtra("tv_req", response.body()!!.thankyouMessage)
                        // CLEAR_TOP removes activities above an existing instance of the target,
                        // and NEW_TASK allows the start from a non-activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)

                    } else {
                        progress_dailog?.dialog_dismiss()
                        show_snack.showSnackBar(getString(R.string.status_false))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<Bean_homeNote>, t: Throwable) {
                progress_dailog?.dialog_dismiss()
                // A fragment that is no longer added has no screen to show it on.
                if (isAdded) show_snack.showSnackBar(getString(R.string.server_not))
            }
        })
    }

    /**
     * Part of Interface_Home; calling it throws NotImplementedError.
     */
    override fun onClickOption(str: String?) {
        TODO("not implemented")
    }

    /**
     * Picks the column count from the number of items returned. For example, three items get two
     * columns, laid out as two rows of two and one. The progress dialog is dismissed only on a
     * true status or on failure.
     */
    fun homeList() {
        progress_dailog?.dialog_show()
        val map: HashMap<String, String> = HashMap()
        map.put("language", langstr)

        val call = apiInterface?.homedata(map)
        call?.enqueue(object : Callback<Bean_home> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<Bean_home>, response: Response<Bean_home>) {
                try {

                    if (response.body()?.status == true) {
                        progress_dailog?.dialog_dismiss()
                        data_home = response.body()!!.data
                        // One or two items go into a single column, so each item spans the full
                        // width.
                        if (response.body()!!.data.size == 1) {
                            val layoutManager = GridLayoutManager(context, 1)
                            rec_home.layoutManager = layoutManager


                            adapter_home1 = Adapter_Home1(context, data_home, this@Fragment_Home)
                            rec_home.adapter = adapter_home1
                        } else if (response.body()!!.data.size == 2) {

                            val layoutManager = GridLayoutManager(context, 1)
                            rec_home.layoutManager = layoutManager

                            adapter_home1 = Adapter_Home1(context, data_home, this@Fragment_Home)
                            rec_home.adapter = adapter_home1


                        } else if (response.body()!!.data.size == 3) {

                            // Three items use Adapter_Home1 on two columns, while four items
                            // switch to Adapter_Home on the same column count.
                            val layoutManager = GridLayoutManager(context, 2)
                            rec_home.layoutManager = layoutManager

                            adapter_home1 = Adapter_Home1(context, data_home, this@Fragment_Home)
                            rec_home.adapter = adapter_home1

                        } else if (response.body()!!.data.size == 4) {

                            val layoutManager = GridLayoutManager(context, 2)
                            rec_home.layoutManager = layoutManager
                            adapter_home = Adapter_Home(context, data_home, this@Fragment_Home)
                            rec_home.adapter = adapter_home

                        } else {

                            // Zero or five and more items keep the three-column manager set in
                            // onCreateView, for example six items fill two rows of three.
                            adapter_home = Adapter_Home(context, data_home, this@Fragment_Home)
                            rec_home.adapter = adapter_home
                        }


                    } else {
                        progress_dailog?.dialog_dismiss()
                        show_snack.showSnackBar(getString(R.string.status_false))
                    }
                } catch (e: Exception) {
                    // An exception thrown here is only printed, and the screen keeps whatever
                    // state it had before the response.
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<Bean_home>, t: Throwable) {
                progress_dailog?.dialog_dismiss()
                if (isAdded) show_snack.showSnackBar(getString(R.string.server_not))
            }
        })
    }

    /**
     * Loads the descriptive text for tv_homeshare. Unlike the other two requests, it never shows
     * or dismisses the progress dialog.
     */
    fun homeNote() {

        val map: HashMap<String, String> = HashMap()
        map.put("language", langstr)
        val call = apiInterface?.homeemotedata(map)
        call?.enqueue(object : Callback<Bean_HOMe_Emotenote> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<Bean_HOMe_Emotenote>, response: Response<Bean_HOMe_Emotenote>) {
                try {
                    if (response.body()?.status == true) {
                        data_homeemotenote = response.body()!!.data
                        // The detail field is parsed as HTML, so markup in the server text is
                        // rendered rather than shown literally.
                        tv_homeshare.setText(Html.fromHtml(data_homeemotenote.detail))

                    } else {
                        show_snack.showSnackBar(getString(R.string.status_false))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<Bean_HOMe_Emotenote>, t: Throwable) {
                // Failure only shows a snackbar while the fragment is still added, so the text
                // view keeps its layout default.
                if (isAdded) show_snack.showSnackBar(getString(R.string.server_not))
            }
        })
    }
}

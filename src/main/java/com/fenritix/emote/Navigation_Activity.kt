/*
 * Hosts the app's main screen: a toolbar with a navigation drawer whose menu and logout dialog
 * text are picked from a language code stored in the "MyLanguage" preferences. onCreate reads that
 * code once into langstr, inflates the matching drawer menu and shows the home fragment in
 * frame_layout. onNavigationItemSelected then swaps fragments into the same frame, each given
 * langstr under "langufrag", or starts other activities. onBackPressed works together with that
 * back stack, and logout clears both preference files before restarting at the splash screen in a
 * new task.
 */
package com.fenritix.emote

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.fenritix.emote.Fragment.Fragment_Home
import com.fenritix.emote.Fragment.MessageFragment
import com.fenritix.emote.Fragment.MoodCountFragment
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Show_snack
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.android.synthetic.main.activity_navigation.*

class Navigation_Activity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Holds the string "null" when no language is stored, otherwise a code such as "FRE" or "DUT";
    // menu and dialog text are chosen by comparing against exactly these three strings, so any
    // other code inflates no menu and leaves the dialog text as the layout sets it.
    internal lateinit var langstr: String
    lateinit internal var intent: Intent

    internal lateinit var bt_Submit: Button
    internal lateinit var rec_book: RecyclerView

    internal lateinit var et_emoji: EditText
    internal lateinit var show_snack: Show_snack
    internal lateinit var surveystatus: String
    internal lateinit var userid: String

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)



        // Subscribes the device to the "title" messaging topic so messages sent to that topic
        // reach it; the success callback does nothing.
        FirebaseMessaging.getInstance().subscribeToTopic("title")
                .addOnSuccessListener {
                }
        // Links the drawer to the toolbar's navigation icon, and syncState below draws the icon
        // for the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
                this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
        val nav_view = findViewById<NavigationView>(R.id.nav_view)
        nav_view.setNavigationItemSelectedListener(this)
        val settings1 = applicationContext.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)
        if (null != settings1) {
            // The literal "null" is the default and acts as the marker for English in every later
            // comparison.
            langstr = settings1.getString(CountryData.LANGUAGE, "null")
        } else langstr = "null"
        if (langstr == "null") {
            nav_view.inflateMenu(R.menu.activity_navigation_drawer)
        } else if (langstr == "FRE") {
            nav_view.inflateMenu(R.menu.activity_navigation_drawer_fr)
        } else if (langstr == "DUT") {
            // The "DUT" code maps to the drawer_ger menu resource.
            nav_view.inflateMenu(R.menu.activity_navigation_drawer_ger)
        }
        // Every fragment shown in the frame reads the language from the "langufrag" argument, so
        // each one gets a fresh bundle like this.
        val bundle = Bundle()
        bundle.putString("langufrag", langstr)

        val fragment_Home = Fragment_Home()
        fragment_Home.arguments = bundle

        // This first screen is also put on the back stack; Back leaves the activity from it
        // instead of popping it to an empty frame.
        supportFragmentManager.beginTransaction()
                .replace(R.id.frame_layout, fragment_Home, fragment_Home.javaClass.simpleName)
                .addToBackStack(null)
                .commit()

    }

    // Checks run in order: an open drawer only closes; with one entry left, such as the home
    // fragment added in onCreate, the activity finishes; otherwise the top fragment pops. For
    // example, opening Messages from home gives two entries, so Back returns to home and a second
    // Back finishes.
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    // Returning true marks the item as selected; ids not matched below still close the drawer.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            // Choosing Home again pushes another home fragment, so the back stack grows by one on
            // each selection.
            R.id.nav_home -> {

                val bundle = Bundle()
                bundle.putString("langufrag", langstr)

                val fragment_Home = Fragment_Home()
                fragment_Home.arguments = bundle

                supportFragmentManager.beginTransaction()
                        .replace(R.id.frame_layout, fragment_Home, fragment_Home.javaClass.simpleName)
                        .addToBackStack(null)
                        .commit()
            }

            // Survey, notifications, about, terms and language open as separate activities above
            // this one, which stays on the stack underneath.
            R.id.nav_survey -> {
                val intent = Intent(this@Navigation_Activity, Survey_Activity::class.java)
                startActivity(intent)
            }

            R.id.nav_noti -> {
                val intent = Intent(this@Navigation_Activity, Notification_Activity::class.java)
                startActivity(intent)
            }

            R.id.nav_message -> {
                val bundle = Bundle()
                bundle.putString("langufrag", langstr)

                val fragment_Message = MessageFragment()
                fragment_Message.arguments = bundle

                supportFragmentManager.beginTransaction()
                        .replace(R.id.frame_layout, fragment_Message, fragment_Message.javaClass.simpleName)
                        .addToBackStack(null)
                        .commit()
            }


            R.id.nav_aboutus -> {
                val intent = Intent(this, About_us::class.java)
                startActivity(intent)
            }
            R.id.nav_terms_conditions -> {
                val intent = Intent(this, Terms_conditions_Activity::class.java)
                startActivity(intent)
            }
            R.id.nav_language -> {
                val intent = Intent(this, Language_Activity::class.java)
                startActivity(intent)
            }

            R.id.nav_moodcount -> {
                val bundle = Bundle()
                bundle.putString("langufrag", langstr)

                val fragment_moodcount = MoodCountFragment()
                fragment_moodcount.arguments = bundle

                supportFragmentManager.beginTransaction()
                        .replace(R.id.frame_layout, fragment_moodcount, fragment_moodcount.javaClass.simpleName)
                        .addToBackStack(null)
                        .commit()
            }

            // The dialog is built at click time, so its text follows the langstr value read in
            // onCreate.
            R.id.logout -> {
                val dialog = Dialog(this)
                dialog.setContentView(R.layout.dialog_logout)
                val tv_dialog = dialog.findViewById<TextView>(R.id.tv_dialog)
                val bt_dialog_yes = dialog.findViewById<Button>(R.id.bt_dialog_yes)
                val bt_dialog_no = dialog.findViewById<Button>(R.id.bt_dialog_no)
                if (langstr == "null") {
                    tv_dialog.text = Html.fromHtml("Do you want to logout ?")
                    bt_dialog_yes.text = Html.fromHtml("Yes")
                    bt_dialog_no.text = Html.fromHtml("No")
                } else if (langstr == "FRE") {
                    tv_dialog.text = Html.fromHtml("Voulez-vous vous déconnecter?")
                    bt_dialog_yes.text = Html.fromHtml("Oui")
                    bt_dialog_no.text = Html.fromHtml("Non")
                } else if (langstr == "DUT") {
                    tv_dialog.text = Html.fromHtml("Wil je uitloggen?")
                    bt_dialog_yes.text = Html.fromHtml("Ja")
                    bt_dialog_no.text = Html.fromHtml("Nee")
                }
                // A transparent window background lets the shape drawn by dialog_logout show
                // without the default dialog frame.
                dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                bt_dialog_yes.setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                    // Clearing both files drops the stored login data and the language, so the
                    // next onCreate reads "null" and shows English.
                    val settings = applicationContext.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)
                    val settings1 = applicationContext.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)
                    val editor = settings.edit()
                    val editor1 = settings1.edit()
                    editor.clear()
                    editor.apply()
                    editor1.clear()
                    editor1.apply()
                    intent = Intent(this@Navigation_Activity, Splash_Activity::class.java)
                    // NEW_TASK with CLEAR_TASK starts the splash screen in a new task and removes
                    // this activity and those above it, so Back cannot return to logged-in
                    // screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                })
                // Choosing No only dismisses the dialog and changes no stored data.
                bt_dialog_no.setOnClickListener(View.OnClickListener { dialog.dismiss() })
                dialog.show()
            }

        }
        // Runs after every item, including ones that start another activity.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }
}

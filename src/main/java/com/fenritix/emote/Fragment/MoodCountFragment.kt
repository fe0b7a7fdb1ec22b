/*
 * Shows a user's mood totals both as a three-column grid and as a pie chart. onCreateView reads
 * the user id and language from shared preferences, then calls getMoodCount, which posts the id
 * through Retrofit while a progress dialog is up. On a true status the returned list feeds the
 * grid adapter and, through setData, the pie's slices, labels and colors. A false status or a
 * failed call shows a snackbar instead. userid must be set before getMoodCount runs, and the three
 * chart lists must exist before setData appends to them.
 */
package com.fenritix.emote.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenritix.emote.Adapter.MoodCountAdapter
import com.fenritix.emote.Data_Classes.MoodCount
import com.fenritix.emote.Data_Classes.MoodCountResponse
import com.fenritix.emote.NetWord_Data.API_Client
import com.fenritix.emote.NetWord_Data.Api_interface
import com.fenritix.emote.NetWord_Data.CountryData
import com.fenritix.emote.NetWord_Data.Progress_Dialog
import com.fenritix.emote.NetWord_Data.Show_snack
import com.fenritix.emote.R
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import kotlinx.android.synthetic.main.fragment_mood_count.view.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MoodCountFragment : Fragment() {

    internal lateinit var rvmoodcount:RecyclerView
    var apiInterface: Api_interface? = null
    internal var progress_dailog: Progress_Dialog?=null

    internal lateinit var moodcountArrayList:ArrayList<MoodCount>
    internal lateinit var moodCountAdapter: MoodCountAdapter
    internal lateinit var show_snack: Show_snack
    internal lateinit var userid:String
    internal lateinit var langstr:String

    var pieChart:PieChart?=null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view= inflater.inflate(R.layout.fragment_mood_count, container, false)

        progress_dailog= Progress_Dialog(context)
        apiInterface= API_Client.getClient().create(Api_interface::class.java)
        // Snackbars are anchored to the layout's lay view.
        show_snack= Show_snack(context,view?.lay)

        pieChart=view.findViewById<PieChart>(R.id.chart1)

        // The grid shows three mood counts per row.
        val mLayoutManager = GridLayoutManager(context, 3)
        view.rv_moodcount.layoutManager = mLayoutManager

        // Each new view gets fresh chart lists, so slices from an earlier view are not kept.
        entries=ArrayList()
        PieEntryLabels=ArrayList()
        colLabels=ArrayList()
        val pref: SharedPreferences?
        pref = activity!!.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE)
        val pref_lang: SharedPreferences?
        pref_lang = activity!!.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE)

        if (pref != null) {
            // getMoodCount sends this value as user_id.
            userid = pref.getString(CountryData.USERID, null)
        }
        if (pref_lang != null) {
            // When the key is missing, langstr holds the text "null", which the chart code treats
            // as English.
            langstr = pref_lang.getString(CountryData.LANGUAGE, "null")
        }
        else{
            langstr="null"
        }

        // The request starts only after userid has been read, because getMoodCount puts it in the
        // request.
        getMoodCount()
        return view
    }


    private fun setData() {
        AddValuesToPieEntryLabels()
    }

    internal lateinit var entries: ArrayList<Entry>
    internal lateinit var PieEntryLabels: ArrayList<String>
    internal lateinit var pieData: PieData
    internal lateinit var pieDataSet: PieDataSet
    internal lateinit var colLabels:ArrayList<Int>
    private fun AddValuesToPieEntryLabels() {

        for (i in 0 until moodcountArrayList.size) {

            // Zero totals get no slice, label or color, so these three lists stay the same length;
            // the entry's x index is its label's position in PieEntryLabels.
            if (moodcountArrayList[i].total!=0) {
                // The x index is the slice count before this add, so totals [3, 0, 5] give entries
                // (3, index 0) and (5, index 1).
                entries.add(BarEntry(moodcountArrayList[i].total.toFloat(), entries.size))

                // "null" picks English names, "FRE" French names and "DUT" Dutch names.
                if (langstr.equals("null")) {
                    PieEntryLabels.add(moodcountArrayList[i].englishName)
                }
                else{
                    if (langstr.equals("FRE")) {
                        PieEntryLabels.add(moodcountArrayList[i].frenchName)
                    }
                    else{
                        if (langstr.equals("DUT")) {
                            PieEntryLabels.add(moodcountArrayList[i].dutchName)
                        }
                    }
                }

                // Color.parseColor takes strings such as "#FF0000" and throws on any other form;
                // the try block in onResponse catches that exception.
                colLabels.add(Color.parseColor(moodcountArrayList[i].color))
            }

        }
        // The data set gets an empty label.
        pieDataSet = PieDataSet(entries,"")

        pieDataSet.setColors(colLabels)

        // This PieData constructor takes the x labels as its own list, and entries point into it
        // by their x index.
        pieData = PieData(PieEntryLabels,pieDataSet)

        // An empty description keeps the chart's default description text off the chart.
        pieChart?.setDescription("")

        pieChart?.setData(pieData)
        // The slices animate in along x over 3000 ms.
        pieChart?.animateX(3000)
    }


    private fun getMoodCount() {
        // Each callback branch dismisses this dialog.
        progress_dailog?.dialog_show()
        val params = HashMap<String, String>()
        params["user_id"] = userid

        val call = apiInterface?.moodcountdata(params)
        if (call != null) {
            call.enqueue(object : Callback<MoodCountResponse> {


                @SuppressLint("SetTextI18n")
                override fun onResponse(call: Call<MoodCountResponse>, response: Response<MoodCountResponse>) {
                    // A missing body, as on an error response, takes the false-status branch.
                    try {

                        if(response.body()?.status == true) {
                            progress_dailog?.dialog_dismiss()
                            // The body is known to be non-null here because its status was just
                            // read as true.
                            moodcountArrayList= response.body()!!.data
                            moodCountAdapter = MoodCountAdapter(moodcountArrayList,context)
                            view!!.findViewById<RecyclerView>(R.id.rv_moodcount).adapter=moodCountAdapter
                            // setData runs only after moodcountArrayList is assigned, because it
                            // reads that list.
                            setData()
                        }else{
                            progress_dailog?.dialog_dismiss()
                            show_snack.showSnackBar(getString(R.string.status_false))
                        }

                    }catch (e: Exception) {
                        // Errors here are only printed, and the dialog has already been dismissed.
                        e.printStackTrace()
                    }
                }

                override fun onFailure(call: Call<MoodCountResponse>, t: Throwable) {
                    progress_dailog?.dialog_dismiss()
                    // A fragment that is no longer added has no screen to show it on.
                    if (isAdded) show_snack.showSnackBar(getString(R.string.server_not))
                }
            })

        }

    }
    
}

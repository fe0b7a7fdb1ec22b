/*
 * Lists language names with radio buttons, saves the picked language to the "MyLanguage"
 * preferences and applies the matching locale to the app's resources. The constructor reads the
 * stored code to decide which row starts checked. A click stores the new code, rebinds all rows so
 * the check moves, and calls setLocale. Row positions map to fixed codes: 0 to "null" with locale
 * en, 1 to "FRE" with fr, and 2 to "DUT" with nl, so the names array passed in must follow that
 * order.
 */
package com.fenritix.emote.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.R;

import java.util.Locale;

public class Adapter_GetLanguage extends RecyclerView.Adapter<Adapter_GetLanguage.ViewHolder> {

    /**
     * The stored language's row starts checked; row 0 for the default "null" (English).
     */
    private int lastSelectedPosition = 0;
    private Context context;
    String[] langstr;
    Locale myLocale;

    public Adapter_GetLanguage(Activity activity, String[] data1) {
        langstr = data1;
        this.context = activity;
        String stored = activity.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).getString(CountryData.LANGUAGE, "null");
        // Example: a stored "FRE" checks row 1, while a missing or unknown value falls back to row
        // 0.
        lastSelectedPosition = stored.equals("FRE") ? 1 : stored.equals("DUT") ? 2 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_getlanguage, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.languageName.setText(langstr[position]);
        // Checked state is reset on every bind so a recycled holder shows only the current choice.
        holder.selectionState.setChecked(lastSelectedPosition == position);

    }

    @Override
    public int getItemCount() {
        return langstr.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView languageName,offerAmount;
        public RadioButton selectionState;

        public ViewHolder(View itemView) {
            super(itemView);

            languageName = itemView.findViewById(R.id.language_name);

            selectionState = itemView.findViewById(R.id.rb_langaue);
            selectionState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time so the index matches the row's current adapter position.
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                    // A click on a row past index 2 only moves the check; nothing is stored and
                    // the locale stays the same.
                    if(lastSelectedPosition==0){
                        SharedPreferences lang = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = lang.edit();
                        // English is stored as the literal string "null", which is also the
                        // default the constructor and Diload_Accept_Activity read back.
                        editor.putString(CountryData.LANGUAGE,"null");
                        editor.apply();

                        setLocale("en");
                    }
                    else if(lastSelectedPosition==1){
                        SharedPreferences lang = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = lang.edit();
                        editor.putString(CountryData.LANGUAGE,"FRE");
                        editor.apply();

                        setLocale("fr");
                    }
                    else if(lastSelectedPosition==2){
                        SharedPreferences lang = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = lang.edit();
                        editor.putString(CountryData.LANGUAGE,"DUT");
                        editor.apply();
                        setLocale("nl");
                    }
                }
            });


        }


    }

    /**
     * Replaces the locale in the shared Resources configuration. Text already on screen is not
     * redrawn here, so only resources loaded afterwards use the new language.
     */
    private void setLocale(String lang) {

        myLocale = new Locale(lang);

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);


    }
}

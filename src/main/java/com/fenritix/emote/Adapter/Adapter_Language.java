/*
 * Lists language names with radio buttons for choosing the app language. A click records the row,
 * rebinds all rows to move the check, writes that row's language code to the "MyLanguage"
 * preferences and opens Navigation_Activity. Positions map to codes, with 0 to "null", 1 to "FRE"
 * and 2 to "DUT", so the names array must follow that order. setLocale changes the resource locale
 * and then starts Splash_Activity.
 */
package com.fenritix.emote.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenritix.emote.Navigation_Activity;
import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.R;
import com.fenritix.emote.Splash_Activity;

import java.util.Locale;

public class Adapter_Language extends RecyclerView.Adapter<Adapter_Language.ViewHolder> {

    /**
     * Row 0 starts checked whatever language is currently stored.
     */
    private int lastSelectedPosition = 0;
    private Context context;
    String[] langstr;
    private String langstrvalue;
    Locale myLocale;


    public Adapter_Language(Activity activity, String[] data1, String s) {

        langstr = data1;
        langstrvalue = s;

        this.context = activity;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_language, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.languageName.setText(langstr[position]);
        // Checked state is set on each bind so a recycled holder does not show a stale check.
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
                    // The position is taken at click time, so it reflects where the row is now.
                    lastSelectedPosition = getAdapterPosition();
                    notifyDataSetChanged();


                    // Rows past index 2 fall through every branch, so they only move the check
                    // without storing a code or opening any screen.
                    if(lastSelectedPosition==0){
                        SharedPreferences lang = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = lang.edit();
                        // English is stored as the literal string "null", the same default that
                        // readers of this preference use.
                        editor.putString(CountryData.LANGUAGE,"null");
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so the activity started next already reads the new
                        // code.
                        editor.apply();
                        // The context is the activity given to the constructor, so
                        // Navigation_Activity can be started without a new-task flag.
                        Intent intent=new Intent(context,Navigation_Activity.class);
                        context.startActivity(intent);
                    }
                    else if(lastSelectedPosition==1){
                        SharedPreferences lang = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = lang.edit();
                        editor.putString(CountryData.LANGUAGE,"FRE");
                        editor.apply();
                        Intent intent=new Intent(context,Navigation_Activity.class);
                        context.startActivity(intent);
                    }
                    else if(lastSelectedPosition==2){
                        SharedPreferences lang = context.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = lang.edit();
                        editor.putString(CountryData.LANGUAGE,"DUT");
                        editor.apply();
                       Intent intent=new Intent(context,Navigation_Activity.class);
                       context.startActivity(intent);
                    }


                }
            });


        }


    }

    /**
     * Sets the given language code as the resource configuration's locale, then starts
     * Splash_Activity so the screens are built again with it.
     */
    private void setLocale(String lang) {

        myLocale = new Locale(lang);

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
            Intent refresh = new Intent(context, Splash_Activity.class);
            context.startActivity(refresh);


    }



}

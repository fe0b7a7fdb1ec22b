/*
 * Feeds a RecyclerView with mood tally cards, one custom_moodcount row per MoodCount, each showing
 * a remote image, a background colour, a total and a localized name. onCreateViewHolder inflates a
 * row and ViewHolder caches its four views. onBindViewHolder reads the saved language code and
 * fills those views for position i. The list is kept by reference, so changes to it appear only
 * after the caller notifies the adapter.
 */
package com.fenritix.emote.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritix.emote.Data_Classes.MoodCount;
import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoodCountAdapter extends RecyclerView.Adapter<MoodCountAdapter.ViewHolder>{
    ArrayList<MoodCount>moodCountArrayList;
    Context context;
    SharedPreferences preflang;
    String langstr;
    public MoodCountAdapter(ArrayList<MoodCount> moodCountArrayList, Context context) {
        this.moodCountArrayList = moodCountArrayList;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_moodcount,parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // The language is re-read from the "MyLanguage" preferences on every bind, so a change
        // saved elsewhere shows the next time a row is bound; a missing entry yields "null".
        preflang = context.getSharedPreferences(
                "MyLanguage", Context.MODE_PRIVATE);
        if (preflang != null) {
            langstr = preflang.getString(CountryData.LANGUAGE,"null");

        }
        // The item's image path is appended to a fixed base address, and Picasso loads it
        // asynchronously into the row's ImageView.
        Picasso.get().load("http://emote.example/"+moodCountArrayList.get(i).getImage()).into(viewHolder.img_moodphoto);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything else, so a malformed colour string aborts the bind.
        viewHolder.card_count.setCardBackgroundColor(Color.parseColor(moodCountArrayList.get(i).getColor()));
        viewHolder.tv_count.setText(String.valueOf(moodCountArrayList.get(i).getTotal()));
        // "null" maps to English, "FRE" to French and "DUT" to Dutch; any other code sets no name,
        // so the row keeps whatever text its view already held.
        if (langstr.equals("null")){
            viewHolder.tv_moodname.setText(moodCountArrayList.get(i).getEnglishName());

        }else {
            if (langstr.equals("FRE")){
                viewHolder.tv_moodname.setText(moodCountArrayList.get(i).getFrenchName());

            }else {
                if (langstr.equals("DUT")){
                    viewHolder.tv_moodname.setText(moodCountArrayList.get(i).getDutchName());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return moodCountArrayList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img_moodphoto;
        TextView tv_moodname,tv_count;
        CardView card_count;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_moodphoto=itemView.findViewById(R.id.mood_photo);
            tv_moodname=itemView.findViewById(R.id.mood_name);
            tv_count=itemView.findViewById(R.id.tv_count);
            card_count=itemView.findViewById(R.id.card_count);

        }
    }
}

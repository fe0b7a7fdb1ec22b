/*
 * Shows a question's options as a single-choice radio list for Survey_Qestion_Activity. Row 0
 * starts checked. A click on a row's radio button moves the check by storing that row's adapter
 * position and rebinding all rows. The choice stays inside the adapter in lastSelectedPosition,
 * and no listener is told about it.
 */
package com.fenritix.emote.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenritix.emote.Data_Classes.OptionDatum;
import com.fenritix.emote.R;
import com.fenritix.emote.Survey_Qestion_Activity;

import java.util.List;
import java.util.Locale;

public class Adapter_Question_OPtion extends RecyclerView.Adapter<Adapter_Question_OPtion.ViewHolder> {

    /**
     * Starting at 0 means the first option is checked before the user clicks anything.
     */
    private int lastSelectedPosition = 0;
    private Context context;
    List<OptionDatum> data_option;
    Locale myLocale;
    public Adapter_Question_OPtion(Survey_Qestion_Activity activity,List<OptionDatum> data1) {
        data_option = data1;
        this.context = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_question, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.optionName.setText(data_option.get(position).getOption());

        // Set on every bind because recycled holders would otherwise keep another row's check.
        holder.selectionState.setChecked(lastSelectedPosition == position);




    }

    @Override
    public int getItemCount() {
        return data_option.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView optionName, text_quest;
        public RadioButton selectionState;

        public ViewHolder(View itemView) {
            super(itemView);

            optionName = itemView.findViewById(R.id.language_name);
            selectionState = itemView.findViewById(R.id.rb_langaue);

            selectionState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read when the click happens, so it is the row's current adapter position.
                    lastSelectedPosition = getAdapterPosition();
                    // All rows are rebound so the previously checked row is unchecked.
                    notifyDataSetChanged();


                }
            });
        }
    }
}

/*
 * Lists surveys by title and opens DEmoRadio_Question for the chosen survey, passing its id in the
 * extra "servayid". A tap on the row or on its next icon runs the same check: if the survey's
 * isAnswer flag is set, only a toast is shown; otherwise the question screen is started. Both
 * listeners are created anew in each bind and capture that bind's position.
 */
package com.fenritix.emote.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritix.emote.DEmoRadio_Question;
import com.fenritix.emote.Data_Classes.Data_Survey;
import com.fenritix.emote.R;

import java.util.List;

public class Adapter_Survey extends RecyclerView.Adapter<Adapter_Survey.ViewHolder> {

    private Context context;
    List<Data_Survey> data_survey;

    public Adapter_Survey(Activity activity, List<Data_Survey> data1) {

        data_survey = data1;
        this.context = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_survey, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_name.setText(data_survey.get(position).getData().getTitle());

        // The click reads the entry at the position captured when binding, so the list must not
        // change without a rebind, or the click would act on whatever entry now sits at that
        // index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A survey that is already answered cannot be opened again from this list.
                if (data_survey.get(position).getIsAnswer()) {
                    Toast.makeText(context, "You have already submitted this survey", Toast.LENGTH_LONG).show();
                } else {

                    String serveyid = data_survey.get(position).getData().getId();
                    Intent intent = new Intent(context, DEmoRadio_Question.class);
                    // The receiving activity has to read the survey id under this exact key.
                    intent.putExtra("servayid", serveyid);
                    // CLEAR_TOP removes activities above an existing DEmoRadio_Question in the
                    // task, and NEW_TASK allows the start even when the context is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Log.d("serid", serveyid);
                }
            }
        });
        // The next icon repeats the row's logic, so a tap on either one behaves the same.
        holder.img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data_survey.get(position).getIsAnswer()) {
                    Toast.makeText(context, "You have already submitted this survey", Toast.LENGTH_LONG).show();
                } else {

                    String serveyid = data_survey.get(position).getData().getId();
                    Intent intent = new Intent(context, DEmoRadio_Question.class);
                    intent.putExtra("servayid", serveyid);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Log.d("serid", serveyid);
                }
            }
        });

}



    @Override
    public int getItemCount() {
        return data_survey.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView img_next;
        public ViewHolder(View itemView) {
            super(itemView);

            tv_name=itemView.findViewById(R.id.tv_name);
            img_next=itemView.findViewById(R.id.img_next);
        }
    }
}

/*
 * Shows a question's options as a single-choice radio list and reports the chosen answer to an
 * Interface_Home listener. A click on a row's radio button stores that row's adapter position in
 * lastSelectedPosition and rebinds every row. During that rebind, the selected row joins the
 * QuestionData id and the chosen OptionDatum id into a "questionId-optionId" string and passes it
 * to onClickOption. Until the first click no row is selected, so nothing is reported.
 */
package com.fenritix.emote.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenritix.emote.Data_Classes.OptionDatum;
import com.fenritix.emote.Data_Classes.QuestionData;
import com.fenritix.emote.NetWord_Data.Interface_Home;
import com.fenritix.emote.R;

import java.util.ArrayList;
import java.util.List;

public class Adapter_DemoQuestion_OPtion extends RecyclerView.Adapter<Adapter_DemoQuestion_OPtion.ViewHolder> {

    /**
     * Holds the last answer string; it is overwritten each time the selected row is bound.
     */
    String myConcatedString;
    /**
     * NO_POSITION means nothing is selected yet, so no row starts checked.
     */
    private int lastSelectedPosition = RecyclerView.NO_POSITION;
    private Context context;
    List<OptionDatum> data_option;
    private ArrayList<String> arrayList;
    QuestionData questionData;
    Interface_Home interface_home;

    public Adapter_DemoQuestion_OPtion(Interface_Home interface_home, List<OptionDatum> data_option, QuestionData questionData) {
        this.data_option = data_option;
        this.interface_home = interface_home;
        this.questionData = questionData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_question, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.optionName.setText(data_option.get(position).getOption());
        // The checked state is set on every bind because a recycled holder would otherwise keep
        // the check left from another row.
        holder.selectionState.setChecked(lastSelectedPosition == position);

        if (position == lastSelectedPosition) {
            // selected answer is kept as "questionId-optionId"
            String que_id=questionData.getId();
            // lastSelectedPosition equals position here, so this is the option shown in this row;
            // for example, question "7" and option "3" give "7-3".
            String opt_id=data_option.get(lastSelectedPosition).getOptionId();
             myConcatedString = que_id.concat("-").concat(opt_id);
            Log.d("ricw",myConcatedString);
             // A new list is made on each bind, so it only ever holds the latest answer.
             arrayList=new ArrayList<>();
            arrayList.add(myConcatedString);
            Log.d("rr",""+arrayList);
            // Only the selected row reports, with the answer just built.
            interface_home.onClickOption(myConcatedString);
        }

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
                    // The position is read at click time, so it is the row's current place in the
                    // adapter rather than the place it had when it was bound.
                    lastSelectedPosition = getAdapterPosition();
                    // A full rebind is needed so the old row unchecks and the new row's bind sends
                    // the answer.
                    notifyDataSetChanged();

                }
            });
        }
    }

}

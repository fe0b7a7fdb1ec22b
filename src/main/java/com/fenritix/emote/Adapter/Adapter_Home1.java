/*
 * Shows emoji entries with a name and an image in the custem_home1 layout and keeps exactly one
 * entry marked, reporting its id to an Interface_Home listener. Row 0 is marked from the start, so
 * its id is reported as soon as it is bound. A tap on a row or on its name stores the adapter
 * position and rebinds every row. The bind of the marked row sets its name selected and calls
 * onClickRecycleview with the entry's id.
 */
package com.fenritix.emote.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fenritix.emote.Data_Classes.Data_Home;
import com.fenritix.emote.NetWord_Data.Interface_Home;
import com.fenritix.emote.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_Home1 extends RecyclerView.Adapter<Adapter_Home1.ViewHolder> {

    /**
     * Selected row index; starting at 0 makes the first entry selected before any tap.
     */
    private int lastSelectPos = 0;
    List<Data_Home> data_homes;
    private Context context;
    private Interface_Home interfaceHome;
    RequestOptions requestOptions;

    public Adapter_Home1(Context context, List<Data_Home> data_homes, Interface_Home interfaceHome) {
        this.data_homes = data_homes;
        this.context = context;
        this.interfaceHome = interfaceHome;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_home1, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv_name.setText(data_homes.get(position).getEmojiName());


        // The image path is the entry's image value appended to a fixed base path, and Picasso
        // loads it into img_emozi asynchronously.
        Picasso.get().load("http://images.example/" + data_homes.get(position).getImage()).into(holder.img_emozi);


        // Since the callback runs in binding, it is sent again each time the selected row is
        // rebound, not only after a tap.
        if (position == lastSelectPos) {
            holder.tv_name.setSelected(true);
            interfaceHome.onClickRecycleview(data_homes.get(position).getId());

            Log.d("posrs", "" + position);
        } else {
            // Reset so that a recycled holder drops a selected look it had for a different row.
            holder.tv_name.setSelected(false);
        }

    }

    @Override
    public int getItemCount() {
        return data_homes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView img_emozi;

        public ViewHolder(View itemView) {
            super(itemView);

            img_emozi = itemView.findViewById(R.id.country_photo);
            tv_name = itemView.findViewById(R.id.country_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's position at the moment of the tap.
                    lastSelectPos = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });

            // The name view has the same handler as the row, so a tap on the text also moves the
            // selection.
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastSelectPos = getAdapterPosition();
                    notifyDataSetChanged();
                }
            });


        }
    }
}

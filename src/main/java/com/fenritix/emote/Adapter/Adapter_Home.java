/*
 * Shows emoji entries with a name and an image and keeps one entry selected, reporting its id to
 * an Interface_Home listener. Selection starts at row 0, so binding the first row reports its id
 * without any click. Tapping a row or its name stores the row's adapter position and rebinds every
 * row. When the selected row is bound, its name is marked selected and onClickRecycleview receives
 * that entry's id.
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

public class Adapter_Home extends RecyclerView.Adapter<Adapter_Home.ViewHolder> {

    /**
     * Index of the selected row; 0 preselects the first entry.
     */
    private int lastSelectPos=0;
    List<Data_Home> data_homes;
        private Context context;
        private Interface_Home interfaceHome;
        RequestOptions requestOptions;

        public Adapter_Home(Context context, List<Data_Home> data_homes,Interface_Home interfaceHome) {
            this.data_homes = data_homes;
            this.context = context;
            this.interfaceHome=interfaceHome;
       }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custem_home, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @SuppressLint({"SetTextI18n", "CheckResult"})
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            holder.tv_name.setText(data_homes.get(position).getEmojiName());


            // Picasso loads the image in the background from a fixed base path plus the entry's
            // image value, and fills img_emozi when it is done.
            Picasso.get().load("http://images.example/" + data_homes.get(position).getImage()).into(holder.img_emozi);


            // The report happens while binding, so it fires again whenever the selected row is
            // rebound, for example when it scrolls back into view.
            if (position == lastSelectPos) {
            holder.tv_name.setSelected(true);
            interfaceHome.onClickRecycleview(data_homes.get(position).getId());
            Log.d("posrs",""+position);
        } else {
            // Cleared explicitly so a recycled holder does not keep the selected look of another
            // row.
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

                // The row and its name view get the same handler, so a tap on either one selects
                // the row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lastSelectPos = getAdapterPosition();
                        // Rebinding all rows clears the old row's selected look and makes the new
                        // row report its id.
                        notifyDataSetChanged();
                    }
                });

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

/*
 * Feeds a RecyclerView from a list of Data_Notification. onCreateViewHolder inflates
 * custom_notification for each new row, and the ViewHolder looks up its two TextViews once.
 * onBindViewHolder then writes the item's title into tv_name and its message into tv_message. The
 * adapter keeps the caller's list object itself, so getItemCount and binding read whatever that
 * list holds at the time.
 */
package com.fenritix.emote.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritix.emote.Data_Classes.Data_Notification;
import com.fenritix.emote.R;

import java.util.List;

/**
 * Notification list; each row shows a notification's title and message.
 */
public class Adapter_Notification extends RecyclerView.Adapter<Adapter_Notification.ViewHolder> {

    private Context context;
    List<Data_Notification> data_notification;

    public Adapter_Notification(Activity activity, List<Data_Notification> data1) {
        data_notification = data1;
        this.context = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are built for it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_name.setText(data_notification.get(position).getTitle());
        holder.tv_message.setText(data_notification.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, or this call throws.
        return data_notification.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_message;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
        }
    }
}

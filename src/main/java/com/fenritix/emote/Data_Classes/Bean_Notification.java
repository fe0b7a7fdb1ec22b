/*
 * Maps {status, data[]}, where each array element becomes a Data_Notification (title, message),
 * the list Adapter_Notification shows; data stays null if the key is missing.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bean_Notification {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<Data_Notification> data;

    public Boolean getStatus() {
        return status;
    }

    public List<Data_Notification> getData() {
        return data;
    }

}

/*
 * Maps {status, data[]}, where each element becomes a Data_Home with id, emoji_name and image;
 * absent keys leave the fields null.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bean_home {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<Data_Home> data;

    public Boolean getStatus() {
        return status;
    }

    public List<Data_Home> getData() {
        return data;
    }

}

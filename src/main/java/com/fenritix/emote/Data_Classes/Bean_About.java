package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same {status, data{detail}} shape as Bean_HOMe_Emotenote, so it reuses its data class.
 */
public class Bean_About {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private Data_HOMe_Emotenote data;

    public Boolean getStatus() {
        return status;
    }

    public Data_HOMe_Emotenote getData() {
        return data;
    }

}

/*
 * Maps {status, data[]}, where each array element becomes a MoodCount; because data is declared as
 * ArrayList, Gson builds that type directly.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoodCountResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private ArrayList<MoodCount> data;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<MoodCount> getData() {
        return data;
    }

}

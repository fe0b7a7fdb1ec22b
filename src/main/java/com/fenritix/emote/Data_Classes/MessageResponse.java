/*
 * Maps {status, data[]}. Through @SerializedName, the "data" array is read into the field
 * messageArrayList, and each element becomes a Messages with image and message.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private ArrayList<Messages> messageArrayList;

    public Boolean getStatus() {
        return status;
    }

    public ArrayList<Messages> getMessageArrayList() {
        return messageArrayList;
    }

}

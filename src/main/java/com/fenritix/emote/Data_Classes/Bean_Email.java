/*
 * Maps an answer of the form {status, message, data}, where data becomes a Data_Email with id and
 * email. status is a Boolean, so it stays null if the key is absent.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_Email {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data_Email data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data_Email getData() {
        return data;
    }

}

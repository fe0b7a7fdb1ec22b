/*
 * Gson model for the anonymously_note response: a status flag, a nested Data_homeNote payload and
 * a thank-you message string, each read through its getter.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_homeNote {
    /**
     * This is a boxed Boolean, so it stays null when the JSON omits "status", and unboxing it
     * directly would then throw NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private Data_homeNote data;
    @SerializedName("thankyou_message")
    @Expose
    private String thankyouMessage;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Data_homeNote getData() {
        return data;
    }

    public void setData(Data_homeNote data) {
        this.data = data;
    }

    public String getThankyouMessage() {
        return thankyouMessage;
    }

    public void setThankyouMessage(String thankyouMessage) {
        this.thankyouMessage = thankyouMessage;
    }

}

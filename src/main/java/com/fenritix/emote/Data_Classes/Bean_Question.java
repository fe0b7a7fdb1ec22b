/*
 * Maps {status, data[]} with each element a Data_Question, which pairs one question_data object
 * with its option_data list; missing keys leave null.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bean_Question {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<Data_Question> data;

    public Boolean getStatus() {
        return status;
    }

    public List<Data_Question> getData() {
        return data;
    }

}

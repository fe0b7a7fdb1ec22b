/*
 * The data object inside Bean_Email: an "id" and an "email", both kept as strings; either is null
 * if its key is missing.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_Email {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("email")
    @Expose
    private String email;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

}

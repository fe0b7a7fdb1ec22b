/*
 * One element of MessageResponse's data array: an "image" string and a "message" string, each null
 * if its key is absent.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Messages {
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("message")
    @Expose
    private String message;

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

}

/*
 * Reads a language-update answer's "status" key; a missing key leaves the Boolean null.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeanLanguageUpdate {
    @SerializedName("status")
    @Expose
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

}

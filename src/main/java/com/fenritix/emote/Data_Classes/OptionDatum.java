/*
 * One answer option of a Data_Question: "option_id" read into optionId and the option text under
 * "option", both kept as strings.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionDatum {
    @SerializedName("option_id")
    @Expose
    private String optionId;
    @SerializedName("option")
    @Expose
    private String option;

    public String getOptionId() {
        return optionId;
    }

    public String getOption() {
        return option;
    }

}

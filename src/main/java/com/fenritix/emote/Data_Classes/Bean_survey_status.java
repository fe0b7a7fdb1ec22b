/*
 * Carries two separate status values: the Boolean "status" of the answer, and a "survey_status"
 * string read into surveyStatus and kept as text.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bean_survey_status {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("survey_status")
    @Expose
    private String surveyStatus;

    public Boolean getStatus() {
        return status;
    }

    public String getSurveyStatus() {
        return surveyStatus;
    }

}

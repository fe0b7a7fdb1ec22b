/*
 * Gson model pairing a Serveydata payload under "data" with an "is_answer" flag; both are object
 * types and stay null when their key is absent.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data_Survey {

    @SerializedName("data")
    @Expose
    private Serveydata data;
    @SerializedName("is_answer")
    @Expose
    private Boolean isAnswer;

    public Serveydata getData() {
        return data;
    }

    public void setData(Serveydata data) {
        this.data = data;
    }

    public Boolean getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(Boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

}

/*
 * One element of Bean_Question's data. The "question_data" object becomes a QuestionData (id,
 * question), and the "option_data" array becomes a list of OptionDatum (optionId, option).
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data_Question {
    @SerializedName("question_data")
    @Expose
    private QuestionData questionData;
    @SerializedName("option_data")
    @Expose
    private List<OptionDatum> optionData;

    public QuestionData getQuestionData() {
        return questionData;
    }

    public List<OptionDatum> getOptionData() {
        return optionData;
    }

}

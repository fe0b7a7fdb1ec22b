/*
 * The question_data object of a Data_Question: the question's "id" and its "question" text, both
 * strings, each null when its key is missing.
 */
package com.fenritix.emote.Data_Classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionData {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("question")
    @Expose
    private String question;

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

}

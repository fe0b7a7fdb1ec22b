/*
 * Retrofit service contract for the backend. Each method maps to one POST endpoint named relative
 * to the Retrofit base URL and returns an unstarted Call that the caller must execute or enqueue.
 * Except for surwaystatus, every method is form-encoded and sends the entries of its Map as form
 * fields, and the JSON reply is converted into the named bean. Several endpoints share one
 * response type, so their replies must keep the same shape.
 */
package com.fenritix.emote.NetWord_Data;

import com.fenritix.emote.Data_Classes.BeanLanguageUpdate;
import com.fenritix.emote.Data_Classes.Bean_About;
import com.fenritix.emote.Data_Classes.Bean_Email;
import com.fenritix.emote.Data_Classes.Bean_Fcm;
import com.fenritix.emote.Data_Classes.Bean_HOMe_Emotenote;
import com.fenritix.emote.Data_Classes.Bean_Notification;
import com.fenritix.emote.Data_Classes.Bean_Question;
import com.fenritix.emote.Data_Classes.Bean_Submit_Ans;
import com.fenritix.emote.Data_Classes.Bean_Survey;
import com.fenritix.emote.Data_Classes.Bean_home;
import com.fenritix.emote.Data_Classes.Bean_homeNote;
import com.fenritix.emote.Data_Classes.Bean_survey_status;
import com.fenritix.emote.Data_Classes.ForgotResponse;
import com.fenritix.emote.Data_Classes.MessageResponse;
import com.fenritix.emote.Data_Classes.MoodCountResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api_interface {

    /**
     * Signup and login both decode into Bean_Email, so a change to that class affects both calls.
     */
    @FormUrlEncoded
    @POST("signup")
    Call<Bean_Email> signupuser(@FieldMap Map<String,String>fields);
    @FormUrlEncoded
    @POST("login")
    Call<Bean_Email> signin(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("sendemail")
    Call<ForgotResponse> forgotpass(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("forgot_password")
    Call<ForgotResponse> setnewpass(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("anonymously_note")
    Call<Bean_homeNote> homenote(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("view_notification")
    Call<Bean_Notification> notifi(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("emoji_note")
    Call<Bean_HOMe_Emotenote> homeemotedata(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("totalcount")
    Call<MoodCountResponse> moodcountdata(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("messages")
    Call<MessageResponse> messagedata(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("language_update")
    Call<BeanLanguageUpdate> languageupdate(@FieldMap Map<String,String>fields);

    /**
     * The about-us and terms endpoints share Bean_About.
     */
    @FormUrlEncoded
    @POST("view_about_us")
    Call<Bean_About> about(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("term_condition")
    Call<Bean_About> terms(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("emoji_list")
    Call<Bean_home> homedata(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("survey_title")
    Call<Bean_Survey> surway(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("email_note")
    Call<Bean_HOMe_Emotenote> emailnote(@FieldMap Map<String,String>fields);

    @POST("survey_status")
    Call<Bean_survey_status> surwaystatus();

    @FormUrlEncoded
    @POST("survey_question_list")
    Call<Bean_Question> question(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("submit_answer")
    Call<Bean_Submit_Ans> submitans(@FieldMap Map<String,String>fields);

    @FormUrlEncoded
    @POST("fcm_update")
    Call<Bean_Fcm> fcm_update(@FieldMap Map<String,String>fields);


}

/*
 * Runs a survey one question at a time, where the user answers with four radio buttons and then
 * submits the answers. onCreate reads the survey id from the intent and the user id and language
 * from shared preferences, then calls questionListData. Each call fetches the whole question list
 * again and shows the entry at index score. Each Next click with a checked button turns the choice
 * into a "questionId-optionId" entry in itemsAns, advances score and reloads. Once score equals
 * the list size, the next click joins the entries into submit_str and AnswerData posts them, then
 * offers a way back to Survey_Activity.
 */
package com.fenritix.emote;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenritix.emote.Adapter.Adapter_DemoQuestion_OPtion;
import com.fenritix.emote.Data_Classes.Bean_Question;
import com.fenritix.emote.Data_Classes.Bean_Submit_Ans;
import com.fenritix.emote.Data_Classes.Data_Question;
import com.fenritix.emote.Data_Classes.OptionDatum;
import com.fenritix.emote.Data_Classes.QuestionData;
import com.fenritix.emote.NetWord_Data.API_Client;
import com.fenritix.emote.NetWord_Data.Api_interface;
import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.NetWord_Data.Interface_Home;
import com.fenritix.emote.NetWord_Data.Progress_Dialog;
import com.fenritix.emote.NetWord_Data.Show_snack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DEmoRadio_Question extends AppCompatActivity implements Interface_Home {

    Toolbar toll_productadd;
    TextView text_quest;
    RadioGroup radigroupques;
    /**
     * serid comes from the intent extra "servayid" and userid from the login preferences. ssco and
     * sscodata hold the string forms of score and of the list size for the click check. questinid
     * is the id of the question on screen.
     */
    String userid, serid, optionid, myConcatedString, ssco, sscodata,questinid;
    /**
     * Number of questions answered so far. It is also the index of the question that
     * questionListData displays.
     */
    int score=0;
    /**
     * itemsAns gathers one "questionId-optionId" entry per recorded answer, in the order of the
     * clicks.
     */
    ArrayList<String> itemsQues,itemsAns;
    /**
     * Stays null until the first successful load, and the Next handler ignores clicks until then.
     */
    List<Data_Question> data_question;
    QuestionData questionData;
    /**
     * Options of the question on screen, where index 0 to 3 feed rb1 to rb4.
     */
    List<OptionDatum> optionDatumList;
    Api_interface api_interface;
    Adapter_DemoQuestion_OPtion adapter_demoQuestion_oPtion;
    Progress_Dialog progress_dialog = null;
    RecyclerView rec_question;
    RadioButton rb1,rb2,rb3,rb4;
    Button bt_next;
    /**
     * langstr is both the code sent to the server and the switch for the visible labels.
     * submit_str is the joined answer list sent by AnswerData.
     */
    String langstr,submit_str;
    Show_snack show_snack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_radio_question);
        progress_dialog = new Progress_Dialog(this);
        show_snack = new Show_snack(this, findViewById(R.id.lay));
        api_interface = API_Client.getClient().create(Api_interface.class);
        itemsQues = new ArrayList<>();
        itemsAns = new ArrayList<>();
        toll_productadd = findViewById(R.id.toll_productadd);
        bt_next = findViewById(R.id.bt_next);
        text_quest= findViewById(R.id.text_quest);
        radigroupques= findViewById(R.id.radigroupques);
        rb1= findViewById(R.id.rb1);
        rb2= findViewById(R.id.rb2);
        rb3= findViewById(R.id.rb3);
        rb4= findViewById(R.id.rb4);
        setSupportActionBar(toll_productadd);
        serid=getIntent().getStringExtra("servayid");
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        SharedPreferences languagePrefs = getApplicationContext().getSharedPreferences("MyLanguage", Context.MODE_PRIVATE);
        // With no stored language, the default is the literal text "null", which is then sent to
        // the server as the language.
        langstr = languagePrefs.getString(CountryData.LANGUAGE, "null");
        // Matching ignores case and then stores the canonical form, so a stored "fre" is sent as
        // "FRE". Any other code keeps the layout's button text and is sent unchanged.
        if (langstr.equalsIgnoreCase("null")) {
            langstr = "null";
            bt_next.setText("Next");
        } else if (langstr.equalsIgnoreCase("FRE")) {
            langstr = "FRE";
            bt_next.setText("suivant");
        } else if (langstr.equalsIgnoreCase("DUT")) {
            langstr = "DUT";
            bt_next.setText("volgende");
        }
        userid=sharedPreferences.getString(CountryData.USERID,null);
        Log.d("uid",userid);
        if (getSupportActionBar() !=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data_question != null && data_question.size() > 0) {
                    RadioButton radioButton = findViewById(radigroupques.getCheckedRadioButtonId());

                    // Both values are compared as strings, so with three questions "3" equals "3"
                    // only after three answers are recorded.
                    ssco = String.valueOf(score);
                    sscodata = String.valueOf(data_question.size());

                    // This check comes before the submit check, so submitting also needs a checked
                    // button.
                    if (radigroupques.getCheckedRadioButtonId() == View.NO_ID) {
                        show_snack.showSnackBar("please check radio button");
                    }else if (ssco.equalsIgnoreCase(sscodata)) {
                        if (langstr.equalsIgnoreCase("null")) {
                            bt_next.setText("Submit");
                        } else if (langstr.equalsIgnoreCase("FRE")) {
                            bt_next.setText("Soumettre");
                        } else if (langstr.equalsIgnoreCase("DUT")) {
                            bt_next.setText("voorleggen");
                        }
                        // For itemsAns ["21-212", "22-223"], toString gives "[21-212, 22-223]",
                        // and stripping brackets and whitespace yields "21-212,22-223".
                        String s = itemsAns.toString().trim();
                        submit_str=s.replaceAll("\\[", "").replaceAll("\\]","").replaceAll("\\s", "");
                        Log.d("getimage",submit_str);
                        // The label switches to the submit wording only at this point, just before
                        // the request starts.
                        AnswerData();
                    } else if (radigroupques.getCheckedRadioButtonId() == R.id.rb1) {
                        optionid = optionDatumList.get(0).getOptionId();
                        Log.d("opid", "" + optionid);
                        // For question id "21" and option id "212", this gives "21-212".
                        myConcatedString = questinid.concat("-").concat(optionid);
                        Log.d("cor", myConcatedString);
                        itemsAns.add(myConcatedString);
                        Log.d("arr", "" + itemsAns);

                        // score is incremented before reloading so that questionListData shows the
                        // next question. After the last answer, score equals the list size and
                        // get(score) throws inside questionListData. The exception is caught, the
                        // last question stays on screen and the group keeps its checked button, so
                        // the next click takes the submit branch.
                        score++;
                        questionListData();
                        if (rb1.isChecked()==false){

                        }
                    } else if (radigroupques.getCheckedRadioButtonId() == R.id.rb2) {
                        optionid = optionDatumList.get(1).getOptionId();
                        Log.d("opid", "" + optionid);
                        myConcatedString = questinid.concat("-").concat(optionid);
                        Log.d("cor", myConcatedString);
                        itemsAns.add(myConcatedString);
                        Log.d("arr", "" + itemsAns);

                        score++;
                        questionListData();
                        if (rb1.isChecked()==false){

                        }
                    } else if (radigroupques.getCheckedRadioButtonId() == R.id.rb3) {
                        optionid = optionDatumList.get(2).getOptionId();
                        Log.d("opid", "" + optionid);
                        myConcatedString = questinid.concat("-").concat(optionid);
                        Log.d("cor", myConcatedString);
                        itemsAns.add(myConcatedString);
                        Log.d("arr", "" + itemsAns);

                        score++;
                        questionListData();
                        if (rb1.isChecked()==false){

                        }
                    } else if (radigroupques.getCheckedRadioButtonId() == R.id.rb4) {
                        optionid = optionDatumList.get(3).getOptionId();
                        Log.d("opid", "" + optionid);
                        myConcatedString = questinid.concat("-").concat(optionid);
                        Log.d("cor", myConcatedString);
                        itemsAns.add(myConcatedString);
                        Log.d("arr", "" + itemsAns);

                        score++;
                        questionListData();
                        if (rb1.isChecked()==false){

                        }
                    }
                }
            }
        });

        // This first load shows the question at index 0, because score starts at 0.
        questionListData();

    }

    /**
     * Shows the progress dialog and requests the full question list for the survey and language,
     * then fills the question text and the four buttons from the entry at index score.
     */
    public void questionListData() {
        progress_dialog.dialog_show();
        HashMap<String, String> query = new HashMap<>();
        query.put("survey_title_id",serid);
        query.put("language", langstr);
        api_interface.question(query).enqueue(new Callback<Bean_Question>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Question> call, @NonNull Response<Bean_Question> response) {
                try {
                    // Any exception in this block is only printed. That includes an index past
                    // the end of the list or fewer than four options. A missing body takes the
                    // false-status branch.
                    if (response.body() != null && response.body().getStatus()) {
                        // The dialog is dismissed before indexing, so it is already gone if
                        // get(score) throws.
                        progress_dialog.dialog_dismiss();
                        data_question = response.body().getData();
                        questionData = response.body().getData().get(score).getQuestionData();
                        text_quest.setText(response.body().getData().get(score).getQuestionData().getQuestion());
                        optionDatumList = response.body().getData().get(score).getOptionData();
                        // Remembered so that the next click can prefix the chosen option id with
                        // it.
                        questinid=response.body().getData().get(score).getQuestionData().getId();
                        rb1.setText(optionDatumList.get(0).getOption());
                        rb2.setText(optionDatumList.get(1).getOption());
                        rb3.setText(optionDatumList.get(2).getOption());
                        rb4.setText(optionDatumList.get(3).getOption());
                        // A new question starts with no button checked.
                        radigroupques.clearCheck();
                        // With a single question the label reads Submit at once. The first click
                        // still records the answer and reloads, and the request is sent on the
                        // following click.
                        if (data_question.size() == 1){
                        bt_next.setText("Submit");}
                    } else {
                        // A successful HTTP exchange whose body reports a false status shows the
                        // generic status message.
                        progress_dialog.dialog_dismiss();
                        show_snack.showSnackBar(getString(R.string.status_false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_Question> call, @NonNull Throwable t) {
                // A transport failure, such as no connection, dismisses the dialog and shows the
                // server message.
                progress_dialog.dialog_dismiss();
                show_snack.showSnackBar(getString(R.string.server_not));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onClickRecycleview(String s) {

    }

    @Override
    public void onClickOption(String s) {
        String newQuestions = String.valueOf(s);
        itemsAns.add(newQuestions);
        Log.d("newq", "" + itemsAns);
    }

    /**
     * Posts the joined answers together with the user, survey and language, then shows a thank-you
     * dialog on success.
     */
    public void AnswerData() {
        progress_dialog.dialog_show();
        HashMap<String, String> query = new HashMap<>();
        // submit_str must already be built by the click handler, because this method only reads
        // it.
        query.put("submit_str", submit_str);
        query.put("user_id",userid);
        query.put("survey_title_id",serid);
        query.put("language",langstr);
        api_interface.submitans(query).enqueue(new Callback<Bean_Submit_Ans>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Submit_Ans> call, @NonNull Response<Bean_Submit_Ans> response) {
                try {
                    if (response.body() != null && response.body().getStatus()) {
                        progress_dialog.dialog_dismiss();
                        // The dialog has a transparent window background, so only the layout's own
                        // drawing shows.
                        final Dialog dialogaccept = new Dialog(DEmoRadio_Question.this);
                        dialogaccept.setContentView(R.layout.dialog_accept);
                        Button cancle_btn=dialogaccept.findViewById(R.id.bt_dialog_camera);
                        dialogaccept.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView tv_req=dialogaccept.findViewById(R.id.tv_req);
                        // French always shows fixed thank-you text, while English and Dutch show
                        // the server message. An unmatched code leaves the layout's default texts.
                        if (langstr.equalsIgnoreCase("null")) {
                            tv_req.setText(response.body().getMessage());
                            cancle_btn.setText("Thanks");
                        } else if (langstr.equalsIgnoreCase("FRE")) {
                            tv_req.setText("Merci pour votre\n reponse");
                            cancle_btn.setText("Merci");
                        } else if (langstr.equalsIgnoreCase("DUT")) {
                            tv_req.setText(response.body().getMessage());
                            cancle_btn.setText("Bedankt");
                        }



                        cancle_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // CLEAR_TOP with NEW_TASK brings back an existing Survey_Activity
                                // in the task and drops the activities above it, including this
                                // one.
                                Intent i= new Intent(DEmoRadio_Question.this, Survey_Activity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                dialogaccept.dismiss();
                            }
                        });
                        dialogaccept.show();
                    } else {
                        progress_dialog.dialog_dismiss();
                        show_snack.showSnackBar(getString(R.string.status_false));
                    }
                } catch (Exception e) {
                    // Exceptions are only printed. The success branch dismisses the progress
                    // dialog before building the dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_Submit_Ans> call, @NonNull Throwable t) {
                progress_dialog.dialog_dismiss();
                show_snack.showSnackBar(getString(R.string.server_not));
            }
        });
    }
}

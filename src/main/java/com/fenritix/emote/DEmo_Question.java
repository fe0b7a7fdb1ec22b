/*
 * Runs a survey one question at a time, where the options come from an Adapter_DemoQuestion_OPtion
 * list and the adapter reports choices through onClickOption. Each successful questionListData
 * fetches the full list, shows the entry at index score, then advances score and relabels the
 * button. Next reloads until score reaches the list size, and then AnswerData sends the collected
 * answers. onClickOption keeps at most one entry per question by dropping any earlier entry with
 * the same "questionId-" prefix.
 */
package com.fenritix.emote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class DEmo_Question extends AppCompatActivity implements Interface_Home {

    Toolbar toll_productadd;
    TextView text_quest;
    /**
     * ssco and sscodata stay null until the first successful load, which also sets data_question
     * and so keeps the Next check from running before then.
     */
    String userid, serid, ssco, sscodata;
    /**
     * Index of the next question to display. questionListData advances it after each successful
     * load.
     */
    int score=0;
    /**
     * One "questionId-optionId" entry per answered question, kept that way by onClickOption.
     */
    ArrayList<String> itemsQues,itemsAns;
    List<Data_Question> data_question;
    QuestionData questionData;
    List<OptionDatum> optionDatumList;
    Api_interface api_interface;
    Adapter_DemoQuestion_OPtion adapter_demoQuestion_oPtion;
    Progress_Dialog progress_dialog = null;
    RecyclerView rec_question;
    Button bt_next;
    Show_snack show_snack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_question);
        progress_dialog = new Progress_Dialog(this);
        show_snack = new Show_snack(this, findViewById(R.id.lay));
        itemsQues = new ArrayList<>();
        itemsAns = new ArrayList<>();
        api_interface = API_Client.getClient().create(Api_interface.class);
        toll_productadd = findViewById(R.id.toll_productadd);
        bt_next = findViewById(R.id.bt_next);
        text_quest= findViewById(R.id.text_quest);
        rec_question= findViewById(R.id.rec_question);
        setSupportActionBar(toll_productadd);
        // The survey id arrives as the intent extra "servayid" and is sent with both requests.
        serid=getIntent().getStringExtra("servayid");
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        userid=sharedPreferences.getString(CountryData.USERID,null);
        if (getSupportActionBar() !=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // score was already advanced by the previous load, so reloading shows the next
                // question. Once the label reads Submit, the answers are sent instead.
                if(data_question != null && data_question.size() > 0) {
                    // With three questions, the first load sets score to 1 and the second to 2.
                    // The third sets it to 3 and the label to Submit, so the next click sends the
                    // answers.
                    if (ssco.equalsIgnoreCase(sscodata)) {
                        AnswerData();
                    } else {
                        questionListData();
                    }
                }
            }
        });

        // A span count of 1 lays the options out as a single column.
        GridLayoutManager layoutManager=new GridLayoutManager(this, 1);
        rec_question.setLayoutManager(layoutManager);
        questionListData();

    }

    public void questionListData() {
        progress_dialog.dialog_show();
        HashMap<String, String> query = new HashMap<>();
        // The language is always the literal text "null" here.
        query.put("language","null");
        query.put("survey_title_id",serid);
        api_interface.question(query).enqueue(new Callback<Bean_Question>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Question> call, @NonNull Response<Bean_Question> response) {
                try {
                    // A missing body, as on an error response, takes the false-status branch.
                    if (response.body() != null && response.body().getStatus()) {
                        progress_dialog.dialog_dismiss();
                        data_question = response.body().getData();
                        questionData = response.body().getData().get(score).getQuestionData();
                        text_quest.setText(response.body().getData().get(score).getQuestionData().getQuestion());
                        optionDatumList = response.body().getData().get(score).getOptionData();
                        // A new adapter is built for each question from that question's options
                        // and QuestionData, and it replaces the previous one.
                        adapter_demoQuestion_oPtion = new Adapter_DemoQuestion_OPtion(DEmo_Question.this, optionDatumList,questionData);
                        rec_question.setAdapter(adapter_demoQuestion_oPtion);
                        // Advanced only after the entry is shown, so the next load fetches the
                        // following index.
                        score++;
                        ssco=String.valueOf(score);
                        sscodata=String.valueOf(data_question.size());
                        // Equality means the question just shown is the last one.
                        if (ssco.equalsIgnoreCase(sscodata)){
                            bt_next.setText("Submit");
                        }else {
                            bt_next.setText("Next");
                        }

                    } else {
                        progress_dialog.dialog_dismiss();
                        show_snack.showSnackBar(getString(R.string.status_false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Bean_Question> call, @NonNull Throwable t) {
                progress_dialog.dialog_dismiss();
                show_snack.showSnackBar(getString(R.string.server_not));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClickRecycleview(String s) {

    }

    @Override
    public void onClickOption(String s) {
        String newQuestions = String.valueOf(s);
        // A new choice for a question replaces the earlier one.
        String question = newQuestions.substring(0, newQuestions.indexOf('-') + 1);
        // The loop walks backwards so that each removal does not shift the entries still to be
        // checked.
        for (int i = itemsAns.size() - 1; i >= 0; i--) {
            if (itemsAns.get(i).startsWith(question)) itemsAns.remove(i);
        }
        itemsAns.add(newQuestions);
        Log.d("newq", "" + itemsAns);
    }

    /**
     * Posts the answers with the user and survey ids, without a language, and shows the server
     * message on success while staying on this screen.
     */
    public void AnswerData() {
        progress_dialog.dialog_show();
        HashMap<String, String> query = new HashMap<>();
        // The chosen answers, joined as "21-212,22-223".
        query.put("submit_str", TextUtils.join(",", itemsAns));
        query.put("user_id",userid);
        query.put("survey_title_id",serid);
        api_interface.submitans(query).enqueue(new Callback<Bean_Submit_Ans>() {
            @Override
            public void onResponse(@NonNull Call<Bean_Submit_Ans> call, @NonNull Response<Bean_Submit_Ans> response) {
                try {
                    // A missing body or a false status shows the generic status message instead.
                    if (response.body() != null && response.body().getStatus()) {
                        progress_dialog.dialog_dismiss();
                        show_snack.showSnackBar(response.body().getMessage());
                    } else {
                        progress_dialog.dialog_dismiss();
                        show_snack.showSnackBar(getString(R.string.status_false));
                    }
                } catch (Exception e) {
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

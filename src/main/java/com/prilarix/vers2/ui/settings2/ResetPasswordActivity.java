/*
 * Lets the user set a new local password after answering the stored security question.
 * onCreateView binds the fields, marks them for validation and shows the question read from
 * preferences. The check button runs validation, then compares the answer with the stored one and
 * the two password entries. Only when all of these pass does it write the new password to
 * preferences and leave the screen through the activity's back handling. saveState and
 * restoreState carry field text and background ids across recreation, so they must use the same
 * keys.
 */
package com.prilarix.vers2.ui.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

public class ResetPasswordActivity extends MyFragment implements View.OnClickListener {

    protected MyEditText etPass;
    protected MyEditText etPassConfirm;

    protected TextView tvSecurityQuestion;
    protected MyEditText etSecurityAnswer;

    protected TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ver2_reset_password, null);

        tvTitle = view.findViewById(R.id.title);

        View checkBtn = view.findViewById(R.id.btn_check);
        checkBtn.setVisibility(View.VISIBLE);
        checkBtn.setOnClickListener(this);

        etPass = view.findViewById(R.id.create_password);
        etPassConfirm = view.findViewById(R.id.confirm_password);

        tvSecurityQuestion = view.findViewById(R.id.seq_question);
        etSecurityAnswer = view.findViewById(R.id.seq_answer);

        etPass.setNeedValidate(true);
        etPassConfirm.setNeedValidate(true);
        etSecurityAnswer.setNeedValidate(true);

        tvTitle.setText(R.string.ResetPasswordTitle);

        // Called only after every view is bound, because refreshByData writes into
        // tvSecurityQuestion.
        refreshByData();

        return view;
    }

    private void refreshByData() {
        // Shows the stored question; the answer that onCheckClick compares against comes from the
        // separate security_answer_key preference.
        tvSecurityQuestion.setText(Prefs.getPreference("security_question_key", getActivityOverrided()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                onCheckClick();
                break;
            default:
                break;
        }
    }

    /**
     * Uses &= rather than && so every field's validate() still runs after an earlier one fails,
     * letting one click check all three fields.
     */
    private boolean validate() {
        boolean validate = etPass.validate();
        validate &= etPassConfirm.validate();
        validate &= etSecurityAnswer.validate();
        return validate;
    }

    protected void onCheckClick() {
        if (!validate()) {
            return;
        }
        // Exact, case-sensitive string comparison; on a mismatch the answer field gets the red
        // background and nothing is saved. The answer is checked before the passwords, so a wrong
        // answer is reported even if the passwords also differ.
        if (!etSecurityAnswer.getText().toString().equals(Prefs.getPreference("security_answer_key", getActivityOverrided()))) {
            Utils.showInfoDialog(getActivityOverrided(), R.string.AnswerIncorrect);
            etSecurityAnswer.setBackgroundResource(R.drawable.edit_text_red);
            return;
        }
        if (!etPass.getText().toString().equals(etPassConfirm.getText().toString())) {
            Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordDontMatch);
            etPassConfirm.setBackgroundResource(R.drawable.edit_text_red);
            return;
        }
        // Overwrites the stored password only after both checks pass, then closes the screen via
        // the activity's back handling.
        Prefs.savePreference("password_key", etPass.getText().toString(), getActivityOverrided());
        getActivityOverrided().onBackPressed();
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString("etPass", etPass.getText().toString());
        outState.putString("etPassConfirm", etPassConfirm.getText().toString());
        outState.putString("etSecurityAnswer", etSecurityAnswer.getText().toString());

        // Background ids are stored beside the text under their own keys, which restoreState reads
        // back.
        outState.putInt("etPassBgId", etPass.getCurrentBgId());
        outState.putInt("etPassConfirmBgId", etPassConfirm.getCurrentBgId());
        outState.putInt("etSecurityAnswerBgId", etSecurityAnswer.getCurrentBgId());
    }

    /**
     * Expects a bundle written by saveState; a missing key gives null from getString and 0 from
     * getInt.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        etPass.setText(savedInstanceState.getString("etPass"));
        etPassConfirm.setText(savedInstanceState.getString("etPassConfirm"));
        etSecurityAnswer.setText(savedInstanceState.getString("etSecurityAnswer"));

        etPass.setCurrentBgId(savedInstanceState.getInt("etPassBgId"));
        etPassConfirm.setCurrentBgId(savedInstanceState.getInt("etPassConfirmBgId"));
        etSecurityAnswer.setCurrentBgId(savedInstanceState.getInt("etSecurityAnswerBgId"));
    }
}

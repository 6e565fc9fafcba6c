/*
 * Lets the user turn the app password on or off, set a password with a security question and
 * answer, and choose fingerprint unlock; all of it is stored in Prefs. onCreateView wires the
 * widgets and attaches the checkbox listeners, then calls refreshByData to load the stored values.
 * The enable checkbox listener keeps the four fields enabled or disabled in step with
 * checkedEnable. The check button runs onCheckClick, which either clears the stored keys or
 * validates and saves them, then goes back. saveState and restoreState carry the typed text, the
 * enable flag and each field's background id across recreation.
 */
package com.prilarix.vers2.ui.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.billing.SubscriptionStateHelper;
import com.prilarix.vers2.fingerprint.FingerprintRepository;
import com.prilarix.vers2.fingerprint.FingerprintRepositoryFactory;
import com.prilarix.vers2.fingerprint.IFingerprintRepository;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Tint;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.UiHelper;

public class CreateOrEditPasswordFragment extends MyFragment implements View.OnClickListener {

    protected MyEditText etPass, etPassConfirm, etSecurityQuestion, etSecurityAnswer;
    protected CheckBox chEnable;
    private CheckBox chUseFingerprint;
    /**
     * Mirrors chEnable and is read by onCheckClick and saveState to decide between clearing and
     * saving.
     */
    private boolean checkedEnable = false;

    protected TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ver2_create_or_edit_password, null);

        tvTitle = view.findViewById(R.id.title);
        view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_check).setOnClickListener(this);
        etPass = view.findViewById(R.id.create_password);
        etPassConfirm = view.findViewById(R.id.confirm_password);
        etSecurityQuestion = view.findViewById(R.id.seq_question);
        etSecurityAnswer = view.findViewById(R.id.seq_answer);


        // With this flag set, each field's validate() in validate() checks it.
        etPass.setNeedValidate(true);
        etPassConfirm.setNeedValidate(true);
        etSecurityQuestion.setNeedValidate(true);
        etSecurityAnswer.setNeedValidate(true);

        chEnable = view.findViewById(R.id.check_enable);
        // Unchecking empties all four fields. Checking in either direction enables or disables
        // them, so a disabled form never keeps old input.
        chEnable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkedEnable = isChecked;
            if (!checkedEnable) {
                etPass.setText("");
                etPassConfirm.setText("");
                etSecurityQuestion.setText("");
                etSecurityAnswer.setText("");
            }
            etPass.setEnabled(checkedEnable);
            etPassConfirm.setEnabled(checkedEnable);
            etSecurityQuestion.setEnabled(checkedEnable);
            etSecurityAnswer.setEnabled(checkedEnable);
        });

        chUseFingerprint = view.findViewById(R.id.ch_use_fingerprint);
        ImageView fingerprintLockIcon = view.findViewById(R.id.fingerprint_lock_icon);
        // The lock icon tint resource is picked by the current theme.
        int premiumIcColor = Utils.isDarkTheme(requireContext())
                ? R.color.color_premium_dark
                : R.color.color_premium;
        View fingerprintLayout = view.findViewById(R.id.fingerprint_layout);
        // Without a pro subscription the lock icon is shown and tapping the fingerprint row opens
        // the subscription prompt instead of toggling anything.
        if (!SubscriptionStateHelper.INSTANCE.isProAvailable()) {
            fingerprintLockIcon.setVisibility(View.VISIBLE);
            Tint.setColorResId(premiumIcColor, fingerprintLockIcon);
            fingerprintLayout.setOnClickListener(v -> UiHelper.INSTANCE.showOrGoSubscriptionRequired(requireActivity(), AnalyticsOld.SubsReqSource.SubsReqSource_Fingerprint));
        } else {
            fingerprintLayout.setOnClickListener(null);
            fingerprintLockIcon.setVisibility(View.GONE);
        }

        IFingerprintRepository fingerprintRepository = FingerprintRepositoryFactory.create(getContext());
        FingerprintRepository.BiometricSensorState sensorState = fingerprintRepository.getSensorState();
        // Only a READY sensor shows the fingerprint checkbox. Otherwise it is hidden and the
        // stored setting is forced off, so fingerprint unlock cannot stay on without a usable
        // sensor.
        if (sensorState == FingerprintRepository.BiometricSensorState.READY) {
            // The stored value is applied before the listener is attached, so this initial
            // setChecked does not run the pro check or lock chEnable.
            chUseFingerprint.setChecked(Prefs.isFingerprintSecurityEnabled());
            chUseFingerprint.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // A non-pro user who ticks the box gets it reverted to unchecked and is sent to
                // the subscription prompt.
                if (!SubscriptionStateHelper.INSTANCE.isProAvailable()) {
                    chUseFingerprint.setChecked(false);
                    UiHelper.INSTANCE.showOrGoSubscriptionRequired(requireActivity(), AnalyticsOld.SubsReqSource.SubsReqSource_Fingerprint);
                    return;
                }

                // Fingerprint unlock needs a password. Ticking it forces chEnable on, which fires
                // its listener and enables the fields, and locks chEnable until fingerprint is
                // unticked.
                if (isChecked) {
                    if (!chEnable.isChecked()) {
                        chEnable.setChecked(true);
                    }
                    chEnable.setEnabled(false);
                } else {
                    chEnable.setEnabled(true);
                }
            });
        } else {
            chUseFingerprint.setVisibility(View.GONE);
            Prefs.setFingerprintSecurityEnabled(false);
        }

        tvTitle.setText(R.string.SetPasswordTitle);

        // This runs after the chEnable listener is attached, so chEnable.setChecked(true) in
        // refreshByData also enables the fields.
        refreshByData();

        return view;
    }

    private void refreshByData(){
        String pass = Prefs.getPreference("password_key", getActivityOverrided());
        // A null stored password means protection is off: the fields stay disabled and chEnable
        // stays unchecked.
        if(pass == null){
            etPass.setEnabled(false);
            etPassConfirm.setEnabled(false);
            etSecurityQuestion.setEnabled(false);
            etSecurityAnswer.setEnabled(false);
        } else {
            etPass.setText(pass);
            etPassConfirm.setText(pass);
            etSecurityQuestion.setText(Prefs.getPreference("security_question_key", getActivityOverrided()));
            etSecurityAnswer.setText(Prefs.getPreference("security_answer_key", getActivityOverrided()));

            // setChecked fires the listener only if the state changes, so checkedEnable is also
            // set directly for the case where chEnable was already checked.
            chEnable.setChecked(true);
            checkedEnable = true;
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.btn_check == v.getId()){
            onCheckClick();
        }

    }

    /**
     * Using &= instead of && runs validate() on all four fields even after one fails, so every
     * invalid field is marked at once.
     */
    private boolean validate(){
        boolean valid = true;

        valid &= etPass.validate();
        valid &= etPassConfirm.validate();
        valid &= etSecurityQuestion.validate();
        valid &= etSecurityAnswer.validate();

        return valid;
    }

    protected void onCheckClick() {
        // With protection off, saving null for the three keys and disabling fingerprint removes
        // the lock entirely before leaving.
        if (!checkedEnable) {
            Prefs.savePreference("password_key", null, getActivityOverrided());
            Prefs.savePreference("security_question_key", null, getActivityOverrided());
            Prefs.savePreference("security_answer_key", null, getActivityOverrided());
            Prefs.setFingerprintSecurityEnabled(false);
            getActivityOverrided().onBackPressed();
            return;
        }
        if (!validate()) {
            return;
        }
        // On a mismatch a dialog is shown and the confirm field gets the failed background;
        // nothing is saved.
        if (!etPass.getText().toString().equals(etPassConfirm.getText().toString())) {
            Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordDontMatch);
            etPassConfirm.setBackgroundResource(R.drawable.edit_text_failed);
            return;
        }

        Prefs.savePreference("password_key", etPass.getText().toString(), getActivityOverrided());
        Prefs.savePreference("security_question_key", etSecurityQuestion.getText().toString(), getActivityOverrided());
        Prefs.savePreference("security_answer_key", etSecurityAnswer.getText().toString(), getActivityOverrided());
        // The fingerprint setting is stored only on this successful save path or cleared on the
        // disable path.
        Prefs.setFingerprintSecurityEnabled(chUseFingerprint.isChecked());

        getActivityOverrided().onBackPressed();
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("etPass", etPass.getText().toString());
        bundle.putString("etPassConfirm", etPassConfirm.getText().toString());
        bundle.putString("etSecurityAnswer", etSecurityAnswer.getText().toString());
        bundle.putString("etSecurityQuestion", etSecurityQuestion.getText().toString());
        bundle.putBoolean("checkedEnable", checkedEnable);

        // Background ids are saved so a failed-field marking survives recreation.
        bundle.putInt("etPassBgId", etPass.getCurrentBgId());
        bundle.putInt("etPassConfirmBgId", etPassConfirm.getCurrentBgId());
        bundle.putInt("etSecurityQuestionBgId", etSecurityQuestion.getCurrentBgId());
        bundle.putInt("etSecurityAnswerBgId", etSecurityAnswer.getCurrentBgId());
    }

    @Override
    public void restoreState(Bundle bundle) {
        etPass.setText(bundle.getString("etPass"));
        etPassConfirm.setText(bundle.getString("etPassConfirm"));
        etSecurityAnswer.setText(bundle.getString("etSecurityAnswer"));
        etSecurityQuestion.setText(bundle.getString("etSecurityQuestion"));
        checkedEnable = bundle.getBoolean("checkedEnable");

        etPass.setEnabled(checkedEnable);
        etPassConfirm.setEnabled(checkedEnable);
        etSecurityQuestion.setEnabled(checkedEnable);
        etSecurityAnswer.setEnabled(checkedEnable);

        // When this changes the checkbox state, its listener runs again and re-applies enabling;
        // on unchecking it also empties the fields restored above.
        chEnable.setChecked(checkedEnable);

        etPass.setCurrentBgId(bundle.getInt("etPassBgId"));
        etPassConfirm.setCurrentBgId(bundle.getInt("etPassConfirmBgId"));
        etSecurityQuestion.setCurrentBgId(bundle.getInt("etSecurityQuestionBgId"));
        etSecurityAnswer.setCurrentBgId(bundle.getInt("etSecurityAnswerBgId"));
    }
}

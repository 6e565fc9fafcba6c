/*
 * Lock screen that lets the app start only after the stored password is entered or a fingerprint
 * is recognised. onCreateView wires the numeric keypad and picks the starting State. It also
 * subscribes to the repository's fingerprint results in two stages: the label is updated at once,
 * then after a debounce the app is started or the label is reset. onResume loads the stored
 * password into pass, and checkPass compares it after every keypad press. A correct entry or a
 * recognised fingerprint starts MainActivityNew and finishes this activity. onDestroyView disposes
 * the subscription and cancels scanning.
 */
package com.prilarix.vers2.ui.settings2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.prilarix.R;
import com.prilarix.vers2.fingerprint.FingerprintRepository;
import com.prilarix.vers2.fingerprint.FingerprintRepositoryFactory;
import com.prilarix.vers2.fingerprint.IFingerprintRepository;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MainActivityNew;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.StartAppHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class EnterPasswordFragment extends MyFragment implements View.OnClickListener{

    public IFingerprintRepository fingerprintRepository;
    private MyEditText etPass;
    /**
     * Loaded in onResume and compared with pass.equals in checkPass.
     */
    private Object pass;
    private View btnCheck;
    private TextView tvTitle;
    /**
     * Fingerprint is the default, but onCreateView switches to PASS when fingerprint cannot be
     * used.
     */
    private State currentState = State.FINGERPRINT;
    private View fingerprintLt;
    private View pinLt;
    private View btnUsePin;
    private TextView lbFingerprint;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StartAppHelper.logMessageByTimestampIfNeeded("EnterPasswordFragment onCreateView");
        View view = inflater.inflate(R.layout.ver2_enter_password, null);

        fingerprintRepository = FingerprintRepositoryFactory.create(getContext());
        fingerprintLt = view.findViewById(R.id.fingerprint_lt);
        pinLt = view.findViewById(R.id.pin_lt);
        btnUsePin = view.findViewById(R.id.btn_use_pin);
        lbFingerprint = view.findViewById(R.id.lb_fingerprint);
        tvTitle = view.findViewById(R.id.title);
        btnCheck = view.findViewById(R.id.btn_check);
        btnCheck.setOnClickListener(this);
        view.findViewById(R.id.reset_password).setOnClickListener(this);
        etPass = view.findViewById(R.id.et_password);
        view.findViewById(R.id.btn_1).setOnClickListener(this);
        view.findViewById(R.id.btn_2).setOnClickListener(this);
        view.findViewById(R.id.btn_3).setOnClickListener(this);
        view.findViewById(R.id.btn_4).setOnClickListener(this);
        view.findViewById(R.id.btn_5).setOnClickListener(this);
        view.findViewById(R.id.btn_6).setOnClickListener(this);
        view.findViewById(R.id.btn_7).setOnClickListener(this);
        view.findViewById(R.id.btn_8).setOnClickListener(this);
        view.findViewById(R.id.btn_9).setOnClickListener(this);
        view.findViewById(R.id.btn_0).setOnClickListener(this);
        view.findViewById(R.id.btn_del).setOnClickListener(this);

        // Fingerprint mode is used only when the setting is on and the sensor is READY.
        // refreshByCurrentState with the default FINGERPRINT starts scanning; otherwise PASS mode
        // cancels it.
        if (Prefs.isFingerprintSecurityEnabled() && FingerprintRepository.BiometricSensorState.READY == fingerprintRepository.getSensorState()) {
            refreshByCurrentState();
        } else {
            setCurrentState(State.PASS);
        }

        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(
                fingerprintRepository.onAuthResult()
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(result -> currentState == State.FINGERPRINT)
                        .doOnNext(result -> {
                            Log.d("EnterPasswordFragment", "Repository state " + result);
                            switch (result) {
                                case SUCCESS:
                                        // Cancelling after SUCCESS stops the sensor from producing
                                        // more results before the delayed start below.
                                        fingerprintRepository.cancel();
                                        lbFingerprint.setText(R.string.security_entry_fingerprintRecognized);
                                        lbFingerprint.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                                    break;
                                case WRONG_FINGERPRINT:
                                    lbFingerprint.setText(R.string.security_entry_wrongFingerprint);
                                    lbFingerprint.setTextColor(Utils.getAttrColor(requireContext(), R.attr.summa_red));
                                    break;

                                case WRONG_FINGERPRINT_TRY_AGAIN:
                                    lbFingerprint.setText(R.string.security_entry_issuesOnScanning);
                                    lbFingerprint.setTextColor(Utils.getAttrColor(requireContext(), R.attr.primaryTextColor));
                                    break;

                                // A temporary sensor lock falls back to PIN entry. The state
                                // change then makes both filters drop any later fingerprint
                                // results.
                                case TEMPORARY_LOCKED:
                                    fingerprintRepository.cancel();
                                    Toast.makeText(getContext(), R.string.security_entry_scanningTemporaryLocked, Toast.LENGTH_LONG).show();
                                    setCurrentState(State.PASS);
                                    break;
                            }
                        })
                        .debounce(result -> {
                            if (result == FingerprintRepository.ScanResultState.SUCCESS) {
                                return Observable.timer(250, TimeUnit.MILLISECONDS);
                            }
                            return Observable.timer(1250, TimeUnit.MILLISECONDS);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(result -> currentState == State.FINGERPRINT)
                        .subscribe(result -> {
                            Log.d("EnterPasswordFragment", "Repository second state " + result);
                            switch (result) {
                                case SUCCESS:
                                    startApp();
                                    break;
                                case WRONG_FINGERPRINT:
                                // After a failed scan has been shown long enough, the label
                                // returns to the neutral prompt.
                                case WRONG_FINGERPRINT_TRY_AGAIN:
                                    lbFingerprint.setTextColor(Utils.getAttrColor(requireContext(), R.attr.primaryTextColor));
                                    lbFingerprint.setText(R.string.security_entry_touchTheFingerprint);
                                    break;
                            }
                        })
        );
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StartAppHelper.logMessageByTimestampIfNeeded("EnterPasswordFragment onViewCreated", true);
    }

    @Override
    public void onDestroyView() {
        // Disposing the subscription stops the callbacks from touching destroyed views; cancel
        // stops the sensor.
        mCompositeDisposable.clear();
        fingerprintRepository.cancel();
        super.onDestroyView();
    }

    public void setCurrentState(State currentState) {
        this.currentState = currentState;
        refreshByCurrentState();
    }

    private void refreshByCurrentState() {
        switch (currentState) {
            case FINGERPRINT:
                fingerprintLt.setVisibility(View.VISIBLE);
                pinLt.setVisibility(View.INVISIBLE);
                // The use-PIN button is wired only when entering fingerprint mode.
                btnUsePin.setOnClickListener(v -> setCurrentState(State.PASS));
                fingerprintRepository.startAuth();
                btnCheck.setVisibility(View.GONE);
                tvTitle.setText(R.string.security_entry_fingerprintLabel);
                break;

            case PASS:
                pinLt.setVisibility(View.VISIBLE);
                fingerprintLt.setVisibility(View.INVISIBLE);
                fingerprintRepository.cancel();
                btnCheck.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.EnterPasswordTitle);
                break;

            default:
                fingerprintRepository.cancel();
                break;
        }
    }

    @Override
    public void onResume(){
        // Reloaded on every resume so a password changed elsewhere is used.
        pass = Prefs.getPreference("password_key", getActivityOverrided());
        super.onResume();
    }

    /**
     * Compares only input that passes validation. Keypad presses pass false so partial input stays
     * silent, and the check button passes true to show the error and mark the field.
     */
    private void checkPass(boolean withErrorDialog){
        if(etPass.validate()){
            if(pass.equals(etPass.getText().toString())){
                startApp();
            } else {
                if(withErrorDialog){
                    Utils.showInfoDialog(getActivityOverrided(), R.string.PasswordIncorrect);
                    etPass.setBackgroundResource(R.drawable.edit_text_failed);
                }
            }
        }
    }

    private void startApp(){
        StartAppHelper.logMessageByTimestampIfNeeded("EnterPasswordFragment startApp");
        Intent intent = new Intent(getActivityOverrided(), MainActivityNew.class);
        // CLEAR_TOP plus finish removes the lock screen from the back stack; the startApp extra
        // marks this launch for the main activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("startApp", true);
        startActivity(intent);
        getActivityOverrided().finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_check) {
            checkPass(true);
            return;
        }
        if (v.getId() == R.id.reset_password) {
            replaceFragment(new ResetPasswordFragment());
            return;
        }
        // Digit buttons append their digit and del removes the last character only when there is
        // one, e.g. "12" then 3 gives "123", then del gives "12". Each press is checked silently,
        // so a matching PIN opens the app without pressing check.
        String s = etPass.getText().toString();
        if (v.getId() == R.id.btn_1) {
            s += "1";
        } else if (v.getId() == R.id.btn_2) {
            s += "2";
        } else if (v.getId() == R.id.btn_3) {
            s += "3";
        } else if (v.getId() == R.id.btn_4) {
            s += "4";
        } else if (v.getId() == R.id.btn_5) {
            s += "5";
        } else if (v.getId() == R.id.btn_6) {
            s += "6";
        } else if (v.getId() == R.id.btn_7) {
            s += "7";
        } else if (v.getId() == R.id.btn_8) {
            s += "8";
        } else if (v.getId() == R.id.btn_9) {
            s += "9";
        } else if (v.getId() == R.id.btn_0) {
            s += "0";
        } else if (v.getId() == R.id.btn_del && s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        etPass.setText(s);
        etPass.validate();
        // Moves the cursor to the end after the text is replaced.
        etPass.setSelection(s.length());
        checkPass(false);
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("etPass", etPass.getText().toString());
        // The background id is kept so an incorrect-password marking survives recreation.
        bundle.putInt("etPassBgId", etPass.getCurrentBgId());
    }

    @Override
    public void restoreState(Bundle bundle) {
        etPass.setText(bundle.getString("etPass"));
        etPass.setCurrentBgId(bundle.getInt("etPassBgId"));
    }

    /**
     * FINGERPRINT shows the scanner layout and keeps scanning running; PASS shows the keypad and
     * cancels scanning.
     */
    private enum State {FINGERPRINT, PASS}
}

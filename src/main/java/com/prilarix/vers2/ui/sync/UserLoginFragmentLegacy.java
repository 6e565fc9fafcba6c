/*
 * Builds a sign-in screen with a login field, a password field, a sign-in button and a progress
 * bar, and sends button clicks through onCheckClick to login with the current texts of both
 * fields. In this class login only switches the screen into its busy state through
 * updateUiByExecuting. Both methods are protected, so a subclass can replace them.
 */
package com.prilarix.vers2.ui.sync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;

public class UserLoginFragmentLegacy extends MyFragment implements View.OnClickListener{

    private View btnSignIn;
    private MyEditText etLogin;
    private MyEditText etPass;
    private ProgressBar progressBar;

    /**
     * The layout is inflated without a parent, so the returned view is not attached to the
     * container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_login_activity, null);

        ((TextView)view.findViewById(R.id.title)).setText(R.string.UserLogin);

        etLogin = view.findViewById(R.id.login);
        etPass = view.findViewById(R.id.pass);

        etLogin.setNeedValidate(true);
        etPass.setNeedValidate(true);

        btnSignIn = view.findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(this);
        progressBar = view.findViewById(R.id.sign_in_progress_bar);

        return view;
    }

    @Override
    public void onClick(View v) {

        // Only the sign-in button has this fragment as its listener, but the id is still checked
        // before acting.
        if (R.id.btn_sign_in == v.getId()) {
            onCheckClick();
        }

    }

    private void onCheckClick() {
        login(etLogin.getText().toString(), etPass.getText().toString());
    }

    /**
     * True means a request is running: the button stops taking clicks and the bar shows. False
     * reverses this, and INVISIBLE keeps the bar's layout space, so the screen does not shift.
     */
    protected void updateUiByExecuting(boolean newValue) {
        btnSignIn.setClickable(!newValue);

        progressBar.setVisibility(newValue?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Only enters the busy state; the button and bar return to idle only through
     * updateUiByExecuting(false), which this class never calls.
     */
    protected void login(String login, String pass) {
        updateUiByExecuting(true);
    }
}

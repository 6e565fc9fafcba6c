/*
 * Shows a promo screen with an open button and a dismiss button. The dismiss button's label and
 * what it saves depend on whether the timestamp preference already held a value when the view was
 * created.
 */
package com.prilarix.vers2.ui;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.utils.Prefs;

/**
 * Promo screen for the "com.nortetro" store page, with a dismiss button whose effect depends on the
 * "SHOW_NORTETRO_APP_ADS_TIME2" preference.
 */
public class NortetroFragment extends MyFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nortetro, null);
        ((TextView) v.findViewById(R.id.title)).setText(getResources().getString(R.string.NortetroLine2));

        v.findViewById(R.id.btn_open).setOnClickListener(this);

        // This value is read once, when the view is built, and the lambda captures it, so
        // dismissing uses that value even if the preference changes in between.
        final Long longPre = Prefs.getPreferenceLong("SHOW_NORTETRO_APP_ADS_TIME2", getContext());

        TextView tvLater = v.findViewById(R.id.btn_later);
        if (longPre != null) {
            tvLater.setText(R.string.Close);
        }
        tvLater.setOnClickListener(v1 -> {
            // The first dismiss stores the current time plus one day (86,400,000 ms). If a value
            // was already stored, the "Close" path stores -2 instead.
            if (longPre != null) {
                Prefs.savePreferenceLong("SHOW_NORTETRO_APP_ADS_TIME2", -2L, getContext());
            } else {
                Prefs.savePreferenceLong("SHOW_NORTETRO_APP_ADS_TIME2", System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, getContext());
            }
            getActivity().onBackPressed();
        });
        return v;
    }

    private void openNortetroApp() {
            Uri marketUri = Uri.parse("market://details?id=" + "com.nortetro");
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // ActivityNotFoundException is thrown when no app on the device can handle the market
            // URI, and a toast is shown instead of crashing.
            try {
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivityOverrided(), R.string.CouldNotLaunchMarket, Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void onClick(View v) {
        // Only the open button is handled here; the dismiss button has its own listener set in
        // onCreateView.
        if (R.id.btn_open == v.getId()) {
            openNortetroApp();
        }
    }
}

/*
 * Edits the stored reminder time, which Prefs keeps as a database number string such as "2000",
 * shown as "20:00". onCreateView builds the screen and refreshByData fills it from Prefs. After
 * that, the checkbox listener and the time dialog keep selectedTime, checkedEnable and the text
 * field in step. The check button saves or clears the preference, asks RefreshWorkerManager to
 * refresh its worker, and leaves the screen. saveState and restoreState carry the same state
 * across recreation.
 */
package com.prilarix.vers2.ui.settings2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.sharedmodule.notification.RefreshWorkerManager;
import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyTimePicker;
import com.prilarix.vers2.myelements.Time;
import com.prilarix.vers2.ui.MainActivityNew;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.ui.PermissionHelper;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

public class ReminderFragment extends MyFragment implements View.OnClickListener {
    protected TextView tvTitle;
    private boolean checkedEnable = false;
    protected MyEditText etTime;
    protected CheckBox checkboxReminder;
    private RefreshWorkerManager refreshWorkerManager;

    public ReminderFragment() {
        // Built from the application instance, so the manager holds neither the fragment nor its
        // activity.
        refreshWorkerManager = new RefreshWorkerManager(MyApplication.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle onSaveState) {
        View v = inflater.inflate(R.layout.ver2_edit_reminder_time, null);

        tvTitle = v.findViewById(R.id.title);
        v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_check).setOnClickListener(this);

        etTime = v.findViewById(R.id.time);
        checkboxReminder = v.findViewById(R.id.checkbox_reminder);
        checkboxReminder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Reacts only to touches. The setChecked calls in refreshByData and restoreState also
            // fire this listener, and without the isPressed test they would wipe or reset the
            // time.
            if(buttonView.isPressed()) {
                checkedEnable = isChecked;
                if(!isChecked) {
                    etTime.setText("");
                    selectedTime = null;
                } else {
                    // Checking keeps any text already shown but always sets selectedTime to 20:00
                    // ("2000"). onCheckClick saves that value unless the dialog changes it.
                    if(etTime.getText().toString().isBlank()) etTime.setText("20:00");
                    selectedTime = Utils.getTimeByDatabaseNumberString("2000");
                }
                etTime.setEnabled(checkedEnable);

                // Asks for the notification permission as soon as the reminder is switched on.
                // onCheckClick checks again before saving.
                if(isChecked && !permissionHelper().hasNotificationsPermission()) {
                    permissionHelper().requestNotificationsPermissionIfNeeded(true);
                }
            }
        });

        etTime.setOnClickListener(this);
        etTime.setNeedValidate(true);
        tvTitle.setText(R.string.Reminder);
        refreshByData();
        return v;
    }


    private void refreshByData() {
        String time = Prefs.loadReminderTime();
        // null means no reminder is stored. The field is then disabled, the checkbox stays
        // unchecked and checkedEnable stays false.
        if(time != null) {
            selectedTime = Utils.getTimeByDatabaseNumberString(time);
            etTime.setText(selectedTime.getTimeToString());
            checkboxReminder.setChecked(true);
            checkedEnable = true;
        } else etTime.setEnabled(false);
    }

    /**
     * The time chosen for the reminder, or null when there is none. Utils converts it to and from
     * strings like "2000".
     */
    private Time selectedTime = null;
    @Override public void onClick(View v) {
        if(R.id.btn_check == v.getId()) {
            onCheckClick();
        } else if(R.id.time == v.getId()) {
            Dialog d = Utils.showTimeDialog(getActivityOverrided());
            final MyTimePicker timePicker = d.findViewById(R.id.time_picker);
            // The picker opens on the current selection.
            timePicker.setTime(selectedTime);
            d.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only Done copies the picked time into selectedTime and the field. Closing
                    // the dialog any other way leaves both unchanged.
                    selectedTime = timePicker.getTime();
                    etTime.setText(selectedTime.getTimeToString());
                    d.dismiss();
                }
            });
        }
    }

    private boolean validate() {
        return etTime.validate();
    }

    private PermissionHelper permissionHelper() {
        // Assumes the host is MainActivityNew. Any other activity makes this cast throw
        // ClassCastException.
        MainActivityNew activity = (MainActivityNew)getActivityOverrided();
        return activity.permissionHelper;
    }

    protected void onCheckClick() {
        // If the reminder is on but the permission is missing, this asks for it and stays on the
        // screen without saving. The user presses check again after granting.
        if(checkboxReminder.isChecked() && !permissionHelper().hasNotificationsPermission()) {
            permissionHelper().requestNotificationsPermissionIfNeeded(true);
            return;
        }

        // Unchecked stores null, so a later refreshByData finds no reminder and disables the
        // field.
        if(!checkboxReminder.isChecked()) {
            Prefs.saveReminderTime(null);

            refreshWorkerManager.refreshWorker();
            getActivityOverrided().onBackPressed();
            return;
        }

        // Invalid field text stops here and the screen stays open.
        if(!validate()) return;

        // When selectedTime is null, the previously stored value is kept, but the worker is still
        // refreshed and the screen closed.
        if(selectedTime != null) {
            Prefs.saveReminderTime(Utils.getTimeToDatabaseNumberString(selectedTime));
        }
        refreshWorkerManager.refreshWorker();
        getActivityOverrided().onBackPressed();
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putString("etTime", etTime.getText().toString());
        outState.putBoolean("checkedEnable", checkedEnable);
        // Saved as null when there is no selection, and restoreState then leaves selectedTime as
        // it is.
        outState.putString("selectedTime", selectedTime != null ? Utils.getTimeToDatabaseNumberString(selectedTime) : null);
        
        // Carries the field's current background id, which MyEditText tracks, across recreation.
        outState.putInt("etTimeBgId", etTime.getCurrentBgId());
    }

    @Override
    public void restoreState(Bundle outState) {
        etTime.setText(outState.getString("etTime"));
        checkedEnable = outState.getBoolean("checkedEnable");
        etTime.setEnabled(checkedEnable);
        String restoredTime = outState.getString("selectedTime");
        if(restoredTime != null) selectedTime = Utils.getTimeByDatabaseNumberString(restoredTime);

        // A programmatic change, so the listener's isPressed test skips it and leaves the restored
        // text and time intact.
        checkboxReminder.setChecked(checkedEnable);
        etTime.setCurrentBgId(outState.getInt("etTimeBgId"));
    }
}

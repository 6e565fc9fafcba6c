/*
 * Lets the user turn a reminder on or off and pick its time. The time is held as the Time object
 * selectedTime and stored through Prefs as a string, written with
 * Utils.getTimeToDatabaseNumberString and read back with getTimeByDatabaseNumberString. The
 * "checkbox" is an ImageView whose drawable is swapped, and its state lives only in checkedEnable.
 * The check button either clears the saved time and removes all reminders, or validates, saves the
 * time and restarts the reminder, and then navigates back.
 */
package com.prilarix.vers2.ui.settings2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.service.ReminderFirebaseService;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyTimePicker;
import com.prilarix.vers2.myelements.Time;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

public class ReminderActivity extends MyFragment implements View.OnClickListener {

	protected LinearLayout chEnableReminderLayout;

	protected MyEditText etTime;
	protected TextView tvTitle;

	/**
	 * Only an image; whether the reminder is on is tracked solely by checkedEnable.
	 */
	private ImageView checkboxEnable;

	private boolean checkedEnable = false;
	
	/**
	 * Null until a time is loaded or picked, and reset to null whenever the reminder is turned
	 * off.
	 */
	private Time selectedTime = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ver2_edit_reminder_time, null);

		tvTitle = ((TextView) v.findViewById(R.id.title));

		v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_check).setOnClickListener(this);

		etTime = v.findViewById(R.id.time);
		
		chEnableReminderLayout = v.findViewById(R.id.check_reminder);
		checkboxEnable = chEnableReminderLayout.findViewById(R.id.check_box);
		
		chEnableReminderLayout.setOnClickListener(this);
		etTime.setOnClickListener(this);
		
		etTime.setNeedValidate(true);

		tvTitle.setText(R.string.Reminder);

		refreshByData();

		return v;
	}

	private void refreshByData() {
		
		// A null stored time means no reminder is set, so the time field stays disabled.
		String reminderTime = Prefs.loadReminderTime();
		if (reminderTime == null) {
			
			etTime.setEnabled(false);
		}
		else {
			selectedTime = Utils.getTimeByDatabaseNumberString(reminderTime);
			etTime.setText(selectedTime.getTimeToString());		
			checkboxEnable.setImageResource(R.drawable.checkbox_on);
			checkedEnable = true;
		}	
	}


	@Override
	public void onClick(View v) {
		if (R.id.btn_check == v.getId()) {
			onCheckClick();
		}
		else if (R.id.check_reminder == v.getId()) {
			checkedEnable = !checkedEnable;
			// The drawable is swapped to match the flipped flag, because an ImageView has no
			// checked state of its own.
			checkboxEnable.setImageResource(checkedEnable ? R.drawable.checkbox_on : R.drawable.checkbox_off);

			if (!checkedEnable) {
				etTime.setText("");
				selectedTime = null;
			}
			
			etTime.setEnabled(checkedEnable);
		}
		else if (R.id.time == v.getId()) {
			// Clicking the time field opens a picker preset to the current selection; Done copies
			// the picked time into both selectedTime and the text.
			final Dialog dialog = Utils.showTimeDialog(getActivityOverrided());
			final MyTimePicker tp = ((MyTimePicker) dialog.findViewById(R.id.time_picker));
			tp.setTime(selectedTime);
			
			dialog.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedTime = tp.getTime();

					etTime.setText(selectedTime.getTimeToString());
					dialog.dismiss();
				}
			});
		}
	}
	

	private boolean validate() {
		// Only the text field is checked; selectedTime is always set together with that text.
		return etTime.validate();
	}
	
	protected void onCheckClick() {
		if (!checkedEnable) {
			// Disabling clears the saved time and removes the scheduled reminders through
			// ReminderFirebaseService.
			Prefs.saveReminderTime(null);			
			ReminderFirebaseService.removeAllReminders();
			getActivityOverrided().onBackPressed();
			return;
		}
		
		
		if (!validate()) {
			return;
		}
		
		// The time is converted to its stored string form before restartReminder is called.
		Prefs.saveReminderTime(Utils.getTimeToDatabaseNumberString(selectedTime));
		ReminderFirebaseService.restartReminder();
		getActivityOverrided().onBackPressed();
	}
	
	@Override
	public void saveState(Bundle outState) {
		outState.putString("etTime", etTime.getText().toString());
		outState.putBoolean("checkedEnable", checkedEnable);
		// Written only when a time exists; on restore a missing key becomes a null selectedTime.
		if (selectedTime != null) {
			outState.putString("selectedTime", Utils.getTimeToDatabaseNumberString(selectedTime));
		}
		
		outState.putInt("etTimeBgId", etTime.getCurrentBgId());
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState) {
		etTime.setText(savedInstanceState.getString("etTime"));
		checkedEnable = savedInstanceState.getBoolean("checkedEnable");
		String savedTime = savedInstanceState.getString("selectedTime");
		selectedTime = savedTime != null ? Utils.getTimeByDatabaseNumberString(savedTime) : null;
		// The field's enabled state and the checkbox image are restored from the flag, since the
		// saved text alone does not carry them.
		etTime.setEnabled(checkedEnable);
		checkboxEnable.setImageResource(checkedEnable ? R.drawable.checkbox_on : R.drawable.checkbox_off);
		
		etTime.setCurrentBgId(savedInstanceState.getInt("etTimeBgId"));
	}

}

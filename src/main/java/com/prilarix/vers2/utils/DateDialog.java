/*
 * Wraps DatePickerDialog in a DialogFragment. newInstance puts the start Calendar into the
 * arguments. onCreateDialog reads it back, or uses the current time when it is null, and keeps it
 * as mCalendar. The picker opens on that date, with the device dark theme when Utils reports a
 * dark theme. onDateSet writes the chosen day into that same Calendar and then calls the done
 * listener, which reads the result through getSelectedDate. Before onCreateDialog has run,
 * getSelectedDate returns null.
 */
package com.prilarix.vers2.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Wrapper for DatePickerDialog
 */
public class DateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private static final String KEY_CALENDAR="CALENDAR";
	
	public static DateDialog newInstance(Calendar calendar)
	{
		DateDialog dateDialog=new DateDialog();
		dateDialog.setArguments(new Bundle());
		dateDialog.getArguments().putSerializable(KEY_CALENDAR, calendar);
		return dateDialog;
	}
	
	private View.OnClickListener onDoneClickListener;
	
	public void setOnDoneClickListener(View.OnClickListener onDoneClickListener)
	{
		this.onDoneClickListener=onDoneClickListener;
	}
	
	private Calendar mCalendar;
	public Calendar getSelectedDate()
	{
		return mCalendar;
	}
	
	public DateDialog()
	{
	}
		
	@Override
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar datetime = (Calendar)getArguments().getSerializable(KEY_CALENDAR);
		
		if(datetime==null)
			datetime = Calendar.getInstance();
		
		this.mCalendar=datetime;
		
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
	
		// Theme 0 leaves the dialog on its context's default theme.
		return new DatePickerDialog(requireActivity(), Utils.isDarkTheme(requireActivity().getBaseContext()) ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : 0, this, year, month, day);
	}

	/**
	 * User clicks OK
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Month is zero-based, as in Calendar.MONTH; only year, month and day change, and the time
		// of day is kept.
		mCalendar.set(year, monthOfYear, dayOfMonth);
		
		if(onDoneClickListener!=null)
		{
			onDoneClickListener.onClick(view);
		}
	}
}

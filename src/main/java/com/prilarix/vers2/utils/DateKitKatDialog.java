/*
 * Same wrapper around DatePickerDialog as DateDialog, with no theme choice. The start Calendar
 * goes in through the arguments in newInstance. onCreateDialog falls back to now when it is null
 * and keeps it as mCalendar. onDateSet updates that Calendar in place, then calls the optional
 * done listener, which reads the date through getSelectedDate.
 */
package com.prilarix.vers2.utils;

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
public class DateKitKatDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener{

	private static final String KEY_CALENDAR="CALENDAR";
	
	public static DateKitKatDialog newInstance(Calendar calendar)
	{
		DateKitKatDialog dateDialog=new DateKitKatDialog();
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
	
	public DateKitKatDialog()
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
	
		// Uses getActivity, so it relies on the fragment being attached when the dialog is built.
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	/**
	 * User clicks OK
	 */

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The time-of-day fields of the Calendar stay as they were.
		mCalendar.set(year, monthOfYear, dayOfMonth);
		if(onDoneClickListener!=null)
		{
			onDoneClickListener.onClick(view);
		}
	}

}

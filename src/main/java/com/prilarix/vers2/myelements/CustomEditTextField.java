/*
 * Contract for the app's validating text inputs: toggling required checks, reading and setting
 * text, attaching suggestion adapters, and tracking the current background drawable id.
 */
package com.prilarix.vers2.myelements;

import android.text.Editable;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public interface CustomEditTextField
{
	public boolean validate();

	public void setText(CharSequence text, boolean handlePaste);

	public void setNeedValidate(boolean need);

	public void setText(CharSequence text);

	public Editable getText();

	public int getCurrentBgId();

	public void setAdapter(ArrayAdapter<String> adapter);

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener);

	public void setCurrentBgId(int backGreen);
}

/*
 * Autocomplete text field that shows its validation state through its background drawable:
 * default, green when filled, red when a required field is empty, gray when disabled. validate
 * runs on each change in text length and when focus leaves the field. setEnabled reruns it so that
 * the background follows the enabled state. Every background change passes through the overridden
 * setBackgroundResource, which keeps currentBgId equal to the drawable last applied.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.prilarix.R;

public class MyAutoCompleteEditText extends AppCompatAutoCompleteTextView implements CustomEditTextField
{

    private int backBlack = R.drawable.edit_text_def;
    private int backGreen = R.drawable.edit_text_applied;
    private int backRed = R.drawable.edit_text_failed;
    private int backGray = R.drawable.edit_text_disabled;
    private int currentBgId;
    private boolean needValidate = false;

    public MyAutoCompleteEditText(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
        // Autofill is turned off only on API 26 and later, where this flag exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);

        currentBgId = isEnabled() ? backBlack : backGray;
        setBackgroundResource(currentBgId);
    }

    private void updateViewImage()
    {
        setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only edits that change the length trigger validation, so replacing one character with
        // another does not.
        if(lengthBefore != lengthAfter) validate();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect rect)
    {
        if(!focused) validate();
        super.onFocusChanged(focused, direction, rect);
    }

    public boolean validate()
    {
        return validate(false);
    }

    /**
     * forceWhiteBack shows an empty required field with the default background instead of red.
     * setEnabled passes true, so enabling a blank required field does not mark it failed at once.
     * Whitespace-only text counts as empty. The method returns false only for an enabled,
     * required, empty field.
     */
    public boolean validate(boolean forceWhiteBack)
    {
        if(isEnabled()){
            if(needValidate){
                if(getText().length() == 0 || getText().toString().trim().length() == 0){
                    if(!forceWhiteBack) setBackgroundResource(backRed);
                    else setBackgroundResource(backBlack);
                    return false;
                }else{
                    setBackgroundResource(backGreen);
                    return true;
                }
            }else{
                if(getText().length() == 0 || getText().toString().trim().length() == 0){
                    setBackgroundResource(backBlack);
                    return true;
                }else{
                    setBackgroundResource(backGreen);
                    return true;
                }
            }
        }else{
            setBackgroundResource(backGray);
            return true;
        }
    }

    public void setNeedValidate(boolean need)
    {
        needValidate = need;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        validate(true);
        updateViewImage();
    }

    public int getCurrentBgId()
    {
        return currentBgId;
    }

    public void setAdapter(ArrayAdapter<String> data)
    {
        super.setAdapter(data);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        super.setOnItemClickListener(listener);
    }

    @Override
    public void setCurrentBgId(int res)
    {
        currentBgId = res;
        setBackgroundResource(currentBgId);
    }

    @Override
    public void setBackgroundResource(int res)
    {
        // Recording the id here keeps getCurrentBgId in step with validate, which sets backgrounds
        // through this method.
        currentBgId = res;
        super.setBackgroundResource(currentBgId);
    }
}

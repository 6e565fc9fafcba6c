/*
 * Text field whose background drawable shows its validation state: default, green when filled, red
 * when a required field is blank, and gray when disabled. Validation runs again when the text
 * changes, when focus leaves and when the enabled state changes; changes made through
 * setBackgroundResource also update currentBgId. updateViewImage chooses an optional right-side
 * icon, calculator or dots, and a press near the right edge while the calculator icon is on opens
 * a calculator dialog bound to this field.
 */
package com.prilarix.vers2.myelements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import com.prilarix.R;
import com.prilarix.vers2.ui.CalcDialog;
import com.prilarix.vers2.utils.Utils;

public class MyEditText extends AppCompatEditText implements CustomEditTextField {
    private int backBlack = R.drawable.edit_text_def;
    private int backGreen = R.drawable.edit_text_applied;
    private int backRed = R.drawable.edit_text_failed;
    private int backGray = R.drawable.edit_text_disabled;
    private boolean needValidate = false;
    private boolean needCalcImage = false;
    private boolean needDotsImage = false;
    private CalcDialog showCalculator = null;
        private Context context;

    /**
     * Icon size in pixels, used both for the icon bounds and for the width of the touch zone that
     * opens the calculator.
     */
    private int drawableSize;
    private int currentBgId;
        
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);

        this.context = context;


        // The disabled state is read once here; after that, setEnabled keeps the background
        // matched to it.
        currentBgId = (isEnabled()) ? backBlack:backGray;
        setBackgroundResource(currentBgId);
        
        drawableSize = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(context, R.attr.dim20px));
    }

    public void setNeedCalcImage(boolean needCalcImage) {
        this.needCalcImage = needCalcImage;
        updateViewImage();
    }

    public void setNeedDotsImage(boolean needDotsImage) {
        this.needDotsImage = needDotsImage;
        updateViewImage();
    }


    /**
     * The calculator icon wins over the dots when both are requested, and a disabled field shows
     * no icon; setBounds is needed because setCompoundDrawables uses the bounds as given.
     */
    private void updateViewImage() {

        if (needCalcImage && isEnabled()) {
            Drawable drawable = AppCompatResources.getDrawable(context,R.drawable.ic_calc);
            drawable.setBounds( 0,0,drawableSize,drawableSize);
            setCompoundDrawables(null, null, drawable, null);
            return;
        }

        if (needDotsImage && isEnabled()) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_baseline_more_horiz_24);
            drawable.setBounds( 0,0,drawableSize,drawableSize);
            setCompoundDrawables(null, null, drawable, null);
            return;
        }

        setCompoundDrawables(null, null, null, null);


    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // a press on the calculator icon at the right edge opens the calculator
        if (needCalcImage && isEnabled()) {
            // The zone reaches 1.5 icon widths in from the right edge; with a 40 px icon on a 500
            // px field, presses at x ≥ 440 count. Returning true on ACTION_DOWN keeps that press
            // from reaching the base text-editing handling.
            if (event.getX() >= getWidth() - drawableSize*1.5) {


                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    showCalc();
                    return true;
                }

            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);

        // Any replacement can change blankness, so validation is skipped only when no text
        // was replaced.
        if (before != 0 || count != 0)
            validate();

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Leaving the field marks a blank required field red; validation runs before the base
        // class handles the focus change.
        if (!focused)
            validate();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        
    }

    @Override
    public boolean validate() {
        return validate(false);
    }

    /**
     * The flush flag is ignored; the normal setText also triggers validation through
     * onTextChanged.
     */
    @Override
    public void setText(CharSequence text, boolean flush) {
        setText(text);
    }

    /**
     * Returns false only for an enabled, required, blank field, where blank means empty or
     * whitespace only, so "  " fails. With isForce, such a field shows the default background
     * instead of red; setEnabled uses this so that enabling does not flag an untouched field.
     */
    public boolean validate(boolean isForce) {
        if (!isEnabled()) {
            setBackgroundResource(backGray);
            return true;
        }

        if (needValidate) {
            if (getText().length() == 0 || getText().toString().trim().length()==0) {
                if (!isForce)
                    setBackgroundResource(backRed);
                else
                    setBackgroundResource(backBlack);
                
                return false;
            } else {
                setBackgroundResource(backGreen);
            }
            return true;
        }

        // Optional fields always pass; they turn green when not blank and show the default
        // otherwise.
        if (getText().length() != 0 && getText().toString().trim().length()!=0) {

            setBackgroundResource(backGreen);
        } else {
            setBackgroundResource(backBlack);
        }
        
        return true;
        
    }
    
    @Override
    public void setNeedValidate(boolean needValidate) {
        this.needValidate = needValidate;
    }

    @Override
    public void setAdapter(ArrayAdapter<String> adapter) {
        
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        

        // The icon is refreshed here too, because updateViewImage hides it while the field is
        // disabled.
        validate(true);
        updateViewImage();
    }

    @Override
    public int getCurrentBgId() {
        return currentBgId;
    }

    @Override
    public void setCurrentBgId(int id) {
        currentBgId = id;
        setBackgroundResource(id);
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        currentBgId = resId;
        super.setBackgroundResource(resId);
    }

    public boolean isShowingCalc() {
        // возвращаем показан ли и не null ли
        return (showCalculator != null) && showCalculator.isShowing();
    }

    public void saveCalcData() {
        // если показан и не null, то сохраняем результаты калькулятора
        if (isShowingCalc())
            showCalculator.saveCalcData();

    }

    /**
     * Each call opens a new dialog through Utils.showCalculator, replaces the stored reference,
     * and loads the dialog's saved data.
     */
    public void showCalc() {
        // показать калькулятор

        showCalculator = Utils.showCalculator(context, this);
        showCalculator.loadCalcData();
    }
}

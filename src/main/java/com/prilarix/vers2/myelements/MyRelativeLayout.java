/*
 * Container whose background shows whether its selector children are filled in, using the same
 * four drawables as MyEditText. validate looks up the children with ids selector_image and
 * selector_text on each call. It fails when a required image is missing or a required text is
 * blank, and it paints red, green, default or gray to match. setEnabled runs validation again in
 * forced mode, which shows the default rather than red for an incomplete selector.
 */
package com.prilarix.vers2.myelements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilarix.R;

public class MyRelativeLayout extends RelativeLayout {
    private int backBlack = R.drawable.edit_text_def;
    private int backGreen = R.drawable.edit_text_applied;
    private int backRed = R.drawable.edit_text_failed;
    private int backGray = R.drawable.edit_text_disabled;
    private boolean needValidateIcon = false;
    private boolean needValidateText = false;
    private ImageView icon;
    private TextView text;

    private int currentBgId;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        currentBgId = backBlack;
        setBackgroundResource(currentBgId);
    }

    public boolean validate() {
        return validate(false);
    }

    /**
     * A disabled layout always passes and turns gray. The image is checked before the text, and
     * either failure returns false at once. The children are looked up without a null check, so
     * each one must exist whenever its flag is set.
     */
    public boolean validate(boolean isForce) {
        if (!isEnabled()) {
            setBackgroundResource(backGray);
            return true;
        }

        icon = findViewById(R.id.selector_image);
        text = findViewById(R.id.selector_text);

        if (needValidateIcon && icon.getDrawable() == null) {
            if (!isForce)
                setBackgroundResource(backRed);
            else
                setBackgroundResource(backBlack);

            return false;
        }
        
        if (needValidateText && ((text.getText().length() == 0 || text.getText().toString().trim().length()==0))) {
            if (!isForce)
                setBackgroundResource(backRed);
            else
                setBackgroundResource(backBlack);

            return false;
        }
        
        // Green is set only when some check is required; otherwise the background is left as it
        // was, except that a leftover disabled gray returns to the default.
        if (needValidateIcon || needValidateText) {
            setBackgroundResource(backGreen);
        } else if (currentBgId == backGray) {
            setBackgroundResource(backBlack);
        }

        return true;
        
    }

    /**
     * The flags take effect on the next validate call; this setter does not repaint.
     */
    public void setNeedValidate(boolean needValidateIcon, boolean needValidateText) {
        this.needValidateIcon = needValidateIcon;
        this.needValidateText = needValidateText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        
        validate(true);
    }

    /**
     * Returns the drawable last applied through setBackgroundResource, which is what validate
     * compares against backGray.
     */
    public int getCurrentBgId() {
        return currentBgId;
    }

    public void setCurrentBgId(int id) {
        currentBgId = id;
        setBackgroundResource(id);
    }
    
    @Override
    public void setBackgroundResource(int resId) {
        currentBgId = resId;
        super.setBackgroundResource(resId);
    }
}

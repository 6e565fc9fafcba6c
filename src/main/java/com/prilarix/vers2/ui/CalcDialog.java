/*
 * A small calculator dialog that edits an amount as text and hands back the result. Digits build
 * the current number in mainSum; an operator moves it into topSum and records lastMatSign, or
 * first folds an existing pair into topSum. Equals and OK compute topSum op mainSum, rounded to
 * two decimals. Every change passes through updateFields, which redraws both displays and resets
 * to "e" if a value leaves the allowed pattern. OK writes the result to the EditText given at
 * construction, or else passes it to the listener, then dismisses.
 */
package com.prilarix.vers2.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.utils.OnActionCompleted;
import com.prilarix.vers2.utils.Utils;

public class CalcDialog extends MyDialog implements View.OnClickListener {

    enum MathSign {
        DIVIDE, // /
        MULTIPLE, // *
        PLUS, // +
        MINUS // -
    }

    /**
     * Operands kept from the last chained calculation in newSign.
     */
    private double sum1;
    private double sum2;
    private MathSign lastMatSign;

    private View btn0;
    private View btn1;
    private View btn2;
    private View btn3;
    private View btn4;
    private View btn5;
    private View btn6;
    private View btn7;
    private View btn8;
    private View btn9;
    private View btnPoint;
    private View btnDel;
    private View btnClear;

    private View btnPlus;
    private View btnMinus;
    private View btnDivide;
    private View btnMult;

    private View btnEqually;

    private TextView tvMain;
    private TextView tvTop;

    /**
     * The number being typed, and the left operand waiting for an operator; null means that
     * display is empty.
     */
    private String mainSum;
    private String topSum;

    private EditText myEditText;
    private OnActionCompleted<String> listener;

    /**
     * Allowed amount text: optional leading minus, up to 10 integer digits and at most 2 decimals.
     * For example "-12.5" matches, but "1.234" and an 11-digit number do not.
     */
    private String regExp = "(\\-)?\\d{0,10}([.]\\d{0,2})?";

    /**
     * EditText mode: onCreate copies the field's text into the calculator if it is non-empty, and
     * OK writes the result back into it.
     */
    public CalcDialog(Context context, EditText pMyEditText) {
        super(context);
        myEditText = pMyEditText;
    }
    /**
     * Listener mode: starts from the given sum and reports the result via the listener on OK.
     */
    public CalcDialog(Context context, String alreadyCalculatedSum, OnActionCompleted<String> listener) {
        super(context);
        mainSum = alreadyCalculatedSum;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ver2_calculator);

        btn0 = findViewById(R.id.btn_0);
        btn1 = findViewById(R.id.btn_1);
        btn2 = findViewById(R.id.btn_2);
        btn3 = findViewById(R.id.btn_3);
        btn4 = findViewById(R.id.btn_4);
        btn5 = findViewById(R.id.btn_5);
        btn6 = findViewById(R.id.btn_6);
        btn7 = findViewById(R.id.btn_7);
        btn8 = findViewById(R.id.btn_8);
        btn9 = findViewById(R.id.btn_9);
        btnPoint = findViewById(R.id.btn_point);
        btnDel = findViewById(R.id.btn_del);
        btnClear = findViewById(R.id.btn_clear);

        btnMult = findViewById(R.id.btn_multiply);
        btnDivide = findViewById(R.id.btn_divide);
        btnPlus = findViewById(R.id.btn_plus);
        btnMinus = findViewById(R.id.btn_minus);

        btnEqually = findViewById(R.id.btn_equally);

        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);

        btnPoint.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        btnMult.setOnClickListener(this);
        btnDivide.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
        btnMinus.setOnClickListener(this);

        btnEqually.setOnClickListener(this);

        tvMain = findViewById(R.id.tv_main);
        tvTop = findViewById(R.id.tv_top);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Runs before updateFields so a non-empty field overrides any earlier value of mainSum.
        if (myEditText != null && !myEditText.getText().toString().isEmpty())
            mainSum = myEditText.getText().toString();

        updateFields();
    }

    /**
     * Builds the operator label shown after topSum on the top display.
     */
    private String getSignByType(MathSign sign) {
        switch (sign) {
            case PLUS:
                return "+";
            case MINUS:
                return "-";
            case DIVIDE:
                return "/";
            case MULTIPLE:
                return "*";
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_0 == v.getId()) {
            addSymbol("0");
            return;
        }
        if (R.id.btn_1 == v.getId()) {
            addSymbol("1");
            return;
        }

        if (R.id.btn_2 == v.getId()) {
            addSymbol("2");
            return;
        }

        if (R.id.btn_3 == v.getId()) {
            addSymbol("3");
            return;
        }
        if (R.id.btn_4 == v.getId()) {
            addSymbol("4");
            return;
        }
        if (R.id.btn_5 == v.getId()) {
            addSymbol("5");
            return;
        }
        if (R.id.btn_6 == v.getId()) {
            addSymbol("6");
            return;
        }
        if (R.id.btn_7 == v.getId()) {
            addSymbol("7");
            return;
        }
        if (R.id.btn_8 == v.getId()) {
            addSymbol("8");
            return;
        }
        if (R.id.btn_9 == v.getId()) {
            addSymbol("9");
            return;
        }
        if (R.id.btn_point == v.getId()) {
            addSymbol(".");
            return;
        }
        if (R.id.btn_del == v.getId()) {
            delSymbol();
            return;
        }
        if (R.id.btn_clear == v.getId()) {
            clearAllSymbols();
            return;
        }
//-------------------------------
        if (R.id.btn_divide == v.getId()) {
            newSign(MathSign.DIVIDE);
            return;
        }

        if (R.id.btn_multiply == v.getId()) {
            newSign(MathSign.MULTIPLE);
            return;
        }
        if (R.id.btn_minus == v.getId()) {
            newSign(MathSign.MINUS);
            return;
        }
        if (R.id.btn_plus == v.getId()) {
            newSign(MathSign.PLUS);
            return;
        }
        if (R.id.btn_equally == v.getId()) {
            equally();
            return;
        }
        if (R.id.btn_ok == v.getId()) {

            // Resolves any pending operation first, so "5 + 3" then OK delivers 8.
            equally();

            if (mainSum != null && !"-".equals(mainSum)) {
                // Every minus character is removed, so a result of -8 is delivered as 8; a lone
                // "-" or empty display delivers nothing.
                mainSum = mainSum.replaceAll("-", "");
                if (myEditText != null) {
                    myEditText.setText(mainSum);
                    myEditText.setSelection(mainSum.length());
                } else if (listener != null)
                    listener.onCompleted(mainSum);
            }

            CalcDialog.this.dismiss();
            return;
        }
        if (R.id.btn_cancel == v.getId()) {
            CalcDialog.this.dismiss();
        }

    }

    /**
     * Set after a successful equals so the next digit starts a new number instead of appending to
     * the result; delete and operator keys keep the result.
     */
    private boolean afterEqually = false;

    /**
     * Removes the last typed character. If only one character is left while an operator is
     * pending, the left operand comes back: top "5", +, main "3" becomes main "5" with no
     * operator.
     */
    private void delSymbol() {
        if (afterEqually) afterEqually = false;
        if (mainSum == null && topSum == null) {
            tvMain.setText(null);
            return;
        }
        if (mainSum != null && mainSum.length() > 0) {
            if (mainSum.length() == 1) {
                if (lastMatSign != null) {
                    mainSum = topSum;
                    topSum = null;
                    lastMatSign = null;
                } else mainSum = null;
            } else mainSum = mainSum.substring(0, mainSum.length() - 1);
        } else if (topSum != null && topSum.length() > 0) {
            mainSum = topSum;
            topSum = null;
            lastMatSign = null;
        }

        updateFields();
    }

    private void clearAllSymbols() {
        mainSum = null;
        topSum = null;
        lastMatSign = null;
        updateFields();
    }

    /**
     * Shows the integer part through the shared decimal format and appends the raw text from the
     * point on, so a typed "1234.5" keeps its ".5" and a trailing "12." keeps its point. Text that
     * cannot be parsed, such as a lone "-", throws NumberFormatException and is shown as typed.
     */
    private void updateFields() {
        String ms = mainSum;
        String ts = topSum;

        if (ms != null)
            try {
                double d;
                if (ms.indexOf(".") > -1)
                    d = Double.parseDouble(ms.substring(0, ms.indexOf(".")));
                else d = Double.parseDouble(ms);

                ms = Utils.getDecimalFormat3CharTrimZeros().format(d);
                if (mainSum.indexOf(".") > -1) {
                    ms += mainSum.substring(mainSum.indexOf("."));
                }
            } catch (NumberFormatException e) {
            }

        if (ts != null)
            try {
                double d;
                if (ts.indexOf(".") > -1)
                    d = Double.parseDouble(ts.substring(0, ts.indexOf(".")));
                else d = Double.parseDouble(ts);

                ts = Utils.getDecimalFormat3CharTrimZeros().format(d);
                if (topSum.indexOf(".") > -1) ts += topSum.substring(topSum.indexOf("."));

            } catch (NumberFormatException e) {
            }

        tvMain.setText(ms);

        if (ts != null) tvTop.setText(ts + " " + getSignByType(lastMatSign));
        else tvTop.setText(null);

        // If either value fails the pattern, for example after a calculation, the whole state is
        // cleared and "e" is shown.
        if ((mainSum == null || mainSum.matches(regExp))
                && (topSum == null || topSum.matches(regExp))) {
            ((ViewGroup) tvMain.getParent()).invalidate();
            ((ViewGroup) tvTop.getParent()).invalidate();
        } else {
            mainSum = null;
            topSum = null;
            lastMatSign = null;
            tvMain.setText("e");
            tvTop.setText(null);
            ((ViewGroup) tvMain.getParent()).invalidate();
            ((ViewGroup) tvTop.getParent()).invalidate();
        }
    }

    /**
     * Appends one digit, point or leading minus to mainSum. A second point, or a point as the
     * first character or right after a lone minus, is ignored; in that case an empty string is
     * turned back to null.
     */
    private void addSymbol(String symbol) {
        if (afterEqually) {
            mainSum = null;
            afterEqually = false;
        }
        if (mainSum == null) mainSum = "";

        if ((mainSum.indexOf(".") != -1 && ".".equals(symbol))
                || ((mainSum.length() == 0 || mainSum.equals("-")) && ".".equals(symbol))) {
            if (mainSum.isEmpty()) mainSum = null;
            return;
        }

        // A symbol that would break the pattern, such as a third decimal, is dropped silently; the
        // display is still redrawn.
        if (((mainSum + symbol).matches(regExp))) {
            mainSum += symbol;
        }
        updateFields();
    }

    /**
     * Нажали кнопку сложить/вычесть/ и тд
     */
    private void newSign(MathSign matSign) {
        // Handles the operator keys in order: minus on an empty display starts a negative number;
        // with no current number a pending operator is swapped ("5 +" then * gives "5 *"); with
        // both operands pending it chains ("2 + 3" then * gives top "5" and *); otherwise the
        // current number moves to the top display.
        if (afterEqually) afterEqually = false;
        // если дисплей пуст и при этом нажали минус, то
        // в мэйнSum вводим минус
        if (mainSum == null && topSum == null && matSign == MathSign.MINUS) {
            addSymbol("-");
            return;
        }
        if (mainSum == null) {
            if (lastMatSign != null) {
                lastMatSign = matSign;
            }
        } else if (topSum != null && !mainSum.isBlank() && lastMatSign != null) {
            // A blank top value counts as zero.
            sum1 = topSum.isBlank() ? 0 : Double.parseDouble(topSum);
            sum2 = Double.parseDouble(mainSum);

            topSum = calculate(sum1, sum2, lastMatSign);
            mainSum = null;
            lastMatSign = matSign;
        } else if (!"-".equals(mainSum)) {
            // если n был на главном дисплее, то n пишем в верхний дисплей + меняем знак
            topSum = mainSum;
            lastMatSign = matSign;
            mainSum = null;
        }

        updateFields();
    }

    /**
     * Does nothing unless both operands are non-blank, the current number is not a lone minus and
     * an operator is pending; a no-op leaves afterEqually as it was. Example: top "7", /, main "2"
     * gives main "3.5".
     */
    private void equally() {
        if (!"-".equals(mainSum)
                && topSum != null && !topSum.isBlank() && mainSum != null && !mainSum.isBlank() &&
                lastMatSign != null) {
            mainSum = calculate(Double.parseDouble(topSum), Double.parseDouble(mainSum), lastMatSign);

            topSum = null;
            lastMatSign = null;

            updateFields();
            afterEqually = true;
        }
    }

    /**
     * Rounds to two decimals by scaling by 100: 10 / 3 gives 333.33, which rounds to 333 and
     * becomes 3.33.
     */
    private String calculate(double d1, double d2, MathSign matSign) {
        double execRes = 0.0d;
        switch (matSign) {
            case DIVIDE: {
                execRes = d1 / d2;
                break;
            }
            case MULTIPLE: {
                execRes = d1 * d2;
                break;
            }
            case PLUS: {
                execRes = d1 + d2;
                break;
            }
            case MINUS: {
                execRes = d1 - d2;
                break;
            }
        }

        // Math.round turns an infinite quotient such as 5 / 0 into the largest long, so the result
        // is a 17-digit number that fails the pattern and ends as "e".
        execRes = (Math.round(execRes * 100) / 100.0d);
        // так что бы не было .0 в конце
        if ((execRes - (long)execRes) == 0.0d) {
            // Whole results print through long, so 2.5 * 2 gives "5" rather than "5.0".
            return String.valueOf((long)execRes);
        } else {
            // Non-whole values of ten million or more print in exponent form, for example
            // "1.23456785E7", which fails the pattern and ends as "e".
            return String.valueOf(execRes);
        }
    }

    /**
     * Stores the current operands and operator in preferences for loadCalcData to restore.
     */
    public void saveCalcData() {
        Preferences.getInstance().setCalcData(new CalcData(topSum,lastMatSign,mainSum));
    }

    /**
     * Restores a saved state once, then clears the stored copy. It calls updateFields, so it needs
     * the views bound in onCreate.
     */
    public void loadCalcData() {
        CalcData calcData = Preferences.getInstance().getCalcData();
        if (calcData != null) {
            mainSum = calcData.mainSum;
            lastMatSign = calcData.lastMatSign;
            topSum = calcData.topSum;
            updateFields();
            Preferences.getInstance().setCalcData(null);
        }
    }

    /**
     * Inner snapshot of the calculator state passed to and from preferences.
     */
    public class CalcData {
        public String topSum;
        public MathSign lastMatSign;
        public String mainSum;

        public CalcData(String topSum,MathSign lastMatSign,String mainSum){
            this.topSum = topSum;
            this.lastMatSign = lastMatSign;
            this.mainSum = mainSum;
        }
    }
}

/*
 * Binds an Arrear row: finds the linked account and its currency, computes the outstanding amount,
 * and shows it unsigned with a color and a type label chosen by its sign. The adapter supplies the
 * colors through getColors.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

@Deprecated
public abstract class ArrearVH extends RecyclerView.ViewHolder implements IBind {

    private TextView summa;
    private TextView name;
    private TextView type;
    private TextView date;

    public ArrearVH(View v) {
        super(v);

        summa = v.findViewById(R.id.summa);
        name = v.findViewById(R.id.name);
        type = v.findViewById(R.id.type);
        date = v.findViewById(R.id.date);
    }

    @Override
    public void bind(Object object, int position) {
        Arrear arrear = (Arrear) object;
        // The currency is reached through the account rather than the arrear itself, so the
        // arrear's account id has to resolve to an account.
        Account currentAccount = (Account) new DataSourceAccountsCover().getAccountById(
                MyApplication.getInstance(), arrear.getAccountId());
        Currency currency = (Currency) DataSource
                .getInstance(MyApplication.getInstance()).getRecordById(
                        "table_currency",
                        currentAccount.getCurrencyId());

        // The check truncates toward zero: 0.004 gives 0.4, then 0, and -0.009 gives -0.9, then 0,
        // so both become settled, while 0.01 stays.
        double sum = arrear.getBalance() + arrear.getValueChanged();
        // amounts below one cent count as settled
        if((int)(sum * 100) == 0){
            sum = 0;
        }

        // Positive sums turn red, zero turns black, and negative sums keep the green default.
        int color = getColors().summaColorGreen;

        if (sum > 0){
            color = getColors().summaColorRed;
        } else if (sum == 0) {
            color = getColors().summaColorBlack;
        }

        // Only the magnitude is shown; the sign is carried by the color and the type label, which
        // is empty when settled.
        summa.setText(Utils.getDecimalFormat3Char().format(Math.abs(sum)) + " " + currency.getShortName());
        name.setText(arrear.getName());
        this.type.setText(sum == 0 ? "" : Utils.getTypeArrearsEditName(sum, MyApplication.getInstance()));
        date.setText(DateUtils.getDateToString(arrear.getDate()));
        summa.setTextColor(color);
    }

    /**
     * Answered by the adapter with its shared Colors instance.
     */
    abstract public ConnectRVAdapter.Colors getColors();
}

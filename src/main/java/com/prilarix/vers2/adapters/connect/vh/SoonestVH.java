/*
 * Binds one upcoming occurrence of a planned operation. The account, currency and operation arrive
 * already resolved inside the SoonestOperation, and only the category is read from DataSource.
 * Sign, category label and colours follow the same rules as the planning row: source 1 is a
 * transfer, and for source 0 type 1 is income. The shown date is the occurrence's modified date,
 * coloured red once it lies before today.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public abstract class SoonestVH extends RecyclerView.ViewHolder implements IBind {

    public ImageView icAccount;
    public TextView summa;
    public TextView name;
    public TextView category;
    public TextView date;

    public SoonestVH(View itemView) {
        super(itemView);
        icAccount = itemView.findViewById(R.id.ic_purse);
        summa = itemView.findViewById(R.id.summa);
        name = itemView.findViewById(R.id.name);
        category = itemView.findViewById(R.id.category);
        date = itemView.findViewById(R.id.date);
    }

    @Override
    public void bind(Object object, int position) {
        // The object must be a SoonestOperation. Its nested operation, account and currency are
        // each dereferenced below, so all must be present.
        SoonestOperation soonestOperation = (SoonestOperation) object;

        PlanningOperation planningOperation = soonestOperation.getPlanningOperation();

        Account account = soonestOperation.getAccount();

        Currency currency = soonestOperation.getCurrency();

        DataSource ds = DataSource.getInstance();

        Category mCategory = null;

        // The category lookup happens only for source 0; otherwise the Transfer string is shown.
        if (planningOperation.getSource() == 0) {
            mCategory = (Category) ds.getRecordById("table_category", planningOperation.getCategoryId());
        }

        String sign = "";

        // A minus sign is added for transfers and for every type other than 1, so type 1 under a
        // non-transfer source is the only unsigned case.
        if (planningOperation.getSource() == 1 || 1 != planningOperation.getType()) {//transfer or expense
            sign = "-";
        }


        icAccount.setImageResource(Utils.getImageResId(account.getIcon()));






        summa.setText(sign + Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " " + currency.getShortName());
        name.setText(planningOperation.getName());
        category.setText(mCategory != null ? mCategory.getName() : MyApplication.getInstance().getResources().getString(R.string.Transfer));

        if (planningOperation.getSource() == 1) {
            category.setTextColor(getColors().categoryColorTransfer);
            summa.setTextColor(getColors().summaColorExpense);
        } else {
            if (1 == planningOperation.getType())category.setTextColor(getColors().categoryColorIncomeTransaction);//income
             else category.setTextColor(getColors().categoryColorExpenseTransaction);//expense
            summa.setTextColor(1 == planningOperation.getType() ?
                    getColors().summaColorIncome : getColors().summaColorExpense);
        }




        // The date comes from the occurrence's getDateModified, not from
        // planningOperation.getDate().
        date.setText(DateUtils.getDateToString(soonestOperation.getDateModified()));

        boolean outOfDate = Utils.getTodayInMillis() > soonestOperation.getDateModified();

        // Red when the value from Utils.getTodayInMillis() is greater than the occurrence date;
        // equal or later dates are blue.
        date.setTextColor(outOfDate ? getColors().dateColorRed : getColors().dateColorBlue);
    }

    /**
     * Colour palette supplied by the adapter.
     */
    public abstract ConnectRVAdapter.Colors getColors();
}

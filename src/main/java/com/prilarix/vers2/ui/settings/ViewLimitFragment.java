/*
 * Shows one budget limit read by the "id" argument. A limit is displayed in one of two shapes. If
 * it has a first account id, it shows the accounts' names and uses the currency of that account.
 * Otherwise, if it has both a category and a currency, it shows those two. The sum label, the
 * visible layout rows and the date rows all follow from that choice and from the limit type. Data
 * is reloaded in onResume, and the edit and remove buttons work like the currency screen, passing
 * the id or the loaded Limit on.
 */
package com.prilarix.vers2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public class ViewLimitFragment extends MyFragment implements View.OnClickListener {

    private TextView title;
    private TextView summa;
    private TextView typeLimit;
    private TextView purse;
    private TextView category;
    private TextView currency;
    private TextView dateFrom;
    private TextView dateTo;
    private TextView description;
    private View dateFromLayout;
    private View dateToLayout;

    private long id;
    private Limit limit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ver2_view_limit_activity, null);

        title = view.findViewById(R.id.title);
        summa = view.findViewById(R.id.summa);
        typeLimit = view.findViewById(R.id.type_limit);
        purse = view.findViewById(R.id.purse);
        category = view.findViewById(R.id.category);
        currency = view.findViewById(R.id.currency);
        dateFrom = view.findViewById(R.id.date_from);
        dateTo = view.findViewById(R.id.date_to);
        description = view.findViewById(R.id.description);

        dateFromLayout = view.findViewById(R.id.date_from_layout);
        dateToLayout = view.findViewById(R.id.date_to_layout);

        View btn = view.findViewById(R.id.btn_edit);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        btn = view.findViewById(R.id.btn_remove);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        refreshByData();
        super.onResume();
    }

    private void refreshByData(){
        Bundle bundle = getArguments();
        id = bundle.getLong("id", -1);
        limit = (Limit) DataSource.getInstance(getActivityOverrided()).getRecordById("table_limits", id);
        title.setText(limit.getName());

        // tmpCurrency is only loaded in the category branch below. The later branch that reads its
        // name repeats the same condition, so the two if-chains must keep identical tests or that
        // read would meet null.
        Currency tmpCurrency = null;
        // An account-based limit takes priority: when both an account and a category are set, only
        // the account form is shown.
        if (limit.getFirstAccountId()>0){
            // The amount is formatted with three-char decimal format and followed by the short
            // name of the first account's currency, e.g. "1500 USD".
            summa.setText(Utils.getDecimalFormat3Char().format(limit.getSum()) + " " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(limit.getFirstAccountId(),getActivityOverrided()));
        } else if (limit.getCategoryId()>0 && limit.getCurrencyId()>0) {
            tmpCurrency = (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", limit.getCurrencyId());
            summa.setText(Utils.getDecimalFormat3Char().format(limit.getSum()) + " " + tmpCurrency.getShortName());
        }
        typeLimit.setText(Utils.getTypeLimiName(limit.getTypeLimit(), getActivityOverrided()));

        if (limit.getFirstAccountId()>0){
            final StringBuilder stringBuilder = new StringBuilder();
            Account tmpAccount;
            // Each account id is looked up separately, and the names are joined with ", " by
            // adding the separator only once the builder is non-empty.
            for (Long id : limit.getAccountIds()) {
                if (stringBuilder.length()>0) stringBuilder.append(", ");
                tmpAccount =(Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), id);
                stringBuilder.append(tmpAccount.getName());
            }
            purse.setText(stringBuilder.toString());

            // getView() is usable here because onResume runs after onCreateView has returned the
            // layout.
            getView().findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.category_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.currency_layout).setVisibility(View.GONE);
        }else if (limit.getCategoryId()>0 && limit.getCurrencyId()>0){
            currency.setText(tmpCurrency.getName());
            category.setText(Utils.getFullCategoriesName(limit.getCategoryId()));

            getView().findViewById(R.id.account_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.currency_layout).setVisibility(View.VISIBLE);
        }

        // Only the "LimitForPeriod" type has its own from/to dates. Every other type hides both
        // date rows.
        if ("LimitForPeriod".equals(limit.getTypeLimit())){
            dateFrom.setText(DateUtils.getDateToString(limit.getDateFrom()));
            dateTo.setText(DateUtils.getDateToString(limit.getDateTo()));
        }else {
            dateFromLayout.setVisibility(View.GONE);
            dateToLayout.setVisibility(View.GONE);
        }

        description.setText(limit.getDescription());
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_edit == v.getId()){
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("action", "edit");
            // The edit fragment is created with false and gets the id and the "edit" action
            // through the Intent.
            replaceFragment(CreateOrEditLimitFragment.newInstance(false),intent);
        }else if (R.id.btn_remove == v.getId()){
            // The dialog receives the Limit object loaded in the last refresh, not only its id.
            Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionLimit, limit);
        }
    }
}

/*
 * Shows one currency record picked by the "id" fragment argument: its name, its short name and the
 * comma-joined names of the accounts that use it, with edit and remove buttons. onCreateView binds
 * the views once, and refreshByData reloads the record from the DataSource singleton on every
 * onResume, so the screen shows current values after returning from another fragment. Edit passes
 * the same id with action "edit" to the create-or-edit fragment. Remove hands the loaded record to
 * the shared removal dialog.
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
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.Analytics;

public class ViewCurrencyFragment extends MyFragment implements View.OnClickListener {

    private TextView title;
    private TextView shortName;
    private TextView usedIn;

    private long id;
    private Currency currency;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ver2_view_currency_activity, null);

        title = view.findViewById(R.id.title);
        shortName = view.findViewById(R.id.short_name);
        usedIn = view.findViewById(R.id.used_in);

        View btn = view.findViewById(R.id.btn_edit);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        btn = view.findViewById(R.id.btn_remove);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.sendEvent(Analytics.ScreenEvent.ViewCurrency);
    }

    private void refreshByData(){
        Bundle bundle = getArguments();
        // The fragment needs an arguments Bundle, since getArguments() returns null when none was
        // set. A missing "id" key falls back to -1.
        id = bundle.getLong("id", -1);
        currency = (Currency)DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", id);
        title.setText(currency.getName());
        shortName.setText(currency.getShortName());

        // The account names are joined with ", ", so ["Cash", "Card"] becomes "Cash, Card".
        String tmpUsedIn = String.join(", ", DataSource.getInstance(getActivityOverrided()).getCurrencyUsedInAccountNames(currency.getId()));
        // With no accounts the text is left alone and keeps whatever the layout set, instead of
        // being cleared to an empty string.
        if (tmpUsedIn.length()>0)  {
            usedIn.setText(tmpUsedIn);
        }
    }

    @Override
    public void onResume() {
        // The data is loaded before super.onResume(), so the views are filled by the time the
        // fragment counts as resumed.
        refreshByData();
        super.onResume();
    }




    @Override
    public void onClick(View v) {
        if (R.id.btn_edit == v.getId()){
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("action", "edit");
            // The edit screen receives the id through the Intent extras, not through this
            // fragment's arguments.
            replaceFragment(CreateOrEdtiCurrencyFragment.newInstance(false),intent);
        }else if (R.id.btn_remove == v.getId()){
              Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionCurrency, currency);
        }
    }
}

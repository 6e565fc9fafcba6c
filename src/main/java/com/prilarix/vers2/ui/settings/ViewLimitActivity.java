/*
 * Shows one limit record read-only, with edit and remove buttons. onCreateView inflates the layout
 * and caches the views. onResume calls refreshByData each time the fragment comes back, which
 * reloads the limit by its "id" argument and fills the fields. A limit is tied either to an
 * account or to a category plus a currency, and that choice decides which rows are visible and
 * where the currency name comes from. onClick reuses the loaded id and limit to open the editor or
 * the remove dialog.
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

public class ViewLimitActivity extends MyFragment implements View.OnClickListener {

	private Limit limit;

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
	/**
	 * Read from the arguments on every refresh and reused by onClick for the edit intent; it is -1
	 * when no "id" argument was passed.
	 */
	private long id;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ver2_view_limit_activity, null);

		title = v.findViewById(R.id.title);
		summa = v.findViewById(R.id.summa);
		typeLimit = v.findViewById(R.id.type_limit);
		purse = v.findViewById(R.id.purse);

		category = v.findViewById(R.id.category);
		currency = v.findViewById(R.id.currency);
		dateFrom = v.findViewById(R.id.date_from);
		dateTo = v.findViewById(R.id.date_to);
		description = v.findViewById(R.id.description);

		dateFromLayout = v.findViewById(R.id.date_from_layout);
		dateToLayout = v.findViewById(R.id.date_to_layout);



		View btnEdit = v.findViewById(R.id.btn_edit);
		// Both header buttons are made visible and routed to this fragment's onClick.
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);

		View btnDelete = v.findViewById(R.id.btn_remove);
		btnDelete.setVisibility(View.VISIBLE);
		btnDelete.setOnClickListener(this);


		return v;
	}

	@Override
	public void onResume() {
		// Reloading here, rather than in onCreateView, picks up changes made in the edit screen
		// when the user returns.
		refreshByData();
		super.onResume();
	}

	private void refreshByData() {
		
		id = getArguments().getLong("id", -1L);

		// The same table and id are looked up on every resume, so the cached limit is replaced
		// each time.
		limit = (Limit) DataSource.getInstance(getActivityOverrided()).getRecordById("table_limits", id);

		title.setText(limit.getName());

		// Stays null unless the category-and-currency branch loads it, and it is read again below
		// only under that same condition.
		Currency currency = null;
		if (limit.getAccountId() > 0) {
			// For an account-bound limit, the currency short name comes from the account, not from
			// the limit's own currency id.
			summa.setText(Utils.getDecimalFormat3Char().format(limit.getSum()) + " "
					+ DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(limit.getAccountId(), getActivityOverrided()));
		}
		else if (limit.getCategoryId() > 0 && limit.getCurrencyId() > 0) {
			currency = (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", limit.getCurrencyId());
			summa.setText(Utils.getDecimalFormat3Char().format(limit.getSum()) + " " + currency.getShortName());
		}

		typeLimit.setText(Utils.getTypeLimiName(limit.getTypeLimit(), getActivityOverrided()));
		
		// Account binding takes precedence: a limit with both an account and a category shows only
		// the account row. With neither, the row visibility is left as the layout defines it.
		if (limit.getAccountId() > 0) {	
			Account acc = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), limit.getAccountId());
			purse.setText(acc.getName());
			
			getView().findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.category_layout).setVisibility(View.GONE);
			getView().findViewById(R.id.currency_layout).setVisibility(View.GONE);
		} else if (limit.getCategoryId() > 0 && limit.getCurrencyId() > 0) {
			this.currency.setText(currency.getName());
			category.setText(Utils.getFullCategoriesName(limit.getCategoryId()));

			getView().findViewById(R.id.account_layout).setVisibility(View.GONE);
			getView().findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.currency_layout).setVisibility(View.VISIBLE);
		}
		
		// Only the "LimitForPeriod" type has a date range to show; every other type hides both
		// date rows.
		if ("LimitForPeriod".equals(limit.getTypeLimit())) {
			dateFrom.setText(DateUtils.getDateToString(limit.getDateFrom()));
			dateTo.setText(DateUtils.getDateToString(limit.getDateTo()));
		}
		else {
			dateFromLayout.setVisibility(View.GONE);
			dateToLayout.setVisibility(View.GONE);
		}

		description.setText(limit.getDescription());
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_edit == v.getId()) {
			Intent intent = new Intent();
			// The editor receives the id together with the "edit" action, so it opens the existing
			// record rather than a new one.
			intent.putExtra("id", id);
			intent.putExtra("action", "edit");
			replaceFragment(CreateOrEditLimitActivity.newInstance(false), intent);
		}
		else if (R.id.btn_remove == v.getId()) {
			// Passes the limit loaded on the last refresh, so the dialog acts on the record
			// currently displayed.
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionLimit, limit);
		}
		
	}



}

/*
 * Shows upcoming planned operations for a menu screen. Each row gives the account icon, the signed
 * sum with its currency, the operation name, its category or a transfer label, and the due date.
 * udateData queries table_soonest and then asks DataSource to attach each record's currency,
 * planning operation and account, which getView reads when binding. Colors are resolved from theme
 * attributes once in the constructor. Each row is colored by whether the operation is a transfer,
 * income or expense, and by whether its date has passed.
 */
package com.prilarix.vers2.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class MenuSoonestAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * These colors are resolved once in the constructor so that binding a row does no attribute
	 * lookups. dateColorRed is a fixed value rather than a theme attribute.
	 */
	private int categoryColorIncomeTransaction = 0;
	private int categoryColorExpenseTransaction = 0;
	private int categoryColorTransfer = 0;
	private int dateColorRed = 0;
	private int dateColorBlue = 0;
	private int summaColorIncome = 0;
	private int summaColorExpense = 0;
	
	private List<SQLiteObject> soonest = null;

	
	public MenuSoonestAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		
		categoryColorIncomeTransaction = Utils.getAttrColor(context, R.attr.text_category_income);
		categoryColorExpenseTransaction = Utils.getAttrColor(context, R.attr.text_category_expense);
		categoryColorTransfer = Utils.getAttrColor(context, R.attr.text_transfer_category);
		dateColorRed = 0xFFFF0000;
		dateColorBlue = Utils.getAttrColor(context, R.attr.text_blue);
		summaColorIncome = Utils.getAttrColor(context, R.attr.summa_green);
		summaColorExpense = Utils.getAttrColor(context, R.attr.summa_red);
	}

	// Shows all operations due by today; if fewer than 10, shows the first 10 pending ones instead.
	public void udateData() {
		
		// Both queries order records by date and then by planning id, so the earliest due come
		// first. For example, with 4 pending records due by today and 15 pending overall, the
		// second query runs and its result is cut to the first 10 in that order.
		String where = "status in(0) and date_modified <= " + Utils.getTodayInMillis();
		soonest = DataSource.getInstance(context).getAllRecords("table_soonest", null, where, "date_modified, planning_id");
		
		if (soonest.size() < 10) {
			where = "status in(0)";
			soonest = DataSource.getInstance(context).getAllRecords("table_soonest", null, where, "date_modified, planning_id");
			// Removing index 10 repeatedly drops the tail one element at a time until exactly 10
			// remain.
			while (soonest.size() > 10) {
				soonest.remove(10);
			}
		}
		
		// This must run before notifyDataSetChanged, because getView reads the account, currency
		// and planning operation attached here.
		DataSource.getInstance(context).uploadingCurrencyAndPlanningAndAccountForSoonest(soonest, context);
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (soonest != null) {
			return soonest.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (soonest != null && soonest.size() > 0) {
			return soonest.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (soonest != null && soonest.size() > 0) {
			return ((SoonestOperation)soonest.get(position)).getId();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SoonestOperation soonestOperation = (SoonestOperation)getItem(position);
		PlanningOperation planningOperation = soonestOperation.getPlanningOperation();
		
		ViewHolder holder;
		ViewGroup viewgroup;
		
		if(convertView == null){
			viewgroup = (ViewGroup)inflater.inflate(R.layout.ver2_item_incoming, parent, false);
			holder = new ViewHolder();
			
			holder.icAccount = viewgroup.findViewById(R.id.ic_purse);
			holder.summa = viewgroup.findViewById(R.id.summa);
			holder.name = viewgroup.findViewById(R.id.name);
			holder.category = viewgroup.findViewById(R.id.category);
			holder.date = viewgroup.findViewById(R.id.date);
			
			viewgroup.setTag(holder);
		} else {
			viewgroup = (ViewGroup)convertView;
			holder = (ViewHolder)viewgroup.getTag();
		}
		
		Account account = soonestOperation.getAccount();
		Currency currency = soonestOperation.getCurrency();
		Category category = null;
		
		// source 0 is an ordinary operation, 1 a transfer; type 1 is income
		if (planningOperation.getSource() == 0) {
			// Only ordinary operations have a category to fetch. For transfers the category stays
			// null, which later selects the transfer label.
			category = (Category)DataSource.getInstance(context).getRecordById("table_category", planningOperation.getCategoryId());
		}
		
		// The minus sign is dropped only for non-transfer income; transfers and expenses both show
		// it. For example, an income of 50 shows "50", while an expense or a transfer of 50 shows
		// "-50", each followed by the currency.
		String sign = (planningOperation.getSource() != 1 && 1 == planningOperation.getType()) ? "" : "-";
		
		holder.icAccount.setImageResource(Utils.getImageResId(account.getIcon()));
		holder.summa.setText(sign + Utils.getDecimalFormat3Char().format(planningOperation.getSum()) + " " + currency.getShortName());
		holder.name.setText(planningOperation.getName());
		holder.category.setText(category != null ? category.getName() : context.getResources().getString(R.string.Transfer));
		
		// Transfers always get the expense sum color whatever their type. Other operations take
		// both their category and sum colors from the type.
		if (planningOperation.getSource() == 1) {
			holder.category.setTextColor(categoryColorTransfer);
			holder.summa.setTextColor(summaColorExpense);
		} else {
			if (1 == planningOperation.getType()) {
				holder.category.setTextColor(categoryColorIncomeTransaction);
			} else {
				holder.category.setTextColor(categoryColorExpenseTransaction);
			}
			holder.summa.setTextColor(1 == planningOperation.getType() ? summaColorIncome : summaColorExpense);
		}
		
		holder.date.setText(DateUtils.getDateToString(soonestOperation.getDateModified()));
		// Dates earlier than Utils.getTodayInMillis() show in the fixed red; all others show in
		// the theme blue.
		if (soonestOperation.getDateModified() < Utils.getTodayInMillis()) {
			holder.date.setTextColor(dateColorRed);
		} else {
			holder.date.setTextColor(dateColorBlue);
		}
		
		return viewgroup;
	}
		
	private static class ViewHolder{
		ImageView icAccount;
		TextView summa, name, category, date;
	}
	
	/**
	 * Null observers are skipped instead of being handed to the base class's unregister call,
	 * which rejects null.
	 */
	@Override
    public void unregisterDataSetObserver (DataSetObserver observable) {
        if (observable != null) {
                super.unregisterDataSetObserver(observable);
        }
	}

}

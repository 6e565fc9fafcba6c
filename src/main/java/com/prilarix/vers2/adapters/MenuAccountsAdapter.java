/*
 * Lists accounts for a menu screen, showing each account's icon, name and current balance with its
 * currency's short name. The default account gets a different background. udateData reloads the
 * list from the accounts data source and notifies observers; before the first call the list is
 * null and the adapter reports no rows. Each row's currency is looked up from the shared
 * DataSource when the row is drawn.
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
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class MenuAccountsAdapter extends BaseAdapter {
	
	
	private Context mContext;
	private LayoutInflater inflater;
	private List<SQLiteObject> accounts = null;

	
	public MenuAccountsAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Active accounts that are not deactivated, with their balances.
	 */
	public void udateData() {
		// Replaces the whole list with a fresh query result on every call. The notify that follows
		// is what makes the view redraw.
		accounts = new DataSourceAccountsCover().getAllAccounts("active = 1", false);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (accounts != null) {
			return accounts.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list makes this return null, and getItemId return 0, instead of indexing
		// into the list.
		if (accounts != null && accounts.size() > 0) {
			return accounts.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if (accounts != null && accounts.size() > 0) {
			return ((Account)accounts.get(position)).getId();
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder;
		ViewGroup viewgroup;
		
		Account account = (Account)getItem(position);
		
		if (convertView == null) {
			viewgroup = (ViewGroup)inflater.inflate(R.layout.ver3_item_menu_purse, arg2, false);
			holder = new ViewHolder();
			
			holder.icAccount = viewgroup.findViewById(R.id.ic_purse);
			holder.summa = viewgroup.findViewById(R.id.summa);
			holder.name = viewgroup.findViewById(R.id.name);
			
			viewgroup.setTag(holder);
		} else {
			viewgroup = (ViewGroup)convertView;
			holder = (ViewHolder)viewgroup.getTag();
		}
		
		// The currency is fetched by id on every bind, so the short name shown always follows the
		// account's current currency id.
		Currency currency = (Currency)DataSource.getInstance(mContext).getRecordById("table_currency", account.getCurrencyId());
		// The balance shown is the start balance plus the accumulated change. For example, a start
		// of 100 and a change of -25.5 are formatted from 74.5.
		holder.summa.setText(Utils.getDecimalFormat3Char().format(account.getStartBalance() + account.getValueChanged()) + " " + currency.getShortName());
		holder.name.setText(account.getName());
		
		holder.icAccount.setImageResource(Utils.getImageResId(account.getIcon()));
		
		// An isDefault value of 1 marks the default account. The background is set in both
		// branches so a recycled row never keeps the orange one.
		if (1 == account.getIsDefault()) {
			viewgroup.setBackgroundResource(R.drawable.big_btn_bg_orange);
		} else {
			viewgroup.setBackgroundResource(R.drawable.big_btn_bg);
		}
		
		return viewgroup;
	}

	
	private static class ViewHolder {
		ImageView icAccount;
		TextView summa, name;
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

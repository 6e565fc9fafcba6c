/*
 * Binds an Account into an account row, showing its current balance with the currency short name,
 * its name and icon, and marking the default account with an orange background.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.utils.Utils;

public class AccountVH extends RecyclerView.ViewHolder implements IBind {

	public ImageView icAccount;
	public TextView summa;
	public TextView name;

	public AccountVH(View v) {
		super(v);
		icAccount = v.findViewById(R.id.ic_purse);
		summa = v.findViewById(R.id.summa);
		name = v.findViewById(R.id.name);
	}

	@Override
	public void bind(Object object, int position) {
		Account purse = (Account) object;
		// Looks up the currency record by the account's currency id on every bind.
		Currency currency = (Currency) DataSource.getInstance().getRecordById(
				"table_currency",
				purse.getCurrencyId());

		// Current balance is start plus recorded change, e.g. a start of 100 and a change of -25.5
		// shows 74.5.
		double sum = purse.getStartBalance() + purse.getValueChanged();

		summa.setText(Utils.getDecimalFormat3Char().format(sum) + " " + currency.getShortName());
		name.setText(purse.getName());
		icAccount.setImageResource(Utils.getImageResId(purse.getIcon()));
		// Both branches set the background because a recycled holder keeps whatever the previous
		// account set.
		if (1 == purse.getIsDefault()) {
			itemView.setBackgroundResource(R.drawable.big_btn_bg_orange);
		} else {
			itemView.setBackgroundResource(R.drawable.big_btn_bg);
		}


	}
}

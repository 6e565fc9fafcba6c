/*
 * Shows one transfer in detail, rebuilding the view from the database on every resume.
 * refreshByData loads the transfer named by the "id" argument and then its source and destination
 * transactions. It fills in the amounts with currencies, the account names, the date, the
 * description and the photo. The buttons hand off to CreateOrEditTransferFragment for editing or
 * copying, open a removal dialog, or open the photo.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.Analytics;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.DataSourcePhotoCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.PhotoObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

public class ViewTransferFragment extends ViewFragment implements View.OnClickListener {
	/**
	 * Read from the arguments in refreshByData, with -1 when absent. The edit button forwards it.
	 */
	private long id;
	/**
	 * Set by refreshByData. The copy, remove and photo code all read it, so they rely on a resume
	 * having run first.
	 */
	private Transfer transfer;
	private TextView title, summas, purses, date, description;
	private ImageView photo;
	private View photoLayout;

	@Override
	public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ver2_view_transfer_activity, null);
		title = v.findViewById(R.id.title);
		title = v.findViewById(R.id.title);
		date = v.findViewById(R.id.date);
		summas = v.findViewById(R.id.summas);
		purses = v.findViewById(R.id.purses);
		description = v.findViewById(R.id.description);
		View btnEdit = v.findViewById(R.id.btn_edit);
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);

		View btnRemove = v.findViewById(R.id.btn_remove);
		btnRemove.setVisibility(View.VISIBLE);
		btnRemove.setOnClickListener(this);

		View btnCopy = v.findViewById(R.id.btn_copy);
		btnCopy.setVisibility(View.VISIBLE);
		btnCopy.setOnClickListener(this);

		photo = v.findViewById(R.id.photo);
		photo.setOnClickListener(this);
		photoLayout = v.findViewById(R.id.photo_layout);


		return v;
	}

	@Override
	public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Analytics.onScreen(Analytics.Screen.Screen_ViewTransfer);
	}

	/**
	 * Reloading on each resume means the screen shows changes made after returning from the edit
	 * screen.
	 */
	private void refreshByData() {
		id = getArguments().getLong("id", -1);
		transfer = (Transfer) DataSource.getInstance(this.getActivityOverrided()).getRecordById("table_transfer", id);
		title.setText(transfer.getName());
		Transaction transactionFrom = (Transaction) DataSource.getInstance(this.getActivityOverrided()).getRecordById("table_transactions", transfer.getTransactionIdFrom());
		Transaction transactionTo = (Transaction) DataSource.getInstance(this.getActivityOverrided()).getRecordById("table_transactions", transfer.getTransactionIdTo());

		// Renders as "<from sum> <from currency> > <to sum> <to currency>". Each currency is
		// looked up through its transaction's account, so the two sides can differ.
		summas.setText(Utils.getDecimalFormat3Char().format(transactionFrom.getSum()) + " " + DataSource.getInstance(this.getActivityOverrided()).getCurrencyShortNameByAccountId(transactionFrom.getAccountId(), this.getActivityOverrided()) + " > "
				+ Utils.getDecimalFormat3Char().format(transactionTo.getSum()) + " " + DataSource.getInstance(this.getActivityOverrided()).getCurrencyShortNameByAccountId(transactionTo.getAccountId(), this.getActivityOverrided()));

		// Account names in the same from > to order as the amounts.
		purses.setText(((Account) new DataSourceAccountsCover().getAccountById(this.getActivityOverrided(), transactionFrom.getAccountId())).getName() + " > " + ((Account) new DataSourceAccountsCover().getAccountById(this.getActivityOverrided(), transactionTo.getAccountId())).getName());

		// Both the date and the description come from the source transaction only.
		date.setText(DateUtils.getDateToString(transactionFrom.getDate()));

		description.setText(transactionFrom.getDescription());

		refreshPhotoUriByPathAndRefreshImage(true);
	}

	/**
	 * Looks up the photo by the transfer object, so it must run after transfer is loaded. The
	 * photo block is hidden when there is no photo record or it has no path.
	 */
	@Override
	protected void refreshPhotoUriByPathAndRefreshImage(boolean refreshImage) {
		PhotoObject photoObject = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transfer);
		if (photoObject != null && photoObject.getPath() != null) {
			initUriByPhotoObjectPath(photoObject.getPath(), refreshImage);
			refreshPhotoIfExist(photoLayout, photo);
			photo.setOnClickListener(this);
		} else  {
			photoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		refreshByData();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Edit sends the stored id with action "edit". Copy sends the transfer's id as
		// "copyTransactionId" with action "create", so the form starts from this transfer's
		// values.
		if (R.id.btn_edit == v.getId()) {
			Intent intentEdit = new Intent();
			intentEdit.putExtra("id", id);
			intentEdit.putExtra("action", "edit");
			replaceFragment(CreateOrEditTransferFragment.newInstance(false), intentEdit);

		} else if (R.id.btn_copy == v.getId()) {
			Intent intentCopy = new Intent();
			intentCopy.putExtra("copyTransactionId", transfer.getId());
			intentCopy.putExtra("action", "create");
			replaceFragment(CreateOrEditTransferFragment.newInstance(false), intentCopy);


		} else if (R.id.btn_remove == v.getId()) {
			Utils.showRemoveDialog(this.getActivityOverrided(), R.string.MessageRemoveQuestionTransfer, transfer);
		} else if (R.id.photo == v.getId()) {
			onPhotoClicked();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}

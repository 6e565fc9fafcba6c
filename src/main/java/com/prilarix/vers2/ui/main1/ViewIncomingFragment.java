/*
 * Shows one income transaction, loaded from the database by its "id" argument, and offers edit,
 * copy, remove and photo-viewing actions. The view is inflated once in onCreateView, while
 * onResume reloads the transaction and refills every field, so the screen shows current data
 * whenever it returns. onClick relies on that reload having stored id, transaction and the
 * inherited filePath, and passes edit and copy requests to CreateOrEditIncomingFragment through
 * Intent extras.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.Utils;

import java.io.File;

public class ViewIncomingFragment extends ViewActivity implements View.OnClickListener{

	/**
	 * Taken from the arguments on each resume, -1 when no "id" argument is set, and passed on
	 * unchanged to the edit screen.
	 */
	private long id;
	private TextView title, summa;
	private TextView purse;
	private TextView date;
	private TextView category;
	private TextView description;
	/**
	 * Set by refreshByData and read by copy and remove in onClick, so those clicks assume a resume
	 * has already happened.
	 */
	private Transaction transaction;
	private ImageView photo;
	private View photoLayout;

	public ViewIncomingFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the layout's root element are not
		// applied; the expense screen uses the same layout.
		View inflate = inflater.inflate(R.layout.ver2_view_inc_out_activity, null);

		title = inflate.findViewById(R.id.title);
		summa = inflate.findViewById(R.id.summa);
		purse = inflate.findViewById(R.id.purse);
		date = inflate.findViewById(R.id.date);
		category = inflate.findViewById(R.id.category);
		description = inflate.findViewById(R.id.description);
		View btn_edit = inflate.findViewById(R.id.btn_edit);
		// Edit, remove and copy buttons are each made visible and routed to this fragment's
		// onClick.
		btn_edit.setVisibility(View.VISIBLE);
		btn_edit.setOnClickListener(this);

		View btn_remove = inflate.findViewById(R.id.btn_remove);
		btn_remove.setVisibility(View.VISIBLE);
		btn_remove.setOnClickListener(this);

		View btn_copy = inflate.findViewById(R.id.btn_copy);
		btn_copy.setVisibility(View.VISIBLE);
		btn_copy.setOnClickListener(this);

		photo = inflate.findViewById(R.id.photo);
		photo.setOnClickListener(this);
		photoLayout = inflate.findViewById(R.id.photo_layout);

		return inflate;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reported once per created view, not on every resume.
		Analytics.onScreen(Analytics.Screen.Screen_ViewIncome);
	}

	@Override
	public void onResume() {
		// Data is reloaded before the superclass resume, so edits saved elsewhere appear when the
		// user comes back.
		refreshByData();
		super.onResume();
	}

	private void refreshByData(){
		id = getArguments().getLong("id", -1);
		DataSource dbHelper = DataSource.getInstance(getActivityOverrided());
		transaction = (Transaction)dbHelper.getRecordById("table_transactions", id);

		title.setText(transaction.getName());
		// Amount in the shared three-character decimal format, then a space and the short currency
		// name of the transaction's account.
		summa.setText(Utils.getDecimalFormat3Char().format((transaction.getSum()))+" "+ DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(transaction.getAccountId(), getActivityOverrided()));
		purse.setText(((Account)new DataSourceAccountsCover().getAccountById(
				getActivityOverrided(), transaction.getAccountId())).getName());
		date.setText(DateUtils.getDateToString(transaction.getDate()));
		category.setText(Utils.getFullCategoriesName(transaction.getCategoryId()));
		description.setText(transaction.getDescription());

		PhotoObject photoObject = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transaction);
		// Needs both a photo record and a non-null path; otherwise the whole photo area is hidden.
		if(photoObject!=null&&photoObject.getPath()!=null){
			// Kept on the inherited filePath so the photo click can later open the same file.
			filePath = photoObject.getPath();
			refreshPhotoIfExist(photoLayout, photo);
			photo.setOnClickListener(this);
		}else {
			photoLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(R.id.btn_edit == v.getId()) {
			Intent updateIntent = new Intent();
			// Edit sends the original id with the "edit" action; copy instead sends
			// "copyTransactionId" with "create", so a new record starts from this one.
			updateIntent.putExtra("id", id);
			updateIntent.putExtra("action", "edit");
			replaceFragment(CreateOrEditIncomingFragment.newInstance(false), updateIntent);

		}
		else if(R.id.btn_copy == v.getId()) {
			Intent createIntent = new Intent();
			createIntent.putExtra("copyTransactionId",transaction.getId());
			createIntent.putExtra("action","create");
			replaceFragment(CreateOrEditIncomingFragment.newInstance(false), createIntent);
		}
		else if(R.id.btn_remove == v.getId()) {
			// The confirmation dialog uses the income wording and receives the loaded transaction.
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionIncome, transaction);
		}
		else if(R.id.photo == v.getId()){
			// The stored path is appended to the external storage root with no separator added, so
			// it is kept relative to that root.
			DialogUtils.showPhotoDialog(getActivity(), Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + filePath)));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}

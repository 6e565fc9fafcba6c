/*
 * Shows one stored transfer as a read-only screen: its name, the amounts and currencies of its
 * outgoing and incoming transactions, both account names, date, description and an optional photo.
 * onCreateView only binds views and wires the buttons. onResume calls refreshByData, which reloads
 * the transfer and both transactions from DataSource on every resume, so edits made on the edit
 * screen appear on return. onClick then opens the edit or copy form, the remove dialog or the
 * photo dialog. It relies on the id, transfer and filePath values that the last refresh stored.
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
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.DataSourcePhotoCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.PhotoObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.Utils;

import java.io.File;

public class ViewTransferActivity extends ViewActivity implements View.OnClickListener {

// ui
	private TextView title;
    private TextView date;
    private TextView summas;
    private TextView purses;
    private TextView description;
    private ImageView photo;
    private View photoLayout;
    /**
     * Transfer id taken from the "id" argument on each refresh, -1 when the argument is missing.
     * The edit action forwards it unchanged.
     */
    private long id;
       
// objects
	private Transfer transfer;

	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.ver2_view_transfer_activity, null);

    	title = layout.findViewById(R.id.title);
    	title = layout.findViewById(R.id.title);
    	date = layout.findViewById(R.id.date);
        summas = layout.findViewById(R.id.summas);
        purses = layout.findViewById(R.id.purses);
        description = layout.findViewById(R.id.description);
    	
    	// The edit, remove and copy buttons are made visible here, and each one is routed to this
    	// fragment's onClick.
    	View btnEdit = layout.findViewById(R.id.btn_edit);
    	btnEdit.setVisibility(View.VISIBLE);
    	btnEdit.setOnClickListener(this);
    	View btnRemove = layout.findViewById(R.id.btn_remove);
    	btnRemove.setVisibility(View.VISIBLE);
    	btnRemove.setOnClickListener(this);
    	View btnCopy = layout.findViewById(R.id.btn_copy);
    	btnCopy.setVisibility(View.VISIBLE);
    	btnCopy.setOnClickListener(this);
    	
    	photo = layout.findViewById(R.id.photo);
    	photo.setOnClickListener(this);    	
    	photoLayout = layout.findViewById(R.id.photo_layout);
    	
    	return layout;
	}

    private void refreshByData() {
    	// The id and record are re-read on every call, so onClick always acts on the transfer
    	// loaded by the latest resume.
    	id = getArguments().getLong("id", -1);
    	transfer = (Transfer) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transfer", id);

    	title.setText(transfer.getName());
    	// A transfer owns two transactions: the outgoing one (from) and the incoming one (to).
    	// Both are loaded by the ids the transfer stores.
    	Transaction tFrom = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transfer.getTransactionIdFrom());
    	Transaction tTo = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transfer.getTransactionIdTo());
    	
    	
    	// Builds "fromSum fromCurrency > toSum toCurrency". Each currency is looked up from its
    	// own transaction's account, so a transfer between accounts in different currencies shows
    	// both sides.
    	summas.setText(Utils.getDecimalFormat3Char().format(tFrom.getSum()) + 
    			" " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(tFrom.getAccountId(), getActivityOverrided()) +
    			" > "+
    			Utils.getDecimalFormat3Char().format(tTo.getSum()) + 
    			" " + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(tTo.getAccountId(), getActivityOverrided()));
    	purses.setText(((Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), tFrom.getAccountId())).getName() +  
    			" > "+ 
    			((Account)new DataSourceAccountsCover().getAccountById(getActivityOverrided(), tTo.getAccountId())).getName());
    	// The date and description shown come from the outgoing transaction only; the incoming one
    	// is used just for its sum and account.
    	date.setText(DateUtils.getDateToString(tFrom.getDate()));
    	description.setText(tFrom.getDescription());

    	// A photo is shown only when a photo record with a non-null path exists. Otherwise the
    	// whole photo area is hidden.
    	PhotoObject po = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transfer);
    	if(po!=null&&po.getPath()!=null){
    		filePath = po.getPath();
    		refreshPhotoIfExist(photoLayout, photo);
    		photo.setOnClickListener(this);
    	}else{
    		photoLayout.setVisibility(View.GONE);
    	}
    }
    
    
    @Override
    public void onResume() {
    	// The data is refreshed before the superclass's onResume runs.
    	refreshByData();
    	super.onResume();
    }
	
	
// actions
	@Override
	public void onClick(View v) {
		// Edit passes the transfer id with action "edit" to a new CreateOrEditTransferActivity.
		if(R.id.btn_edit==v.getId()){
			Intent i = new Intent();
			i.putExtra("id", id);
			i.putExtra("action", "edit");
			replaceFragment(CreateOrEditTransferActivity.newInstance(false), i);
		}else if(R.id.btn_copy==v.getId()){
			// Copy passes the current transfer's id under "copyTransactionId" with action
			// "create", so the form opens as a new record.
			Intent i = new Intent();
			i.putExtra("copyTransactionId", transfer.getId());
			i.putExtra("action", "create");
			replaceFragment(CreateOrEditTransferActivity.newInstance(false), i);
		}else if(R.id.btn_remove==v.getId()){
			// Removal is handed to the shared remove dialog together with the loaded transfer
			// object.
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionTransfer, transfer);
		} else if(R.id.photo == v.getId()){
			// The file path is the external storage root with filePath appended directly, so any
			// separator must already be part of filePath.
			DialogUtils.showPhotoDialog(getActivity(), Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + filePath)));  
		}
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	
	
	
}

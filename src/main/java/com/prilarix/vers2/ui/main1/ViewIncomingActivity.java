/*
 * Shows one income transaction read-only and offers edit, copy, remove and photo actions on it.
 * onCreateView only looks up the views and wires every button to this fragment. The record itself
 * is loaded on each onResume, so coming back from the edit screen shows the stored values again.
 * refreshByData reads the "id" argument, fetches the transaction from table_transactions and fills
 * the text views and the optional photo. onClick depends on the id and transaction set by that
 * load and hands them to the create/edit screen through an Intent.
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
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.Utils;

import java.io.File;

public class ViewIncomingActivity extends ViewActivity implements View.OnClickListener {

    private TextView title;
    private TextView summa;
    private TextView purse;
    private TextView date;
    private TextView category;
    private TextView description;

    private ImageView photo;
    private View photoLayout;

    /**
     * Set by refreshByData and read by onClick for copy and remove; it stays null until the first
     * onResume has run.
     */
    private Transaction transaction;
    /**
     * Record key taken from the "id" argument; -1 when the argument is missing, and that value is
     * passed to the lookup unchanged.
     */
    private long id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ver2_view_inc_out_activity, null);

        title = v.findViewById(R.id.title);
        summa = v.findViewById(R.id.summa);
        purse = v.findViewById(R.id.purse);
        date = v.findViewById(R.id.date);
        category = v.findViewById(R.id.category);
        description = v.findViewById(R.id.description);

        View btnEdit = v.findViewById(R.id.btn_edit);
        // Each action button is made visible and routed to onClick, which tells them apart by view
        // id.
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
    public void onResume() {
        // Loading before super.onResume fills the views before the fragment counts as resumed, and
        // repeating it on every resume picks up changes saved on the edit screen.
        refreshByData();
        super.onResume();
    }

    private void refreshByData() {
        Bundle b = getArguments();
        id = b.getLong("id", -1L);
        transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", id);
        title.setText(transaction.getName());

        // The amount goes through the shared decimal format and then gets a space and the currency
        // short name of the transaction's own account.
        summa.setText(Utils.getDecimalFormat3Char().format(transaction.getSum()) + " "
                + DataSource.getInstance(getActivityOverrided()).getCurrencyShortNameByAccountId(transaction.getAccountId(), getActivityOverrided()));

        // The account is fetched by the transaction's account id and cast, because the cover
        // returns it untyped.
        purse.setText(((Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction.getAccountId())).getName());

        date.setText(DateUtils.getDateToString(transaction.getDate()));

        category.setText(Utils.getFullCategoriesName(transaction.getCategoryId()));

        description.setText(transaction.getDescription());

        // filePath is an inherited field; it holds a path relative to the external storage root,
        // which onClick prefixes before opening the photo.
        PhotoObject po = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transaction);
        if (po != null && po.getPath() != null) {
            filePath = po.getPath();
            refreshPhotoIfExist(photoLayout, photo);
            photo.setOnClickListener(this);
        } else {
            // Without a stored photo or path, the whole photo block is collapsed.
            photoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_edit == v.getId()) {
            Intent intent = new Intent();
            // Edit passes the record under "id" with action "edit".
            intent.putExtra("id", id);
            intent.putExtra("action", "edit");
            replaceFragment(CreateOrEditIncomingActivity.newInstance(false), intent);
        } else if (R.id.btn_copy == v.getId()) {
            Intent intent = new Intent();
            // Copy passes the source record under "copyTransactionId" with action "create", so the
            // form opens as a new entry instead of editing this one.
            intent.putExtra("copyTransactionId", transaction.getId());
            intent.putExtra("action", "create");
            replaceFragment(CreateOrEditIncomingActivity.newInstance(false), intent);
        } else if (R.id.btn_remove == v.getId()) {
            // Removal goes through a confirmation dialog with the income-specific question and the
            // loaded transaction.
            Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionIncome, transaction);
        } else if (R.id.photo == v.getId()) {
            // The path is plain concatenation, so filePath must start with a separator: "/p/a.jpg"
            // becomes "<storage root>/p/a.jpg".
            DialogUtils.showPhotoDialog(getActivity(), Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath() + filePath)));
        }

    }

    @Override
    public void onPause() {
        // Only delegates; nothing is saved or released on pause.
        super.onPause();
    }

}

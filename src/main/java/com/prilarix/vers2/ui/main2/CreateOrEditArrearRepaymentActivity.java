/*
 * Shows a form for one arrear-linked transaction: a new repayment or increase when the "action"
 * argument is "create", or an existing transaction when it is "edit". onCreateView reads the
 * arrear and, when editing, the transaction from the database, builds the list of selectable
 * accounts, works out the new transaction's type and source, and fills the fields through
 * refreshByDefaultValues or refreshByData. The chosen account id is held as the Integer tag on
 * purseText, which the fill methods, restoreState and the account dialog write and onCheckClick
 * reads. onCheckClick validates the fields, copies them into the transaction, saves it through
 * DataHelper and goes back. saveState and restoreState carry field text, the account and field
 * backgrounds across recreation.
 */
package com.prilarix.vers2.ui.main2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.DataSourceArrearCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class CreateOrEditArrearRepaymentActivity extends MyFragment implements
        View.OnClickListener {


    private Arrear arrear;
    private Transaction transaction;
    private long arrearId;
    protected TextView tvTitle;
    protected List<SQLiteObject> allPurses;
    private int relationType;
    private MyRelativeLayout purse;
    protected MyEditText etName, etSum, etDate, etDescription;
    private ImageView purseImage;
    private TextView purseText;
    private String action;
    private long transactionId;
    private DialogActionsListener dialogActiosListener = null;

    /**
     * Only the keyboard flag is put into the Bundle here; onCreateView also reads arrearId, action
     * and other keys from it, and when they are absent arrearId becomes -1 and action null, so
     * neither the create nor the edit branch runs.
     */
    public static CreateOrEditArrearRepaymentActivity newInstance(boolean needShowKeyboard) {
        CreateOrEditArrearRepaymentActivity fragment = new CreateOrEditArrearRepaymentActivity();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.getArguments().putBoolean("showKeyboard", needShowKeyboard);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ver2_create_or_edit_arrear_repayment, null);
        tvTitle = rootView.findViewById(R.id.title);
        // The check button is the save trigger; onClick routes it to onCheckClick.
        rootView.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_check).setOnClickListener(this);

        etName = rootView.findViewById(R.id.name);
        etSum = rootView.findViewById(R.id.summa);
        etDate = rootView.findViewById(R.id.date);
        etDescription = rootView.findViewById(R.id.description);

        // Only name and sum are flagged here, but validate() calls validate on every field.
        etName.setNeedValidate(true);
        etSum.setNeedValidate(true);

        arrearId = getArguments().getLong("arrearId", -1);
        action = getArguments().getString("action");
        // The arrear is loaded in both modes: create takes its account, balance and texts, and
        // saving passes it to DataHelper.
        arrear = (Arrear) new DataSourceArrearCover(DataSource.getInstance()).getArrearById(getActivityOverrided(), arrearId, false);

        // Stays -1 when action is neither "create" nor "edit", so the account query then matches
        // only active accounts.
        int purseID = -1;

        if ("edit".equals(action)) {
            // The argument key is the exact string "transactioId"; any other spelling from the
            // caller yields -1.
            transactionId = getArguments().getLong("transactioId", -1);
            transaction = (Transaction) DataSource.getInstance(getActivityOverrided())
                    .getRecordById("table_transactions", transactionId);
            purseID = transaction.getAccountId();
        } else if ("create".equals(action)) {
            purseID = arrear.getAccountId();
        }

        // Adds the transaction's current account even when it is inactive, so it can still be
        // shown and kept; for purseID 7 the condition is "active = 1 or _id = 7".
        final String allPursesCondition = "active = 1 or _id = " + purseID;

        allPurses = new DataSourceAccountsCover().getAllAccounts(
                allPursesCondition);

        purse = rootView.findViewById(R.id.purse);
        purse.setNeedValidate(false, true);

        purse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The returned listener is kept so onResume can pass the resume event on to the
                // open account dialog.
                dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(),
                        allPursesCondition, purse, 1);
            }
        });

        purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
        purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);

        purseText = purse.findViewById(R.id.selector_text);
        purseImage = purse.findViewById(R.id.selector_image);

        etDate.setOnClickListener(this);

        if ("create".equals(action)) {
            // relation type 2 is a repayment; source 3 marks a repayment, source 4 an increase
            int type = 1;
            int source = 4;

            int newArrearType = getArguments().getInt("newArrearType", 0);

            // Classifies the arrear's running total, balance plus valueChanged; only the results 3
            // and 4 change the type below.
            int createForTipe = Utils.getTypeArrearsEditId(arrear.getBalance() + arrear.getValueChanged());

            // When newArrearType is given, relationType is forced to 3 and source stays 4; type is
            // 2 only for newArrearType 2.
            if (newArrearType != 0) {
                relationType = 3;
                if (2 == newArrearType) {
                    type = 2;
                }

            } else {
                relationType = getArguments().getInt("relationType", 2);

                // Example: relationType 2 with class 3 gives type 2 and source 3; relationType 3
                // with class 4 gives type 2 and source 4; any other class leaves type 1.
                if (3 == createForTipe) {
                    if (relationType == 2) {
                        type = 2;
                    }
                } else if (4 == createForTipe) {
                    if (relationType != 2) {
                        type = 2;
                    }
                }

                if (relationType == 2) {
                    source = 3;
                }
            }

            tvTitle.setText(2 == relationType ? R.string.CreateRepayment : R.string.CreateIncrease);
            transaction = new Transaction();
            transaction.setType(type);
            transaction.setSource(source);

            // Must run after relationType is set, because it prefills the sum only for relation
            // type 2.
            refreshByDefaultValues();

        } else if ("edit".equals(action)) {
            // Source 3 gets the repayment title; every other source gets the increase title.
            tvTitle.setText(3 == transaction.getSource() ? R.string.EditRepayment : R.string.EditIncrease);

            refreshByData();
        }

        return rootView;

    }

    /**
     * Fills a new entry from the arrear: today's date, its name, description and account. For a
     * repayment the sum is the absolute running total, so a total of -150.5 shows as 150.5 in the
     * app's decimal format; for an increase the sum stays empty.
     */
    private void refreshByDefaultValues() {
        etDate.setText(DateUtils.getDateToString(Utils.getTodayInMillis()));
        etName.setText(arrear.getName());

        if (2 == relationType) {
            double nonAbsVal = arrear.getBalance()
                    + arrear.getValueChanged();
            etSum.setText(Utils.getDecimalFormat().format(Math.abs(nonAbsVal)));
        }

        etDescription.setText(arrear.getDescription());

        int accountId = arrear.getAccountId();

        // The name comes from allPurses, which includes this account id through purseID, so it is
        // found; the tag set next is what onCheckClick saves.
        purseText.setText(getPurseName(accountId));
        purseText.setTag(accountId);

        Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
                accountId);
        // The account's icon value indexes the shared image array.
        purseImage.setImageResource(Utils.arr_purse_images_all[account
                .getIcon()]);
        purse.validate();

    }

    /**
     * Fills the form from the stored transaction, including its account as the purseText tag.
     */
    private void refreshByData() {
        etName.setText(transaction.getName());
        etSum.setText(Utils.getDecimalFormat().format(transaction.getSum()));
        Account account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
                transaction.getAccountId());
        purseText.setText(getPurseName(transaction.getAccountId()));
        purseText.setTag(transaction.getAccountId());
        purseImage.setImageResource(Utils.arr_purse_images_all[account
                .getIcon()]);
        purse.validate();

        etDescription.setText(transaction.getDescription());
        etDate.setText(DateUtils.getDateToString(transaction.getDate()));
    }

    /**
     * Linear search over the loaded accounts; returns an empty string when the id is not among
     * them.
     */
    private String getPurseName(int id) {
        for (SQLiteObject object : allPurses) {
            Account purse = (Account) object;
            if (purse.getId() == id) {
                return purse.getName();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {

        if (R.id.btn_check == v.getId()) {
            onCheckClick();
        } else if (R.id.date == v.getId()) {
            // The dialog starts from the date text currently shown and writes the picked date back
            // in the same string format that onCheckClick parses.
            Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
                    (Calendar calendar) -> etDate.setText(DateUtils.getDateToString(calendar.getTimeInMillis())));
        }


    }

    private boolean validate() {
        // The non-short-circuit & runs every field's validate so each shows its state; with && the
        // fields after the first failure would go unchecked.
        return etName.validate() & etSum.validate() & etDate.validate() & etDescription.validate() & purse.validate();
    }

    private void onCheckClick() {
        if (!validate()) return;
        double sum;
        try {
            // A sum that passes validation can still fail to parse; the field is then marked red
            // and nothing is saved.
            sum = Double.parseDouble(etSum.getText().toString());
        } catch (java.lang.NumberFormatException e) {
            etSum.setBackgroundResource(R.drawable.edit_text_red);
            return;
        }
        transaction.setName(etName.getText().toString());
        transaction.setSum(sum);
        // Reads the account id from the purseText tag, set by the fill methods or restoreState.
        transaction.setAccountId((Integer) purseText.getTag());
        transaction.setDescription(etDescription.getText().toString());
        transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));
        transaction.setRelationArrearId(arrearId);

        // The last argument is true only for "create", so an edit updates the existing
        // transaction.
        DataHelper.createOrUpdateArrearRepayment(getActivityOverrided(), arrear, transaction,
                "create".equals(action));

        // Leaves the form once the save call returns.
        getActivityOverrided().onBackPressed();
    }


    @Override
    public void onResume() {
        if (dialogActiosListener != null) {
            dialogActiosListener.onResumeOwnerActivity();
        }
        // The flag is cleared after the first show, so later resumes do not open the keyboard
        // again.
        if (getArguments() != null && getArguments().getBoolean("showKeyboard")) {
            showSoftKeyboard(etName);
            getArguments().putBoolean("showKeyboard", false);
        }
        super.onResume();
    }

    @Override
    public void saveState(Bundle outState) {

        outState.putString("etName", etName.getText().toString());
        outState.putString("etSum", etSum.getText().toString());
        outState.putString("etDate", etDate.getText().toString());
        outState.putString("etDescription", etDescription.getText().toString());
        outState.putString("purseText", purseText.getText().toString());
        // -1 marks "no account selected"; restoreState then leaves the tag and icon unset.
        outState.putInt("purseText_tag", (purseText.getTag() != null) ? ((Integer) purseText.getTag()).intValue() : -1);

        // Background ids are saved so validation highlighting such as the red sum field survives
        // recreation.
        outState.putInt("etNameBgId", etName.getCurrentBgId());
        outState.putInt("etSumBgId", etSum.getCurrentBgId());
        outState.putInt("etDateBgId", etDate.getCurrentBgId());
        outState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
        outState.putInt("purseBgId", purse.getCurrentBgId());

    }

    @Override
    public void restoreState(Bundle inState) {

        etName.setText(inState.getString("etName"));
        etSum.setText(inState.getString("etSum"));
        etDate.setText(inState.getString("etDate"));
        etDescription.setText(inState.getString("etDescription"));

        purseText.setText(inState.getString("purseText"));
        int tagValue = inState.getInt("purseText_tag");
        // Only with a saved account is the tag restored and the icon looked up; otherwise the text
        // alone is restored.
        if (tagValue != -1) {
            purseText.setTag(Integer.valueOf(tagValue));
            Account purse = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),
                    tagValue);
            purseImage.setImageResource(Utils.arr_purse_images_all[purse.getIcon()]);
            this.purse.validate();
        }

        etName.setCurrentBgId(inState.getInt("etNameBgId"));
        etSum.setCurrentBgId(inState.getInt("etSumBgId"));
        etDate.setCurrentBgId(inState.getInt("etDateBgId"));
        etDescription.setCurrentBgId(inState.getInt("etDescriptionBgId"));
        purse.setCurrentBgId(inState.getInt("purseBgId"));
    }
}

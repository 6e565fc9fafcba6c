/*
 * A form for creating or editing one account, driven by the "action" argument ("create" or
 * "edit"). onCreateView looks up the edited account by its "id" argument, loads the selectable
 * currencies and wires the currency picker, icon picker and default checkbox; in edit mode
 * refreshByData then fills the fields. onCheckClick validates the four inputs, parses the balance
 * and copies the form into the shared account object. It either hands the account and a
 * balance-adjustment transaction to a dialog, or saves through DataHelper and goes back. The
 * chosen currency id and icon index live in view tags, which saveState and restoreState carry
 * across recreation.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

/**
 * A fragment despite its name; it is its own click listener for the save button, the icon selector
 * and the default-checkbox row.
 */
public class CreateOrEditPurseActivity extends MyFragment implements View.OnClickListener {

    protected LinearLayout chAsDefaultLayout;
    protected Account account;
    protected TextView tvTitle;
    private MyRelativeLayout currency;
    protected ImageView purseImage;
    private MyRelativeLayout purse;
    protected List<SQLiteObject> allCurencies;
    protected MyEditText etName;
    protected MyEditText etBalance;
    private TextView currencyText;
    private ImageView checkboxDefault;
    /**
     * Current state of the default checkbox: toggled in onClick, drawn by checkboxDefault and
     * written to the account as 1 or 0 on save.
     */
    private boolean checkedDefault = false;
    /**
     * Returned by the currency dialog and kept so onResume can pass the resume event on to it.
     */
    private DialogActionsListener dialogActiosListener = null;
    /**
     * Either "create" or "edit"; it picks the title, whether the account is loaded or new, and
     * whether saving may create a balance adjustment.
     */
    private String action;

    /**
     * The showKeyboard flag is read in onResume and then cleared, so the keyboard opens only on
     * the first resume.
     */
    public static CreateOrEditPurseActivity newInstance(boolean showKeyboard) {
        CreateOrEditPurseActivity fragment = new CreateOrEditPurseActivity();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putBoolean("showKeyboard", showKeyboard);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ver2_create_or_edit_purse, null);
        tvTitle = v.findViewById(R.id.title);
        final String RESEARCH_CONDITION;

        v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_check).setOnClickListener(this);

        etName = v.findViewById(R.id.name);
        etBalance = v.findViewById(R.id.balance);
        etName.setNeedValidate(true);
        etBalance.setNeedValidate(true);

        action = getArguments().getString("action");

        // Stays -1 in create mode, so the currency condition becomes "available = 1 or _id = -1".
        int idEditedAccount = -1;
        if ("edit".equals(action)) {
            long id = getArguments().getLong("id", -1);
            account = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(),id);
            // Despite the variable name, this stores the edited account's currency id, which the
            // query below must include.
            idEditedAccount = account.getCurrencyId();
        }

        // available currencies plus the one the edited account already uses
        RESEARCH_CONDITION = "available = 1 or _id = " + idEditedAccount;
        // Kept so getCurrencyName can turn the stored currency id into a display name.
        allCurencies = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_currency", RESEARCH_CONDITION);

        currency = v.findViewById(R.id.currency);
        currency.setNeedValidate(false, true);
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the same condition, so the dialog offers exactly the currencies loaded
                // into allCurencies.
                dialogActiosListener = Utils.showListCurrencyDialog(getActivityOverrided(), RESEARCH_CONDITION, currency
                        , 0);
            }
        });
        currency.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
        currencyText = currency.findViewById(R.id.selector_text);

        chAsDefaultLayout = v.findViewById(R.id.check_as_default);
        checkboxDefault = chAsDefaultLayout.findViewById(R.id.check_box);
        chAsDefaultLayout.setOnClickListener(this);

        purse = v.findViewById(R.id.type_purse);
        purse.setNeedValidate(true, false);
        purse.setOnClickListener(this);
        purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
        purse.findViewById(R.id.selector_text).setVisibility(View.GONE);
        purseImage = purse.findViewById(R.id.selector_image);

        // Create starts from a new active account with empty fields; edit copies the loaded
        // account into the form.
        if ("create".equals(action)) {
            tvTitle.setText(R.string.CreatePurse);
            account = new Account();
            account.setActive(1);
        } else if ("edit".equals(action)) {
            tvTitle.setText(R.string.EditPurse);
            refreshByData();
        }

        return v;
    }

    /**
     * The shown balance is start balance plus accumulated change; for example 100 + (-30) shows 70
     * in the app's decimal format. The tags hold the currency id and icon index that onCheckClick
     * reads back. The validate calls run after the values are set, so the two selectors are
     * checked against the filled-in data.
     */
    private void refreshByData() {
        etName.setText(account.getName());
        etBalance.setText(Utils.getDecimalFormat().format(account.getStartBalance() + account.getValueChanged()));
        currencyText.setText(getCurrencyName(account.getCurrencyId()));
        currencyText.setTag(account.getCurrencyId());
        checkedDefault = account.getIsDefault() == 1;
        checkboxDefault.setImageResource(checkedDefault ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        // The stored icon number is an index into arr_purse_images_all and must lie within that
        // array.
        purseImage.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);
        purseImage.setTag((int) account.getIcon());
        currency.validate();
        purse.validate();
    }


    /**
     * Linear search over the loaded currencies; returns an empty string when the id is not among
     * them.
     */
    private String getCurrencyName(int currencyId) {
        for (SQLiteObject object: allCurencies)
        {
            // Assumes every record read from table_currency is a Currency.
            Currency currency = ((Currency)object);
            if (currency.getId() == currencyId) return currency.getName();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_check == v.getId()) {
            onCheckClick();
        } else if (R.id.type_purse == v.getId()) {
            Utils.showSelectPurseImageDialog(getActivityOverrided(), new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // The picked item's tag carries its icon index, which is stored on purseImage
                    // for saving and saveState.
                    Integer id = (Integer) v1.getTag();
                    purseImage.setImageResource(Utils.arr_purse_images_all[id]);
                    purseImage.setTag(id);
                }
            }, purse);
        } else if (R.id.check_as_default == v.getId()) {
            // XOR with true flips the flag, then the checkbox image is redrawn to match.
            checkedDefault ^= true;
            checkboxDefault.setImageResource(checkedDefault ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        }
    }

    /**
     * Uses &= rather than && so all four validate calls run, and each field can mark itself even
     * after an earlier one fails.
     */
    private boolean validate() {
        boolean valid = true;
        valid &= etName.validate();
        valid &= etBalance.validate();
        valid &= purse.validate();
        valid &= currency.validate();

        if (!valid) {
            return false;
        }

        return true;
    }

    protected void onCheckClick() {

        double accountBalance;

        if (!validate()) return;

        try {
            // A balance that does not parse turns the field red and aborts the save, leaving the
            // account untouched.
            accountBalance = Double.parseDouble(etBalance.getText().toString());
        } catch (NumberFormatException e) {
            etBalance.setBackgroundResource(R.drawable.edit_text_red);
            return;
        }

        // Captured before the account is overwritten, for the balance difference and currency
        // comparison below.
        double accountBalanceOld = account.getStartBalance() + account.getValueChanged();
        double currencyIdOld = account.getCurrencyId();

        account.setName(etName.getText().toString());
        // Only a new account takes the typed balance as its start balance; an edit changes the
        // balance through a transaction instead.
        if ("create".equals(action)) {
            account.setStartBalance(accountBalance);
        }
        account.setCurrencyId((Integer) currencyText.getTag());
        account.setIsDefault(checkedDefault ? 1 : 0);
        account.setIcon((Integer) purseImage.getTag());

        Transaction transaction = null;

        if ("edit".equals(action)) {
            // Example: old 70, typed 100 gives +30, so a type 1 transaction of 30; typed 50 gives
            // -20, so a type 2 transaction of 20. Differences under 0.01 create no transaction.
            double changeValue = accountBalance - accountBalanceOld;
            if (Math.abs(changeValue) >= 0.01) {
                transaction = new Transaction();
                transaction.setName(account.getName());
                transaction.setSum(Math.abs(changeValue));
                transaction.setAccountId(account.getId());
                transaction.setDescription("");
                transaction.setDate(Utils.getTodayInMillis());
                transaction.setSource(5);
                transaction.setType(changeValue > 0.0 ? 1 : 2);
            }
        }
        // The dialog is used only for an edit whose balance moved and whose currency stayed the
        // same. Every other case saves at once: for a create, or for an edit with an unchanged
        // balance, the transaction is null. An edit that also changed currency still carries its
        // adjustment.
        if ("edit".equals(action) && Math.abs(accountBalance - accountBalanceOld) >= 0.01
                && currencyIdOld == account.getCurrencyId()) {
            Utils.showSelectTypeEditAccountDialog(getActivityOverrided(), account, transaction);
        } else {
            DataHelper.createOrUpdateAccount(getActivityOverrided(), account, transaction);
            getActivityOverrided().onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // Lets an open currency dialog react to the fragment returning.
        if (dialogActiosListener != null) dialogActiosListener.onResumeOwnerActivity();
        if (getArguments() != null
                && getArguments().getBoolean("showKeyboard")) {

            showSoftKeyboard(etName);
            // Clearing the flag in the same arguments bundle keeps later resumes from reopening
            // the keyboard.
            getArguments().putBoolean("showKeyboard", false);
        }
        super.onResume();
    }

    @Override
    public void saveState(Bundle bundle) {
        bundle.putString("etName", etName.getText().toString());
        bundle.putString("etBalance", etBalance.getText().toString());
        bundle.putString("currencyText", currencyText.getText().toString());
        // -1 marks a tag that was never set; restoreState skips those.
        bundle.putInt("currencyText_tag", currencyText.getTag() != null ? (Integer) currencyText.getTag() : -1);
        bundle.putInt("purseImage_tag", purseImage.getTag() != null ? (Integer) purseImage.getTag() : -1);
        bundle.putBoolean("checkAsDefault", checkedDefault);
        bundle.putInt("etNameBgId", etName.getCurrentBgId());
        bundle.putInt("etBalanceBgId", etBalance.getCurrentBgId());
        bundle.putInt("purseBgId", purse.getCurrentBgId());
        bundle.putInt("currencyBgId", currency.getCurrentBgId());
    }

    @Override
    public void restoreState(Bundle bundle) {
        etName.setText(bundle.getString("etName"));
        etBalance.setText(bundle.getString("etBalance"));
        currencyText.setText(bundle.getString("currencyText"));

        // Reapplies the icon only if one had been chosen, then revalidates the selector.
        int tag = bundle.getInt("purseImage_tag");
        if (tag != -1) {
            purseImage.setTag((Integer) tag);
            purseImage.setImageResource(Utils.arr_purse_images_all[tag]);
            purse.validate();
        }

        int temp = bundle.getInt("currencyText_tag");
        if (temp != -1) {
            currencyText.setTag((Integer) temp);
            currency.validate();
        }

        checkedDefault = bundle.getBoolean("checkAsDefault");
        checkboxDefault.setImageResource(checkedDefault ? R.drawable.checkbox_on : R.drawable.checkbox_off);

        // Set after the validate calls above, so these saved background ids are the last ones
        // applied.
        etName.setCurrentBgId(bundle.getInt("etNameBgId"));
        etBalance.setCurrentBgId(bundle.getInt("etBalanceBgId"));
        purse.setCurrentBgId(bundle.getInt("purseBgId"));
        currency.setCurrentBgId(bundle.getInt("currencyBgId"));
    }

    /**
     * Row adapter that ignores its strings and draws, for each position, the purse icon at that
     * index.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call; convertView is never reused.
            View mySpinner = getActivityOverrided().getLayoutInflater().inflate(R.layout.ver2_item_spinner_image, parent, false);
            ImageView main_text = mySpinner.findViewById(R.id.image);
            main_text.setImageResource(Utils.arr_purse_images_all[position]);
            return mySpinner;
        }
    }

}

/*
 * Shows a form for creating or editing an income transaction (type 1) and saves it. onCreateView
 * reads the fragment arguments, loads the edited transaction if there is one, builds the account
 * and category lists, wires the pickers, and fills the fields from the chosen source. The account
 * and category selectors show a name and keep the record's Integer id as the tag of their text
 * view. onCheckClick reads those tags back when it writes the Transaction. Field texts, tags and
 * validation backgrounds go through saveState and restoreState.
 */
package com.prilarix.vers2.ui.main1;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.myelements.MyAutoCompleteEditText;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.DataSourcePhotoCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.PhotoObject;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.view.ViewTransactionFragment;

import java.util.Iterator;
import java.util.List;

public class CreateOrEditIncomingFragment extends CreateOrEditFragment
        implements OnClickListener {

    /**
     * Set only when the form is opened from a planned operation with a soonest id. It is passed to
     * DataHelper on save and is the target of the remove button.
     */
    private SoonestOperation soonestOperation;
    private MyRelativeLayout purse;
    private MyRelativeLayout category;
    protected MyEditText etDate;
    protected MyEditText etSum;
    protected MyAutoCompleteEditText etDescription;
    protected Transaction transaction;
    protected MyAutoCompleteEditText etName;
    private TextView purseText;
    private TextView categoryText;
    /**
     * Both lists are queried once in onCreateView. They are the only source for getCategoryName
     * and getPurseName, so ids outside them resolve to an empty name.
     */
    protected List<SQLiteObject> allCategories;
    protected List<SQLiteObject> allPurses;
    protected TextView tvTitle;
    private ImageView purseImage;
    private ImageView takePhoto;
    private ImageView choosePhoto;

    /**
     * Holds the listener of the most recently opened account or category dialog, so onResume can
     * notify it when the activity comes back.
     */
    private DialogActionsListener dialogActiosListener = null;

    /**
     * Only showKeyboard is put here. onCreateView reads action, id, summa, accountId and the
     * source ids from the same bundle, so the caller adds those. Without an action value neither
     * branch sets the title or creates the transaction.
     */
    public static CreateOrEditIncomingFragment newInstance(boolean showKeyboard) {
        CreateOrEditIncomingFragment fragment = new CreateOrEditIncomingFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putBoolean("showKeyboard", showKeyboard);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ver2_create_or_edit_inc_out, null);

        tvTitle = view.findViewById(R.id.title);

        view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_check).setOnClickListener(this);
        etName = view.findViewById(R.id.name);
        etName.setText(CreateOrEditIncomingFragment.this.getString(R.string.DefaultIncomeName), false);
        etSum = view.findViewById(R.id.summa);
        etDate = view.findViewById(R.id.date);
        // All ids used here must exist in the inflated layout; findViewById returns null
        // otherwise.
        etDescription = (MyAutoCompleteEditText) view
                .findViewById(R.id.description);


        etName.setNeedValidate(true);
        etSum.setNeedValidate(true);
        etSum.setNeedCalcImage(true);

        // These stay -1 in create mode and are used below to build the SQL selections.
        int accountId = -1;
        int categoryId = -1;
        String action = CreateOrEditIncomingFragment.this.getArguments().getString("action");
        if ("edit".equals(action)) {
            long id = CreateOrEditIncomingFragment.this.getArguments().getLong("id", -1L);
            transaction = (Transaction) DataSource.getInstance(
                    getActivityOverrided()).getRecordById("table_transactions", id);
            accountId = transaction.getAccountId();
            categoryId = transaction.getCategoryId();
        }

        // The OR clause keeps the edited transaction's own account in the list even when it is no
        // longer active. In create mode it reads "_id = -1".
        final String allPursesCondition = "active = 1 or " + "_id = " + accountId;
        // Because AND binds tighter than OR, this reads as (available income categories) or the
        // edited one. For categoryId 7 the text is "type = 1 and available = 1 or _id = 7 order by
        // order_id".
        final String selectionInc = "type"
                + " = 1 and " + "available"
                + " = 1 or " + "_id = " + categoryId + " order by " + "order_id";

        allPurses = new DataSourceAccountsCover().getAllAccountsWithoutDeactivatedWithException(allPursesCondition, accountId);
        allCategories = DataSource.getInstance(getActivityOverrided())
                .getAllRecords("table_category", selectionInc);

        purse = view.findViewById(R.id.purse);
        purse.setNeedValidate(false, true);
        purse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog writes the chosen account into the purse view directly; only its
                // listener is kept here.
                dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCondition, purse);
            }
        });
        purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
        purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);

        purseText = purse.findViewById(R.id.selector_text);
        purseImage = purse.findViewById(R.id.selector_image);

        category = view.findViewById(R.id.category);
        category.setNeedValidate(false, true);
        category.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback stores the chosen id as the tag and the name as the text, then
                // revalidates so the error background clears. The trailing 1 matches the income
                // type used in selectionInc.
                dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), category -> {
                    ((TextView) CreateOrEditIncomingFragment.this.category.findViewById(R.id.selector_text))
                            .setTag(category.getIdForTag());
                    ((TextView) CreateOrEditIncomingFragment.this.category.findViewById(R.id.selector_text))
                            .setText(category.getText());
                    CreateOrEditIncomingFragment.this.category.validate();
                }, 1, false);
            }
        });
        category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
        categoryText = category.findViewById(R.id.selector_text);

        etDate.setOnClickListener(this);

        if ("create".equals(action)) {
            tvTitle.setText(R.string.CreateIncoming);
            transaction = new Transaction();
            transaction.setType(1);
            refreshByDefaultValues(view);
        } else if ("edit".equals(action)) {
            tvTitle.setText(R.string.EditIncoming);
            refreshByData();
        }

        // This runs after the create or edit fill, so a passed sum overrides any prefilled value.
        // getDouble returns 0 when the key is absent, so 0 means "not given". A given sum is
        // locked against editing.
        double summa = CreateOrEditIncomingFragment.this.getArguments().getDouble("summa");
        if (summa != 0) {
            etSum.setText(Utils.getDecimalFormat().format(summa));
            etSum.setEnabled(false);
            etSum.validate();
        }

        // This also runs after the fill and overrides its account. An absent key reads as 0, which
        // is why 0 is the "not given" value.
        int defaultPurseId = CreateOrEditIncomingFragment.this.getArguments().getInt("accountId");
        if (defaultPurseId != 0) {
            Account purseObject = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), defaultPurseId);

            purseText.setText(getPurseName(defaultPurseId));
            purseText.setTag(defaultPurseId);
            purseImage.setImageResource(Utils.getImageResId(purseObject.getIcon()));
            purse.validate();
        }

        // Photo controls are shown only when the device has a back or front camera
        boolean hasCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        // If neither camera feature is present, the whole photo layout is hidden and the photo
        // listeners are never attached.
        if (!hasCamera) {
            hasCamera = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
        }

        // This is assigned whether or not a camera exists, unlike the other photo views.
        ltBtnPhoto = view.findViewById(R.id.btns_photo_lt);

        if (hasCamera) {
            photo = view.findViewById(R.id.photo);

            photo.setOnClickListener(this);

            takePhoto = view.findViewById(R.id.take_photo);
            takePhoto.setOnClickListener(this);
            choosePhoto = view.findViewById(R.id.choose_photo);
            choosePhoto.setOnClickListener(this);
        } else {
            view.findViewById(R.id.photo_layout).setVisibility(View.GONE);
        }

        // Reaching the category row by focus, for example from the keyboard, opens the same picker
        // as a tap.
        category.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v.performClick();
            }
        });

        // An unreachable threshold keeps suggestions from popping up for the default or prefilled
        // name. The watcher below lowers it to two characters on the first text change after this
        // point.
        etName.setThreshold(Integer.MAX_VALUE);

        // Called after the name is filled, so the autocomplete setup does not react to the initial
        // texts.
        initAutoComplete(1, etName, etDescription);

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                etName.setThreshold(2);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_CreateIncome);
    }

    /**
     * Returns the id of the first account flagged as default, or -1 when no account in allPurses
     * has the flag.
     */
    private long getDefaultPurseId() {
        long id = -1;
        Iterator<SQLiteObject> iterator = allPurses.iterator();
        while (iterator.hasNext()) {
            SQLiteObject obj = iterator.next();
            if (1 == ((Account) obj).getIsDefault())
                return obj.getObjectId();
        }
        return id;
    }

    /**
     * Only one source fills the form, in this priority: a planned operation (needs both planningId
     * and soonestId), then a pattern, then a copied transaction. The source's category and account
     * are used only if they are still available. Otherwise the account falls back to the purseId
     * argument and then to the default account.
     */
    private void refreshByDefaultValues(View view) {
        int categoryId = -1;
        // The key is read as a long and narrowed to int, because the tags and lookups work with
        // int ids.
        int accountId = (int) getArguments().getLong("purseId", -1);
        long date = Utils.getTodayInMillis();

        long planningId = getArguments().getLong("planningId", -1);
        long soonestId = getArguments().getLong("soonestId", -1);
        long pattern = getArguments().getLong("patternId", -1);
        long copyTransaction = getArguments().getLong("copyTransactionId", -1);

        if (planningId != -1 && soonestId != -1) {
            PlanningOperation plOper = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning",
                    planningId);
            soonestOperation = (SoonestOperation) DataSource.getInstance(getActivityOverrided()).getRecordById(
                    "table_soonest", soonestId);
            // The check goes through DataSource rather than allCategories, so a category that is
            // no longer available is left unset instead of shown.
            if (DataSource.getInstance(getActivityOverrided()).isAvailableCategory(plOper.getCategoryId()))
                categoryId = plOper.getCategoryId();
            if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(plOper.getAccountId()))
                accountId = plOper.getAccountId();

            etName.setText(plOper.getName());
            etDescription.setText(plOper.getDescription());
            // A planned operation supplies its own date; every other path keeps today.
            date = soonestOperation.getDateModified();
            etSum.setText(Utils.getDecimalFormat().format(plOper.getSum()));

            // The remove button exists only for this path, where soonestOperation is set.
            view.findViewById(R.id.btn_remove).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_remove).setOnClickListener(this);
        } else if (pattern != -1) {
            PatternOperation plOper = (PatternOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_patterns",
                    pattern);
            if (DataSource.getInstance(getActivityOverrided()).isAvailableCategory(plOper.getCategoryId()))
                categoryId = plOper.getCategoryId();
            if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(plOper.getAccountId()))
                accountId = plOper.getAccountId();
            etName.setText(plOper.getName());
            etDescription.setText(plOper.getDescription());
            etSum.setText(Utils.getDecimalFormat().format(plOper.getSum()));
        } else if (copyTransaction != -1) {
            Transaction transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions",
                    copyTransaction);
            if (DataSource.getInstance(getActivityOverrided()).isAvailableCategory(transaction.getCategoryId()))
                categoryId = transaction.getCategoryId();
            if (DataSource.getInstance(getActivityOverrided()).isAvailablePurse(transaction.getAccountId()))
                accountId = transaction.getAccountId();
            etName.setText(transaction.getName());
            etDescription.setText(transaction.getDescription());
            etSum.setText(Utils.getDecimalFormat().format(transaction.getSum()));
        }

        etDate.setText(DateUtils.getDateToString(date));
        // With no account from the source or the arguments, the default account is used. If none
        // is flagged, the selector stays empty.
        if (accountId == -1)
            accountId = (int) getDefaultPurseId();
        if (accountId != -1) {
            purseText.setText(getPurseName(accountId));
            purseText.setTag(accountId);
            Account purseObject = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), accountId);
            purseImage.setImageResource(Utils.getImageResId(purseObject.getIcon()));
            purse.validate();
        }
        // The category has no fallback; the user must pick one before validate passes.
        if (categoryId != -1) {
            categoryText.setText(getCategoryName(categoryId));
            categoryText.setTag(categoryId);
            category.validate();
        }
    }

    /**
     * Edit mode fills every field from the loaded transaction, then loads its photo without
     * validating it.
     */
    private void refreshByData() {
        etName.setText(transaction.getName());
        etSum.setText(Utils.getDecimalFormat().format(transaction.getSum()));
        Account purseObject = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction
                .getAccountId());

        purseText.setText(getPurseName(transaction.getAccountId()));
        purseText.setTag(transaction.getAccountId());
        purseImage.setImageResource(Utils.getImageResId(purseObject.getIcon()));
        categoryText.setText(getCategoryName(transaction.getCategoryId()));
        categoryText.setTag(transaction.getCategoryId());
        purse.validate();
        category.validate();

        etDescription.setText(transaction.getDescription());
        etDate.setText(DateUtils.getDateToString(transaction.getDate()));

        refreshPhotoUriByPathAndRefreshPhoto(false);
    }

    /**
     * The photo is looked up by the transaction record. When there is no photo or no path, the
     * current photo state is left untouched.
     */
    @Override
    protected void refreshPhotoUriByPathAndRefreshPhoto(boolean needValidate) {
        PhotoObject photoObj = DataSourcePhotoCover.getInstance(getActivityOverrided())
                .getPhotoObjectBySQLiteObject(transaction);
        if (photoObj != null && photoObj.getPath() != null)
            initUriByPhotoObjectPath(photoObj.getPath(), needValidate);
    }

    /**
     * Linear search over allPurses by id. It returns an empty string when the id is not listed.
     */
    private String getPurseName(int purseId) {
        String name = "";
        Iterator<SQLiteObject> iterator = allPurses.iterator();
        while (iterator.hasNext()) {
            SQLiteObject obj = iterator.next();
            if (((Account) obj).getId() == purseId)
                return ((Account) obj).getName();
        }
        return name;
    }

    /**
     * Same lookup as getPurseName, over allCategories.
     */
    private String getCategoryName(int categoryid) {
        String name = "";
        Iterator<SQLiteObject> iterator = allCategories.iterator();
        while (iterator.hasNext()) {
            SQLiteObject obj = iterator.next();
            if (((Category) obj).getId() == categoryid)
                return ((Category) obj).getName();
        }
        return name;
    }

    /**
     * Routes every view that registered this fragment as its listener. The remove button acts only
     * when a soonest operation was loaded.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_check == v.getId()) {
            onCheckClick();
        } else if (R.id.btn_remove == v.getId()) {
            if (soonestOperation != null)
                Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveSoonestOperation, soonestOperation);
        } else if (R.id.date == v.getId()) {
            Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
                    c -> etDate.setText(DateUtils.getDateToString(c.getTimeInMillis())));
        } else if (R.id.take_photo == v.getId()) {
            onTakePhotoClicked();
        } else if (R.id.choose_photo == v.getId()) {
            onChoosePhotoFromGalleryClicked();
        } else if (R.id.photo == v.getId()) {
            onPreviewPhotoClicked();
        }
    }

    /**
     * The non-short-circuit & makes every control run its validate, so all invalid fields are
     * highlighted at once, not just the first one.
     */
    private boolean validate() {
        return etName.validate()
                & etSum.validate()
                & etDate.validate()
                & etDescription.validate()
                & purse.validate()
                & category.validate();
    }

    /**
     * Steps run in order: validate, parse the sum, copy the fields into the transaction, persist,
     * attach the photo, then leave the screen.
     */
    private void onCheckClick() {
        if (!validate())
            return;

        double sum;
        // If the text does not parse as a double, the sum field is marked failed and nothing is
        // written to the transaction.
        try {
            sum = Double.parseDouble(etSum.getText().toString());
        } catch (NumberFormatException nfe) {
            etSum.setBackgroundResource(R.drawable.edit_text_failed);
            return;
        }
        transaction.setName(etName.getText().toString());
        transaction.setSum(sum);
        // The tags hold the Integer ids set by the fill methods, the pickers or restoreState.
        transaction.setAccountId((Integer) purseText.getTag());
        transaction.setCategoryId((Integer) categoryText.getTag());
        transaction.setDescription(etDescription.getText().toString());
        transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));

        // The soonest operation goes along with the transaction, so saving from a planned
        // operation is handled together with that record.
        long transId = DataHelper.createOrUpdateIncomeOrExpense(transaction, soonestOperation);
        // The saved toast appears only when the screen was started from the income widget and the
        // store returned a nonzero id.
        if (transId != 0 &&
                "startFromWidgetIncome".equals(Preferences.getInstance().getStartType())) {
            Toast.makeText(requireActivity(), R.string.Saved, Toast.LENGTH_SHORT).show();
        }
        // The returned id is set before the photo step, so the photo is attached to the stored
        // record.
        transaction.setId(transId);
        createOrUpdatePhotoObjectFor(transaction);

        // Saving from a pattern shows a toast and sets a flag telling the next screen to go back
        // as well.
        if (CreateOrEditIncomingFragment.this.getArguments().getLong("patternId", -1) != -1) {
            Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
            Preferences.getInstance().setNeedSkipThisAndGoBack(true);
        }

        // For a copy, the back stack is popped through the view-transaction entry, so the user
        // does not land on the source transaction. Otherwise a normal back press is used.
        if (getArguments().getLong("copyTransactionId", -1) != -1) {
            // 1 pops the back stack inclusively
            getActivityOverrided().getSupportFragmentManager().popBackStackImmediate(
                    ViewTransactionFragment.class.getName(), 1);
        } else
            getActivityOverrided().onBackPressed();
    }

    @Override
    public void onResume() {
        // Lets an open picker dialog reattach to the activity after it resumes.
        if (dialogActiosListener != null) {
            dialogActiosListener.onResumeOwnerActivity();
        }

        refreshPhotoIfExist();

        // The flag is cleared after use, so the keyboard opens only on the first resume.
        if (getArguments() != null && getArguments().getBoolean("showKeyboard")) {
            showSoftKeyboard(etName);
            getArguments().putBoolean("showKeyboard", false);
        }

        super.onResume();
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        super.saveState(savedInstanceState);

        savedInstanceState.putString("etName", etName.getText().toString());
        savedInstanceState.putString("etSum", etSum.getText().toString());
        savedInstanceState.putString("etDate", etDate.getText().toString());
        savedInstanceState.putString("etDescription", etDescription.getText().toString());
        savedInstanceState.putString("purseText", purseText.getText().toString());
        savedInstanceState.putString("categoryText", categoryText.getText().toString());

        // A missing tag is stored as -1, which restoreState treats as "nothing selected".
        savedInstanceState.putInt("purseText_tag", purseText.getTag() != null ? (Integer) purseText.getTag() : -1);
        savedInstanceState.putInt("categoryText_tag", categoryText.getTag() != null ? (Integer) categoryText.getTag() : -1);


        // Background ids keep the valid and invalid highlighting across a restore.
        savedInstanceState.putInt("etNameBgId", etName.getCurrentBgId());
        savedInstanceState.putInt("etSumBgId", etSum.getCurrentBgId());
        savedInstanceState.putInt("etDateBgId", etDate.getCurrentBgId());
        savedInstanceState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
        savedInstanceState.putInt("purseBgId", purse.getCurrentBgId());
        savedInstanceState.putInt("categoryBgId", category.getCurrentBgId());

        // The calculator flag is written only while the calculator is open; restoreState defaults
        // it to false.
        if (etSum.isShowingCalc()) {
            etSum.saveCalcData();
            savedInstanceState.putBoolean("snowingCalc", etSum.isShowingCalc());
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        etName.setText(savedInstanceState.getString("etName"));
        etSum.setText(savedInstanceState.getString("etSum"));
        etDate.setText(savedInstanceState.getString("etDate"));
        etDescription.setText(savedInstanceState.getString("etDescription"));
        purseText.setText(savedInstanceState.getString("purseText"));
        categoryText.setText(savedInstanceState.getString("categoryText"));

        // The account icon is not saved, so it is reloaded from the stored id.
        int purseTag = savedInstanceState.getInt("purseText_tag");
        if (purseTag != -1) {
            purseText.setTag(purseTag);
            Account purseObject = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseTag);
            purseImage.setImageResource(Utils.getImageResId(purseObject.getIcon()));
            purse.validate();
        }

        // The category has no icon, so only its tag and validation are restored.
        int categoryTag = savedInstanceState.getInt("categoryText_tag");
        if (categoryTag != -1) {
            categoryText.setTag(categoryTag);
            category.validate();
        }

        // Backgrounds are restored after the validate calls above, so the saved highlight state is
        // what the user sees.
        etName.setCurrentBgId(savedInstanceState.getInt("etNameBgId"));
        etSum.setCurrentBgId(savedInstanceState.getInt("etSumBgId"));
        etDate.setCurrentBgId(savedInstanceState.getInt("etDateBgId"));
        etDescription.setCurrentBgId(savedInstanceState.getInt("etDescriptionBgId"));
        purse.setCurrentBgId(savedInstanceState.getInt("purseBgId"));
        category.setCurrentBgId(savedInstanceState.getInt("categoryBgId"));

        // Reopens the calculator whose data saveState stored through saveCalcData.
        if (savedInstanceState.getBoolean("snowingCalc", false))
            etSum.showCalc();
    }

}

/*
 * Builds the form for creating or editing an outgoing (type 2) transaction. onCreateView loads the
 * purse and category lists, wires the selectors and photo buttons, then fills the form from an
 * existing transaction, a plan, a pattern, a copied transaction or defaults. The chosen purse and
 * category ids live as Integer tags on the two selector TextViews, and onCheckClick reads them
 * back when it saves. saveState and restoreState carry the field texts, tags and background ids
 * across recreation, and onResume forwards to any open picker dialog.
 */
package com.prilarix.vers2.ui.main1;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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

import java.util.List;

public class CreateOrEditOutgoingFragment extends CreateOrEditFragment implements View.OnClickListener {
    protected TextView tvTitle;
    protected MyEditText etDate;
    protected MyEditText etSum;
    protected MyAutoCompleteEditText etName;
    protected MyAutoCompleteEditText etDescription;
    /**
     * Source lists for getCategoryName and getPurseName, loaded once in onCreateView with
     * conditions that also keep the edited transaction's own category and purse.
     */
    protected List<SQLiteObject> allCategories;
    protected List<SQLiteObject> allPurses;
    /**
     * Either a fresh type 2 Transaction in create mode or the row loaded by id in edit mode;
     * onCheckClick writes the form into it before saving.
     */
    protected Transaction transaction;
    private MyRelativeLayout purse;
    private MyRelativeLayout category;
    private TextView purseText;
    private TextView categoryText;
    private ImageView purseImage;
    /**
     * Set only when the form is filled from a plan plus soonest pair; it is passed to the save
     * call and is the only thing the remove button acts on.
     */
    private SoonestOperation soonestOperation;

    /**
     * Holds the listener returned by the last purse or category dialog so onResume can forward the
     * owner activity's resume to it.
     */
    private DialogActionsListener dialogActiosListener = null;

    private ImageView takePhoto;
    private ImageView choosePhoto;

    /**
     * Only "showKeyboard" is stored here; onCreateView also reads "action", "id", "summa",
     * "accountId" and the source ids, so callers put those into the same arguments Bundle before
     * the view is created.
     */
    public static CreateOrEditOutgoingFragment newInstance(boolean showKeyboard) {
        CreateOrEditOutgoingFragment f = new CreateOrEditOutgoingFragment();
        Bundle b = new Bundle();
        f.setArguments(b);

        // getArguments returns the Bundle set just above, so the flag lands in the fragment's
        // arguments.
        Bundle args = f.getArguments();
        args.putBoolean("showKeyboard", showKeyboard);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ver2_create_or_edit_inc_out, null);

        tvTitle = v.findViewById(R.id.title);

        v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_check).setOnClickListener(this);

        etName = v.findViewById(R.id.name);
        // The name starts with the default expense text; the create sources below and
        // refreshByData overwrite it.
        etName.setText(getString(R.string.DefaultExpenseName), false);
        etSum = v.findViewById(R.id.summa);
        etDate = v.findViewById(R.id.date);
        etDescription = v.findViewById(R.id.description);

        etName.setNeedValidate(true);
        etSum.setNeedValidate(true);
        etDate.setNeedValidate(true);
        etSum.setNeedCalcImage(true);

        Bundle args = getArguments();
        String action = args.getString("action");

        final String allPursesCondition;
        final String categoryCondition;

        // -1 stands for "no current transaction", so in create mode the "_id = -1" parts of the
        // conditions below match no extra row.
        int transPurseId = -1;
        int transCategoryId = -1;

        if ("edit".equals(action)) {
            long transactionId = getArguments().getLong("id", -1);
            transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", transactionId);

            transPurseId = transaction.getAccountId();
            transCategoryId = transaction.getCategoryId();
        }

        // SQL AND binds tighter than OR, so the category condition reads (type = 2 and available =
        // 1) or _id = N, and ORDER BY applies to the whole result; editing a transaction whose
        // purse 7 was deactivated gives "active = 1 or _id = 7", which keeps purse 7 selectable.
        allPursesCondition = "active = 1 or _id = " + transPurseId;
        categoryCondition = "type = 2 and available = 1 or _id = " + transCategoryId + " order by order_id";

        allPurses = new DataSourceAccountsCover().getAllAccountsWithoutDeactivatedWithException(allPursesCondition, transPurseId);
        allCategories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", categoryCondition);

        purse = v.findViewById(R.id.purse);
        purse.setNeedValidate(false, true);
        purse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purse dialog gets the same condition as allPurses, so its choices match what
                // getPurseName can resolve.
                dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCondition, purse);
            }
        });
        purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
        purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);

        purseText = purse.findViewById(R.id.selector_text);
        purseImage = purse.findViewById(R.id.selector_image);

        category = v.findViewById(R.id.category);
        category.setNeedValidate(false, true);
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked category's tag and text go onto the selector text view, which is
                // where onCheckClick and saveState read them; validate then refreshes the
                // selector's state. Arguments 2 and false are passed through as given.
                dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), category -> {
                    ((TextView) CreateOrEditOutgoingFragment.this.category.findViewById(R.id.selector_text)).setTag(category.getIdForTag());
                    ((TextView) CreateOrEditOutgoingFragment.this.category.findViewById(R.id.selector_text)).setText(category.getText());
                    CreateOrEditOutgoingFragment.this.category.validate();
                }, 2, false);
            }
        });
        category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);

        categoryText = category.findViewById(R.id.selector_text);

        etDate.setOnClickListener(this);

        // Runs after both selectors are bound, because the refresh methods write into purseText,
        // categoryText and purseImage.
        if ("create".equals(action)) {
            tvTitle.setText(R.string.CreateOutgoing);
            transaction = new Transaction();
            transaction.setType(2);
            refreshByDefaultValues(v);
        } else if ("edit".equals(action)) {
            tvTitle.setText(R.string.EditOutgoing);
            refreshByData();
        }

        // getDouble returns 0 for a missing key, so 0 means "no preset sum"; a preset sum
        // overrides whatever the refresh step wrote and locks the field.
        double summa = getArguments().getDouble("summa");
        if (summa != 0) {
            etSum.setText(Utils.getDecimalFormat().format(summa));
            etSum.setEnabled(false);
            etSum.validate();
        }

        // "accountId" is read as an int with 0 meaning absent, and it overrides the purse chosen
        // above; it is a separate key from the long "purseId" read in refreshByDefaultValues.
        int purseId = getArguments().getInt("accountId");
        if (purseId != 0) {
            Account acc = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);

            purseText.setText(getPurseName(purseId));
            purseText.setTag(purseId);
            purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
            purse.validate();
        }

        // A rear camera is checked first and a front camera only if that is missing; with neither,
        // the whole photo block is hidden and takePhoto, choosePhoto and photo stay unset here.
        boolean hasCameraFeature = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (!hasCameraFeature)
            hasCameraFeature = getActivityOverrided().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);

        // ltBtnPhoto and photo are fields of the parent fragment, which uses them for its photo
        // handling.
        ltBtnPhoto = v.findViewById(R.id.btns_photo_lt);

        if (hasCameraFeature) {
            photo = v.findViewById(R.id.photo);
            photo.setOnClickListener(this);

            takePhoto = v.findViewById(R.id.take_photo);
            takePhoto.setOnClickListener(this);

            choosePhoto = v.findViewById(R.id.choose_photo);
            choosePhoto.setOnClickListener(this);
        } else {
            View photoLayout = v.findViewById(R.id.photo_layout);
            photoLayout.setVisibility(View.GONE);
        }

        // When focus moves onto the category selector, it fires its own click and so opens the
        // category dialog.
        category.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) v.performClick();
            }
        });

        // Suggestions stay off until the user edits the name
        etName.setThreshold(Integer.MAX_VALUE);
        // 2 is the transaction type, so suggestions for name and description come from outgoing
        // records.
        initAutoComplete(2, etName, etDescription);
        // The watcher is added after every programmatic setText in this method, so only later
        // edits lower the threshold to 2 and turn suggestions on.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etName.setThreshold(2);
            }
        });

        return v;
    }

    /**
     * Fills a new expense from at most one source, in this precedence: plan plus soonest (both ids
     * needed), then pattern, then a copied transaction. A source's category and purse are taken
     * only if DataSource reports them available, otherwise they stay -1. The date defaults to
     * today and only the plan path changes it. A purse still at -1 falls back to the default
     * account.
     */
    private void refreshByDefaultValues(View v) {

        // "purseId" is stored as a long and narrowed to int; a missing key yields -1, which means
        // "not chosen yet".
        int purseId = (int) getArguments().getLong("purseId", -1);
        int categoryId = -1;

        long date = Utils.getTodayInMillis();

        long planningId = getArguments().getLong("planningId", -1);
        long soonestId = getArguments().getLong("soonestId", -1);
        long patternId = getArguments().getLong("patternId", -1);
        long copyTransactionId = getArguments().getLong("copyTransactionId", -1);

        if (planningId != -1 && soonestId != -1) {
            PlanningOperation plan = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", planningId);
            soonestOperation = (SoonestOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_soonest", soonestId);

            if(DataSource.getInstance(getActivityOverrided()).isAvailableCategory(plan.getCategoryId()))
                categoryId = plan.getCategoryId();
            if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(plan.getAccountId()))
                purseId = plan.getAccountId();

            etName.setText(plan.getName(), false);
            etDescription.setText(plan.getDescription(), false);
            // The plan path takes its date from the soonest occurrence's modified date rather than
            // from the plan.
            date = soonestOperation.getDateModified();

            etSum.setText(Utils.getDecimalFormat().format(plan.getSum()));

            // The remove button appears only on this path, matching onClick, which needs
            // soonestOperation to act.
            v.findViewById(R.id.btn_remove).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_remove).setOnClickListener(this);
        } else if (patternId != -1) {
            PatternOperation pattern = (PatternOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_patterns", patternId);

            if(DataSource.getInstance(getActivityOverrided()).isAvailableCategory(pattern.getCategoryId()))
                categoryId = pattern.getCategoryId();
            if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(pattern.getAccountId()))
                purseId = pattern.getAccountId();

            etName.setText(pattern.getName(), false);
            etDescription.setText(pattern.getDescription(), false);

            etSum.setText(Utils.getDecimalFormat().format(pattern.getSum()));
        } else if (copyTransactionId != -1){
            // This local shadows the field, so the copied row only supplies values and the field
            // keeps the new Transaction created in onCreateView.
            Transaction transaction = (Transaction) DataSource.getInstance(getActivityOverrided()).getRecordById("table_transactions", copyTransactionId);

            if(DataSource.getInstance(getActivityOverrided()).isAvailableCategory(transaction.getCategoryId()))
                categoryId = transaction.getCategoryId();
            if(DataSource.getInstance(getActivityOverrided()).isAvailablePurse(transaction.getAccountId()))
                purseId = transaction.getAccountId();

            etName.setText(transaction.getName(), false);
            etDescription.setText(transaction.getDescription(), false);

            etSum.setText(Utils.getDecimalFormat().format(transaction.getSum()));
        }

        etDate.setText(DateUtils.getDateToString(date));

        // getDefaultPurseId also returns -1 when no account is flagged, in which case the purse
        // selector is left blank.
        if (purseId == -1) {
            purseId = (int) getDefaultPurseId();
        }

        if (purseId != -1) {
            purseText.setText(getPurseName(purseId));
            purseText.setTag(purseId);
            Account acc = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
            purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
            purse.validate();
        }

        // With no usable source category the selector stays empty and untagged; saveState then
        // stores -1 for it.
        if (categoryId != -1) {
            categoryText.setText(getCategoryName(categoryId));
            categoryText.setTag(categoryId);
            category.validate();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_CreateExpense);
    }

    /**
     * Returns the id of the first account in allPurses with isDefault equal to 1, following the
     * list's query order, or -1 when there is none.
     */
    private long getDefaultPurseId() {
        for (SQLiteObject obj : allPurses) {
            Account acc = (Account) obj;
            if (1 == acc.getIsDefault())
                return obj.getObjectId();
        }
        return -1;
    }

    /**
     * Edit mode only: copies the loaded transaction into every field and tag. The account is
     * fetched again just for its icon, while the names come from the preloaded lists.
     */
    private void refreshByData() {
        etName.setText(transaction.getName(), false);
        etSum.setText(Utils.getDecimalFormat().format(transaction.getSum()));

        Account acc = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), transaction.getAccountId());
        purseText.setText(getPurseName(transaction.getAccountId()));
        purseText.setTag(transaction.getAccountId());
        purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));

        categoryText.setText(getCategoryName(transaction.getCategoryId()));
        categoryText.setTag(transaction.getCategoryId());

        purse.validate();
        category.validate();

        etDescription.setText(transaction.getDescription(), false);
        etDate.setText(DateUtils.getDateToString(transaction.getDate()));

        // Passing true asks for the photo view to be redrawn as well as the uri.
        refreshPhotoUriByPathAndRefreshPhoto(true);
    }

    @Override
    protected void refreshPhotoUriByPathAndRefreshPhoto(boolean needRefreshPhotoView) {
        PhotoObject photoObject = DataSourcePhotoCover.getInstance(getActivityOverrided()).getPhotoObjectBySQLiteObject(transaction);
        if (photoObject != null && photoObject.getPath() != null) {
            initUriByPhotoObjectPath(photoObject.getPath(), needRefreshPhotoView);
        }
    }

    /**
     * Linear search of allPurses by id that returns "" when the id is absent, for example an
     * account excluded by allPursesCondition; getCategoryName does the same over allCategories.
     */
    private String getPurseName(int id) {
        for (SQLiteObject elem : allPurses) {
            Account acc1 = (Account) elem;
            if (acc1.getId() == id)
                return acc1.getName();
        }
        return "";
    }

    private String getCategoryName(int id) {
        for (SQLiteObject elem : allCategories) {
            Category cat1 = (Category) elem;
            if (cat1.getId() == id)
                return cat1.getName();
        }
        return "";
    }

    /**
     * One handler serves the check, remove, date and the three photo views; the photo ids only
     * reach it when a camera was found and their listeners were attached.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_check == v.getId()) {
            onCheckClick();
        } else if (R.id.btn_remove == v.getId()) {
            if (soonestOperation != null)
                Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveSoonestOperation, soonestOperation);
        } else if (R.id.date == v.getId()) {
            // The dialog starts from the date currently shown, and the picked day is written back
            // in the same string format that onCheckClick parses.
            Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
                    calendar -> etDate.setText(DateUtils.getDateToString(calendar.getTimeInMillis())));
        } else if (R.id.take_photo == v.getId()) {
            onTakePhotoClicked();
        } else if (R.id.choose_photo == v.getId()) {
            onChoosePhotoFromGalleryClicked();
        } else if (R.id.photo == v.getId()) {
            onPreviewPhotoClicked();
        }
    }

    private boolean validate() {
        // Non-short-circuit '&' so every field gets validated and marked
        return etName.validate() & etSum.validate() & etDate.validate() & etDescription.validate()
                & purse.validate() & category.validate();
    }

    /**
     * Saves only after every field passes validate and the sum parses. It copies the form into
     * transaction, stores it and its photo, then leaves the screen.
     */
    private void onCheckClick() {
        if (!validate())
            return;

        double sum;

        try {
            // Any text Double.parseDouble rejects marks the sum field as failed and ends the save
            // before the transaction is touched.
            sum = Double.parseDouble(etSum.getText().toString());
        } catch (NumberFormatException nfe) {
            etSum.setBackgroundResource(R.drawable.edit_text_failed);
            return;
        }

        transaction.setName(etName.getText().toString());
        transaction.setSum(sum);
        // The tags were set from ints and are read back as Integer; after validate has passed,
        // both selectors are expected to hold a tag.
        transaction.setAccountId((Integer) purseText.getTag());
        transaction.setCategoryId((Integer) categoryText.getTag());
        transaction.setDescription(etDescription.getText().toString());
        transaction.setDate(DateUtils.getDateFromString(etDate.getText().toString()));

        // soonestOperation is null unless the form came from a plan, so only that path passes an
        // occurrence along with the transaction.
        long id = DataHelper.createOrUpdateIncomeOrExpense(transaction, soonestOperation);

        // The "Saved" toast shows only for a non-zero id and only when the app was started from
        // the expense widget.
        if(id != 0) {
            if("startFromWidgetExpense".equals(Preferences.getInstance().getStartType())) {
                Toast.makeText(requireActivity(), R.string.Saved, Toast.LENGTH_SHORT).show();
            }
        }

        // The returned id is stored before the photo step so the photo object is linked to the
        // saved row.
        transaction.setId(id);

        createOrUpdatePhotoObjectFor(transaction);

        // Pattern-based saves show "done" and set a preference that tells later screens to skip
        // back.
        if (getArguments().getLong("patternId", -1) != -1) {
            Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
            Preferences.getInstance().setNeedSkipThisAndGoBack(true);
        }

        // A copy was opened from a transaction view, so that view is popped too and the user
        // returns to the screen beneath it; otherwise only this screen closes.
        if (getArguments().getLong("copyTransactionId", -1) != -1) {
            // 1 = pop inclusive of the named entry
            getActivityOverrided().getSupportFragmentManager()
                    .popBackStackImmediate(ViewTransactionFragment.class.getName(), 1);
        } else {
            getActivityOverrided().onBackPressed();
        }
    }

    /**
     * Forwards the resume to an open picker dialog, reloads any photo, and shows the keyboard at
     * most once, because the flag is cleared in the arguments after first use.
     */
    @Override
    public void onResume() {
        if (dialogActiosListener != null) {
            dialogActiosListener.onResumeOwnerActivity();
        }

        refreshPhotoIfExist();

        if (getArguments() != null && getArguments().getBoolean("showKeyboard")) {
            showSoftKeyboard(etName);
            getArguments().putBoolean("showKeyboard", false);
        }

        super.onResume();
    }

    @Override
    public void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putString("etName", etName.getText().toString());
        outState.putString("etSum", etSum.getText().toString());
        outState.putString("etDate", etDate.getText().toString());
        outState.putString("etDescription", etDescription.getText().toString());
        outState.putString("purseText", purseText.getText().toString());
        outState.putString("categoryText", categoryText.getText().toString());

        outState.putInt("purseText_tag", purseText.getTag() != null ? (Integer) purseText.getTag() : -1);
        outState.putInt("categoryText_tag", categoryText.getTag() != null ? (Integer) categoryText.getTag() : -1);

        outState.putInt("etNameBgId", etName.getCurrentBgId());
        outState.putInt("etSumBgId", etSum.getCurrentBgId());
        outState.putInt("etDateBgId", etDate.getCurrentBgId());
        outState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
        outState.putInt("purseBgId", purse.getCurrentBgId());
        outState.putInt("categoryBgId", category.getCurrentBgId());

        // Calculator data is saved and the flag stored only while the calculator is showing; the
        // key spelling must match restoreState.
        if (etSum.isShowingCalc()) {
            etSum.saveCalcData();
            outState.putBoolean("snowingCalc", etSum.isShowingCalc());
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        etName.setText(savedInstanceState.getString("etName"), false);
        etSum.setText(savedInstanceState.getString("etSum"));
        etDate.setText(savedInstanceState.getString("etDate"));
        etDescription.setText(savedInstanceState.getString("etDescription"), false);
        purseText.setText(savedInstanceState.getString("purseText"));
        categoryText.setText(savedInstanceState.getString("categoryText"));

        int purseId = savedInstanceState.getInt("purseText_tag");
        if (purseId != -1) {
            purseText.setTag(purseId);
            Account acc = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
            purseImage.setImageResource(Utils.getImageResId(acc.getIcon()));
            purse.validate();
        }

        int categoryId = savedInstanceState.getInt("categoryText_tag");
        if (categoryId != -1) {
            categoryText.setTag(categoryId);
            category.validate();
        }

        etName.setCurrentBgId(savedInstanceState.getInt("etNameBgId"));
        etSum.setCurrentBgId(savedInstanceState.getInt("etSumBgId"));
        etDate.setCurrentBgId(savedInstanceState.getInt("etDateBgId"));
        etDescription.setCurrentBgId(savedInstanceState.getInt("etDescriptionBgId"));
        purse.setCurrentBgId(savedInstanceState.getInt("purseBgId"));
        category.setCurrentBgId(savedInstanceState.getInt("categoryBgId"));

        // A missing key reads as false, so the calculator reopens only if it was showing when the
        // state was saved.
        if (savedInstanceState.getBoolean("snowingCalc", false))
            etSum.showCalc();

    }
}

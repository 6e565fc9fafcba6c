/*
 * Builds and drives a form that creates a new spending limit or edits a stored one, as chosen by
 * the "action" argument. onCreateView binds the views and loads the selectable accounts,
 * currencies and categories. It then shows one of two limit kinds, accounts or category plus
 * currency, and fills the form with defaults or from the stored Limit. Selected ids and the type
 * key live in the tags of the selector TextViews, which the selection handlers,
 * saveState/restoreState and onCheckClick read and write. onCheckClick validates, copies the form
 * into the Limit, stores it, updates the daily-analysis id list in preferences and closes the
 * screen.
 */
package com.prilarix.vers2.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.myelements.SelectDialogsItem;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SimpleObject;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.BillingUtils;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

import java.util.Arrays;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles its own confirm and date-field clicks, and is passed to the type dialog as the
 * SelectDialogsItem whose afterSelect re-applies the date rules.
 */
public class CreateOrEditLimitFragment extends MyFragment implements View.OnClickListener, SelectDialogsItem {
    protected TextView tvTitle;
    private TextView purseText, typeLimitText;
    private TextView categoryText, currencyText;
    protected MyEditText etName, etSum, etDescription, etDateFrom, etDateTo;
    protected CheckBox chDailyAnalysis;
    private MyRelativeLayout purse, currency, category;
    protected MyRelativeLayout typeLimit;
    /**
     * Selectable rows loaded in onCreateView; the name lookups scan these lists, and getPursesName
     * appends accounts it has to fetch from the database.
     */
    protected List<SQLiteObject> allPurses;
    protected List<SQLiteObject> allCategories;
    protected List<SQLiteObject> allCurencies;

    /**
     * The record being edited, or a fresh Limit in create mode; onCheckClick writes every form
     * value into it before saving.
     */
    protected Limit limit;
    /**
     * Limit kind: 1 is account-based, 2 is category-and-currency; it decides which sections are
     * shown, validated and saved. In edit mode it is derived from the stored limit, and when
     * neither test passes it keeps its default 0.
     */
    private int typeLimitExtra;
    private View dateToLayout;
    private View dateFromLayout;

    /**
     * Listener returned by the last account, currency or category dialog; onResume forwards the
     * owner's resume to it.
     */
    private DialogActionsListener dialogActiosListener = null;

    /**
     * Only "showKeyboard" is put here, while onCreateView also reads "action", "id" and
     * "typeLimit" from this same Bundle; without "action" neither the create nor the edit branch
     * runs.
     */
    public static CreateOrEditLimitFragment newInstance(boolean showKeyboardFocus) {
        CreateOrEditLimitFragment F = new CreateOrEditLimitFragment();

        F.setArguments(new Bundle());
        F.getArguments().putBoolean("showKeyboard", showKeyboardFocus);

        return F;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ver2_create_or_edit_limit, null);

        this.tvTitle = rootView.findViewById(R.id.title);
        // The confirm button is made visible and routed to onClick, which calls onCheckClick.
        rootView.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_check).setOnClickListener(this);
        etName = rootView.findViewById(R.id.name);
        etSum = rootView.findViewById(R.id.summa);
        chDailyAnalysis = rootView.findViewById(R.id.check_box_daily_analysis);
        etDateFrom = rootView.findViewById(R.id.date_from);
        etDateTo = rootView.findViewById(R.id.date_to);
        etDescription = rootView.findViewById(R.id.description);
        dateFromLayout = rootView.findViewById(R.id.date_from_layout);
        dateToLayout = rootView.findViewById(R.id.date_to_layout);

        // Turns validation on for these four fields; validate() later runs each of them.
        etName.setNeedValidate(true);
        etSum.setNeedValidate(true);
        etDateFrom.setNeedValidate(true);
        etDateTo.setNeedValidate(true);

        // Values fed to the SQL conditions below when nothing is being edited: -1 ids and an empty
        // account list.
        int limitCurembId = -1;
        int limitCategoryId = -1;
        List<Long> purseIds = new ArrayList<>();
        String action = getArguments().getString("action");

        if ("edit".equals(action)) {
            long id = getArguments().getLong("id", -1);

            // The "id" argument must name an existing row in table_limits, since its getters are
            // called right away.
            limit = (Limit) DataSource.getInstance(getActivityOverrided())
                    .getRecordById("table_limits", id);

            ArrayList<Integer> limitsWithDailyAnalysis = Prefs.getLimitsWithDailyAnalysis();
            // The daily-analysis box starts checked only when this limit's id is in the saved
            // preference list; that list holds ints, hence the cast.
            boolean canAnalyze = id != -1 && limitsWithDailyAnalysis.contains((int) id);
            chDailyAnalysis.setChecked(canAnalyze);

            purseIds = limit.getAccountIds();
            limitCurembId = limit.getCurrencyId();
            limitCategoryId = limit.getCategoryId();
            // A positive first account id makes the limit account-based (1); otherwise a positive
            // category and currency make it 2. For example, account 0, category 5 and currency 2
            // gives 2.
            if (0 < limit.getFirstAccountId())
                typeLimitExtra = 1;
            else if (0 < limit.getCategoryId() && 0 < limit.getCurrencyId())
                typeLimitExtra = 2;
        } else if ("create".equals(action)) {
            // New limits take the kind from the "typeLimit" argument, defaulting to 1, and reveal
            // only that kind's sections; in edit mode refreshByData does the same.
            typeLimitExtra = getArguments().getInt("typeLimit", 1);

            if (1 == typeLimitExtra) {
                rootView.findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
            } else if (2 == typeLimitExtra) {
                rootView.findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.currency_layout).setVisibility(View.VISIBLE);
            }
        }

        // Keeps active accounts plus any already on the limit, so a deactivated linked account
        // still appears. With ids [3, 7] it reads "active = 1 or _id in (3,7)".
        String purseCondition = "active = 1 or _id in (" + TextUtils.join(",", purseIds) + ")";

        // Loads the account rows; getPursesName scans this list and may grow it.
        allPurses = new DataSourceAccountsCover().getAllAccountsWithoutDeactivatedWithException(purseCondition, purseIds);

        purse = rootView.findViewById(R.id.purse);
        purse.setNeedValidate(false, true);
        // The accounts dialog gets the same condition and the purse layout; when Done is pressed,
        // the visible names are rebuilt from purseText's tag.
        purse.setOnClickListener(v ->
                dialogActiosListener = Utils.showListAccountsDialog(
                        getActivityOverrided(),
                        purseCondition,
                        purse,
                        new Utils.SelectAccountsListener() {
                            @Override
                            public void onDoneClicked() {
                                refreshPursesName();
                            }

                            // A free user who picks several accounts gets a subscription prompt
                            // whose More details action logs the source and opens the pricing
                            // screen.
                            @Override
                            public void onMultiplyAccountsSelectionByFreeUser() {
                                DialogUtils.showQuestionDialog(
                                        getActivity(),
                                        getString(R.string.FeatureNameIsSubscriptionRequired, getString(R.string.FeatureName_MultipleAccountSelection)),
                                        R.string.MoreDetails, 0,
                                        view -> {
                                            AnalyticsOld.onSubsReqSource(AnalyticsOld.SubsReqSource.SubsReqSource_LimitMultiAccounts);
                                            BillingUtils.goToPrice(getActivity(), com.obvovan.domain.Analytics.SubsSource.BudgetMultiAccounts);
                                        }, null, false);
                            }
                        },
                        true));

        // The account selector shows text without its image, so the left margin is cleared and the
        // text starts at the edge.
        purse.findViewById(R.id.selector_image).setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) purse.findViewById(R.id.selector_text).getLayoutParams()).leftMargin
                = 0;
        purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
        purseText = purse.findViewById(R.id.selector_text);

        // Available currencies plus the limit's own one, so a currency made unavailable later
        // still resolves to a name in getCurrencyName.
        String allCurenciesCondition = "available = 1 or _id = " + limitCurembId;
        allCurencies = DataSource.getInstance(getActivityOverrided())
                .getAllRecords("table_currency", allCurenciesCondition);
        currency = rootView.findViewById(R.id.currency);
        currency.setNeedValidate(false, true);
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogActiosListener = Utils.showListCurrencyDialog(
                        getActivityOverrided(),
                        allCurenciesCondition,
                        currency);
            }
        });
        currency.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
        currencyText = currency.findViewById(R.id.selector_text);

        // SQL binds "and" before "or", so this selects rows with type 2 that are available, plus
        // the limit's own category whatever its state, all sorted by order_id.
        String categoryCondition = "type = 2 and available = 1 or _id = " + limitCategoryId + " order by order_id";
        allCategories = DataSource.getInstance(getActivityOverrided())
                .getAllRecords("table_category", categoryCondition);
        category = rootView.findViewById(R.id.category);
        category.setNeedValidate(false, true);
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogActiosListener = Utils.showListCategoriesDialog(
                        getActivityOverrided(), new Utils.SelectCategoryListener() {
                            // The category's id goes into the tag that onCheckClick and saveState
                            // read and its text into the label; then validate() re-checks the
                            // selector.
                            @Override
                            public void onSelectedCategory(Category selectedCategory) {
                                ((TextView) category.findViewById(
                                        R.id.selector_text)).setTag(selectedCategory.getIdForTag());
                                ((TextView) category
                                        .findViewById(R.id.selector_text)).setText(selectedCategory
                                        .getText());
                                category.validate();
                            }
                        },
                        2, false);
            }
        });
        category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
        categoryText = category.findViewById(R.id.selector_text);

        // The type dialog is not stored in dialogActiosListener; this fragment is passed as the
        // SelectDialogsItem instead.
        typeLimit = rootView.findViewById(R.id.type);
        typeLimit.setNeedValidate(false, true);
        typeLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showListSimpleObjectsDialog(
                        getActivityOverrided(),
                        getListLimitsTypes(),
                        typeLimit,
                        CreateOrEditLimitFragment.this);
            }
        });
        typeLimit.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
        typeLimitText = typeLimit.findViewById(R.id.selector_text);

        etDateFrom.setOnClickListener(this);
        etDateTo.setOnClickListener(this);

        // Filling runs last because refreshByData reads the lists loaded above and the selector
        // TextViews bound above.
        if ("create".equals(action)) {
            tvTitle.setText(R.string.CreateLimit);
            // A new Limit starts empty; only the dates are prefilled.
            limit = new Limit();
            refreshByDefaultValues();
        } else if ("edit".equals(action)) {
            tvTitle.setText(R.string.EditLimit);
            refreshByData(rootView);
        }

        return rootView;
    }

    /**
     * Returns the id of the first loaded account whose default flag is 1, or -1 when none has it.
     */
    private long getDefaultPurseId() {
        for (SQLiteObject obj : allPurses) {
            if (1 == ((Account) obj).getIsDefault())
                return obj.getObjectId();
        }

        return -1L;
    }

    private void refreshByDefaultValues() {
        // Both dates start as today; the date listeners in onClick keep them in order once
        // changed.
        etDateFrom.setText(DateUtils.getDateToString(Utils.getTodayInMillis()));
        etDateTo.setText(DateUtils.getDateToString(Utils.getTodayInMillis()));
    }

    private void refreshByData(View rootView) {
        etName.setText(limit.getName());
        // The sum is shown in the app's decimal format; onCheckClick parses the text back with
        // Double.parseDouble.
        etSum.setText(Utils.getDecimalFormat().format(limit.getSum()));

        switch (typeLimitExtra) {
            case 1:
                // The account ids are stored as the tag first, because refreshPursesName builds
                // the label from that tag.
                purseText.setTag(limit.getAccountIds());
                refreshPursesName();
                purse.validate();

                rootView.findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
                break;
            case 2:
                // Names come from the lists loaded in onCreateView; an id missing there gives an
                // empty label, while the tag still holds the id.
                currencyText.setText(getCurrencyName(limit.getCurrencyId()));
                currencyText.setTag(limit.getCurrencyId());
                currency.validate();

                categoryText.setText(getCategoryName(limit.getCategoryId()));
                categoryText.setTag(limit.getCategoryId());
                category.validate();

                rootView.findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.currency_layout).setVisibility(View.VISIBLE);
                break;
        }
        // The tag keeps the stored type key, which validateTypeLimit checks and onCheckClick
        // writes back as a String.
        typeLimitText.setText(Utils.getTypeLimiName(limit.getTypeLimit(), getActivityOverrided()));
        typeLimitText.setTag(limit.getTypeLimit());
        typeLimit.validate();

        etDescription.setText(limit.getDescription());
        // A stored date of 0, which onCheckClick writes when the date fields are disabled, shows
        // as today instead.
        etDateFrom.setText(limit.getDateFrom() == 0 ? DateUtils.getDateToString(
                Utils.getTodayInMillis()) : DateUtils.getDateToString(limit.getDateFrom()));
        etDateTo.setText(limit.getDateTo() == 0 ? DateUtils.getDateToString(
                Utils.getTodayInMillis()) : DateUtils.getDateToString(limit.getDateTo()));
    }

    private void refreshPursesName() {
        // The tag is null until accounts are set, so it falls back to an empty list and the label
        // becomes empty.
        List<Long> purseIds = (List<Long>) purseText.getTag();

        if (null == purseIds) purseIds = new ArrayList<>();

        purseText.setText(getPursesName(purseIds));
    }

    /**
     * Linear scan of allCategories; returns "" when the id is not among the loaded rows.
     */
    private String getCategoryName(int categoryId) {
        for (SQLiteObject obj : allCategories) {
            if (((Category) obj).getId() == categoryId)
                return ((Category) obj).getName();

        }

        return "";
    }

    /**
     * Joins account names with ", " in the order of purseIds. Each id is first looked up in
     * allPurses, and the labelled continue moves to the next id on a hit. A miss loads the account
     * from table_account and caches it in allPurses; an id with no row is left out. Example: ids
     * [3, 9], with 3 cached as Cash and 9 loaded as Card, gives "Cash, Card".
     */
    private String getPursesName(List<Long> purseIds) {
        StringBuilder sb = new StringBuilder();

        ids:
        for (Long item : purseIds) {
            long id = item;

            for (SQLiteObject obj : allPurses) {
                if (obj.getObjectId() == id) {
                    // The separator goes only before the second and later names, so the text never
                    // starts with a comma.
                    if (0 < sb.length())
                        sb.append(", ");
                    sb.append(((Account) obj).getName());

                    continue ids;
                }
            }

            // Account is not in the cached list, load it from the database
            Account acc = (Account) DataSource.getInstance().getRecordById(
                    "table_account", id);
            if (null != acc) {
                allPurses.add(acc);
                if (0 < sb.length())
                    sb.append(", ");
                sb.append(acc.getName());
            }

        }

        return sb.toString();
    }

    private String getCurrencyName(int currencyId) {
        for (SQLiteObject obj : allCurencies) {
            if (((Currency) obj).getId() == currencyId)
                return ((Currency) obj).getName();

        }

        return "";
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_check == v.getId()) {
            onCheckClick();
        } else if (R.id.date_from == v.getId()) {
            // A start date after the current end date moves the end date to it, so the range never
            // runs backwards. For example, with the end on the 10th, picking the 15th as the start
            // sets both to the 15th.
            Utils.showDateDialog(getActivityOverrided(), etDateFrom.getText().toString(), new Utils.SelectDateListener() {
                @Override
                public void onDateSelected(Calendar c) {
                    etDateFrom.setText(DateUtils.getDateToString(c.getTimeInMillis()));
                    if (DateUtils.getDateFromString(etDateTo.getText().toString()) < c.getTimeInMillis()) {
                        etDateTo.setText(DateUtils.getDateToString(c.getTimeInMillis()));
                    }
                }
            });
        } else if (R.id.date_to == v.getId()) {
            // Same rule in the other direction: an end date before the start pulls the start back
            // to it.
            Utils.showDateDialog(getActivityOverrided(), etDateTo.getText().toString(), new Utils.SelectDateListener() {
                @Override
                public void onDateSelected(Calendar c) {
                    etDateTo.setText(DateUtils.getDateToString(c.getTimeInMillis()));
                    if (DateUtils.getDateFromString(etDateFrom.getText().toString()) > c.getTimeInMillis()) {
                        etDateFrom.setText(DateUtils.getDateToString(c.getTimeInMillis()));
                    }
                }
            });
        }
    }

    /**
     * Uses non-short-circuit & so every field runs validate() and shows its state, instead of
     * stopping at the first failure. Kind 1 checks the accounts and kind 2 checks currency and
     * category; any other kind returns false.
     */
    private boolean validate() {
        switch (typeLimitExtra) {
            case 1:
                return etName.validate()
                        & etSum.validate()
                        & etDateFrom.validate()
                        & etDateTo.validate()
                        & etDescription.validate()
                        & etDescription.validate()
                        & purse.validate()
                        & typeLimit.validate();
            case 2:
                return etName.validate()
                        & etSum.validate()
                        & etDateFrom.validate()
                        & etDateTo.validate()
                        & etDescription.validate()
                        & etDescription.validate()
                        & currency.validate()
                        & category.validate()
                        & typeLimit.validate();
        }

        return false;
    }

    private void onCheckClick() {
        double sum;

        // Validation runs first; a sum that passes it but is not a number still stops the save and
        // marks the field with the failed background.
        if (!validate()) return;

        try {
            sum = Double.parseDouble(etSum.getText().toString());
        } catch (NumberFormatException e) {
            etSum.setBackgroundResource(R.drawable.edit_text_failed);
            return;
        }

        limit.setName(etName.getText().toString());
        limit.setSum(sum);
        switch (typeLimitExtra) {
            case 1:
                // Ids come from the selector tags; the casts expect the List<Long> and the Integer
                // that the selection handlers and restoreState put there.
                Object obj = purseText.getTag();
                limit.setAccountIds((List<Long>) obj);
                break;
            case 2:
                limit.setCurrencyId((int) currencyText.getTag());
                limit.setCategoryId((int) categoryText.getTag());
                break;
        }
        limit.setTypeLimit((String) typeLimitText.getTag());
        limit.setDescription(etDescription.getText().toString());
        // Disabled date fields, as for day and month limits, save 0 rather than the shown text.
        limit.setDateFrom(!etDateFrom.isEnabled() ? 0 : DateUtils.getDateFromString(etDateFrom.getText().toString()));
        limit.setDateTo(!etDateTo.isEnabled() ? 0 : DateUtils.getDateFromString(etDateTo.getText().toString()));

        // Stored first, so a new limit has its database id before it is put in the preference list.
        DataHelper.createOrUpdateLimit(limit);

        ArrayList<Integer> limitsWithDailyAnalysis = Prefs.getLimitsWithDailyAnalysis();
        if (chDailyAnalysis.isChecked()) {
            if (!limitsWithDailyAnalysis.contains(limit.getId())) {
                limitsWithDailyAnalysis.add(limit.getId());
            }
        } else {
            if (limitsWithDailyAnalysis.contains(limit.getId())) {
                // The cast to Object selects List.remove(Object), so the id is removed by value;
                // without it, the int would be taken as an index.
                limitsWithDailyAnalysis.remove((Object) limit.getId());
            }
        }

        // The whole list is written back, so both adding and removing take effect.
        Prefs.savePreferenceList("LIMITS_WITH_DAILY_ANALYSIS", limitsWithDailyAnalysis);

        // Leaves the screen once everything is stored.
        getActivityOverrided().onBackPressed();
    }

    /**
     * Builds the three type choices, each pairing a display name with the key that ends up in
     * typeLimitText's tag and in the limit.
     */
    private List<SimpleObject> getListLimitsTypes() {
        List<SimpleObject> types = new ArrayList<>();

        SimpleObject limitForDay = new SimpleObject(
                Utils.getTypeLimiName("LimitForDay", getActivityOverrided()),
                "LimitForDay");
        SimpleObject limitForMonth = new SimpleObject(
                Utils.getTypeLimiName("LimitForMonth", getActivityOverrided()),
                "LimitForMonth");
        SimpleObject limitForPeriod = new SimpleObject(
                Utils.getTypeLimiName("LimitForPeriod", getActivityOverrided()),
                "LimitForPeriod");

        types.add(limitForDay);
        types.add(limitForMonth);
        types.add(limitForPeriod);

        return types;
    }

    @Override
    public void onResume() {
        // Date visibility is re-applied on each resume, so a restored type tag takes effect.
        validateTypeLimit();

        // Lets an open selection dialog react to the owner resuming.
        if (null != dialogActiosListener) dialogActiosListener.onResumeOwnerActivity();

        // The keyboard opens on the name field only on the first resume; clearing the flag in the
        // arguments keeps later resumes from reopening it.
        if (null != getArguments() && getArguments().getBoolean("showKeyboard")) {
            showSoftKeyboard(etName);
            getArguments().putBoolean("showKeyboard", false);
        }
        super.onResume();
    }

    private void validateTypeLimit() {
        boolean enableDates = true;
        // With no type chosen yet the tag is null, so the dates stay enabled. LimitForDay and
        // LimitForMonth hide and disable both date fields; any other key shows and enables them.
        String limitName = (String) typeLimitText.getTag();

        if ("LimitForDay".equals(limitName) || "LimitForMonth".equals(limitName)) {
            enableDates = false;
        }

        if (enableDates) {
            dateFromLayout.setVisibility(View.VISIBLE);
            dateToLayout.setVisibility(View.VISIBLE);
        } else {
            dateFromLayout.setVisibility(View.GONE);
            dateToLayout.setVisibility(View.GONE);
        }

        // Disabling matters beyond looks, because onCheckClick saves 0 for a disabled date field.
        etDateFrom.setEnabled(enableDates);
        etDateTo.setEnabled(enableDates);
    }

    @Override
    public void afterSelect(MyRelativeLayout currentFocusedLayout) {
        validateTypeLimit();
    }

    /**
     * Saves text, selection tags and background ids under keys that restoreState reads back. Int
     * tags use -1 for none, and the account list becomes a long[] because a Bundle holds primitive
     * arrays, not a List<Long>.
     */
    @Override
    public void saveState(Bundle outState) {
        outState.putString("etName", etName.getText().toString());
        outState.putString("etSum", etSum.getText().toString());
        outState.putString("etDateFrom", etDateFrom.getText().toString());
        outState.putString("etDateTo", etDateTo.getText().toString());
        outState.putString("etDescription", etDescription.getText().toString());
        outState.putString("purseText", purseText.getText().toString());
        outState.putString("typeLimitText", typeLimitText.getText().toString());

        List<Long> purseTags = (List<Long>) purseText.getTag();
        if (null == purseTags)
            purseTags = new ArrayList<>();

        long[] purseIds = new long[purseTags.size()];
        for (int n = 0; n < purseTags.size(); ++n) {
            purseIds[n] = purseTags.get(n);
        }
        outState.putLongArray("purseText_tag", purseIds);

        // A null type tag is stored as null so restoreState can skip it.
        outState.putString("typeLimitText_tag", null != typeLimitText.getTag() ? (String) typeLimitText.getTag() : null);
        outState.putString("categoryText", categoryText.getText().toString());
        outState.putString("currencyText", currencyText.getText().toString());
        outState.putInt("categoryText_tag", null != categoryText.getTag() ? (int) categoryText.getTag() : -1);
        outState.putInt("currencyText_tag", null != currencyText.getTag() ? (int) currencyText.getTag() : -1);

        // Background ids keep each field's validation look across recreation.
        outState.putInt("etNameBgId", etName.getCurrentBgId());
        outState.putInt("etSumBgId", etSum.getCurrentBgId());
        outState.putInt("etDateFromBgId", etDateFrom.getCurrentBgId());
        outState.putInt("etDateToBgId", etDateTo.getCurrentBgId());
        outState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
        outState.putInt("purseBgId", purse.getCurrentBgId());
        outState.putInt("categoryBgId", category.getCurrentBgId());
        outState.putInt("currencyBgId", currency.getCurrentBgId());
        outState.putInt("typeLimitBgId", typeLimit.getCurrentBgId());

    }

    /**
     * Reverses saveState key by key. The long[] is boxed back into the List<Long> that the purse
     * tag expects. Type, category and currency tags are set only when present (non-null, or not
     * -1), each followed by its selector's validate().
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        etName.setText(savedInstanceState.getString("etName"));
        etSum.setText(savedInstanceState.getString("etSum"));
        etDateFrom.setText(savedInstanceState.getString("etDateFrom"));
        etDateTo.setText(savedInstanceState.getString("etDateTo"));
        etDescription.setText(savedInstanceState.getString("etDescription"));
        purseText.setText(savedInstanceState.getString("purseText"));
        typeLimitText.setText(savedInstanceState.getString("typeLimitText"));
        categoryText.setText(savedInstanceState.getString("categoryText"));
        currencyText.setText(savedInstanceState.getString("currencyText"));

        List<Long> purseTags = Arrays.stream(savedInstanceState.getLongArray("purseText_tag")).boxed().collect(Collectors.toList());
        purseText.setTag(purseTags);
        purse.validate();

        String s = savedInstanceState.getString("typeLimitText_tag");
        if (null != s) {
            typeLimitText.setTag(s);
            typeLimit.validate();
        }

        Integer i = savedInstanceState.getInt("categoryText_tag", -1);
        if (i != -1) {
            categoryText.setTag(i);
            category.validate();
        }

        i = savedInstanceState.getInt("currencyText_tag", -1);
        if (i != -1) {
            currencyText.setTag(i);
            currency.validate();
        }

        // Applied after the validate() calls above, so each field ends with its saved background
        // id.
        etName.setCurrentBgId(savedInstanceState.getInt("etNameBgId"));
        etSum.setCurrentBgId(savedInstanceState.getInt("etSumBgId"));
        etDateFrom.setCurrentBgId(savedInstanceState.getInt("etDateFromBgId"));
        etDateTo.setCurrentBgId(savedInstanceState.getInt("etDateToBgId"));
        etDescription.setCurrentBgId(savedInstanceState.getInt("etDescriptionBgId"));
        purse.setCurrentBgId(savedInstanceState.getInt("purseBgId"));
        category.setCurrentBgId(savedInstanceState.getInt("categoryBgId"));
        currency.setCurrentBgId(savedInstanceState.getInt("currencyBgId"));
        typeLimit.setCurrentBgId(savedInstanceState.getInt("typeLimitBgId"));
    }

}

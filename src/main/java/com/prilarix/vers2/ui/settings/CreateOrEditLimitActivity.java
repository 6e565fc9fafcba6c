/*
 * Screen for creating or editing a spending limit. The limit is tied either to one purse or to a
 * category plus currency pair. onCreateView reads the "action", "id", "typeLimit" and "purseId"
 * arguments, loads the purse, currency and category lists and fills the form from defaults or from
 * the stored Limit. Each selector's chosen id or code is kept as the tag of its text view, and
 * onCheckClick reads those tags back before saving through DataHelper. The type-limit tag also
 * controls whether the date range is shown, via validateTypeLimit on resume and after each
 * selection. saveState and restoreState carry texts, tags and background ids across recreation.
 */
package com.prilarix.vers2.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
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
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CreateOrEditLimitActivity extends MyFragment
		implements View.OnClickListener, SelectDialogsItem {

	/**
	 * Record being edited, or a fresh Limit in create mode; onCheckClick fills it in and saves it.
	 */
	protected Limit limit;
	/**
	 * Lookup lists filled in onCreateView; the get*Name helpers search them by id to show a name.
	 */
	protected List<SQLiteObject> allPurses,
			allCategories,
			allCurencies;

	protected TextView tvTitle;

	protected MyEditText etName,
			etSum,
			etDateFrom,
			etDateTo,
			etDescription;

	private MyRelativeLayout purse,
			category,
			currency,
			typeLimit;

	private TextView purseText,
			typeLimitText,
			categoryText,
			currencyText;

	private ImageView purseImage;

	// 1 - limit tracked by purse, 2 - limit tracked by category and currency
	private int typeLimitExtra;
	
	private View dateFromLayout,
			dateToLayout;
	
	/**
	 * Listener returned by the most recent purse, currency or category dialog; onResume tells it
	 * the owner has resumed.
	 */
	private DialogActionsListener dialogActiosListener = null;
	
	/**
	 * Builds the fragment with a "showKeyboard" flag; onResume reads the flag once and then clears
	 * it. The caller must add "action" and related keys to the same arguments bundle.
	 */
	public static CreateOrEditLimitActivity newInstance(boolean showKeyboard) {
		
		CreateOrEditLimitActivity f = new CreateOrEditLimitActivity();

        Bundle args = new Bundle();
        f.setArguments(args);
		
        Bundle b = f.getArguments();
        b.putBoolean("showKeyboard", showKeyboard);
        
		return f;		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.ver2_create_or_edit_limit, null);
		
		tvTitle = v.findViewById(R.id.title);
		v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_check).setOnClickListener(this);
		etName = v.findViewById(R.id.name);
		etSum = v.findViewById(R.id.summa);
		etDateFrom = v.findViewById(R.id.date_from);
		etDateTo = v.findViewById(R.id.date_to);
		etDescription = v.findViewById(R.id.description);
		dateFromLayout = v.findViewById(R.id.date_from_layout);
		dateToLayout = v.findViewById(R.id.date_to_layout);
		
		// Only these four fields take part in text validation; the description is validated in
		// validate() but not flagged here.
		etName.setNeedValidate(true);
		etSum.setNeedValidate(true);
		etDateFrom.setNeedValidate(true);
		etDateTo.setNeedValidate(true);
		
		// Stay -1 in create mode; in edit mode they hold the limit's own ids so the queries below
		// also return those rows.
		int purseId = -1,
			currencyId = -1,
			categoryId = -1;
		
		if ("edit".equals(getArguments().getString("action"))) {
	
			long id = getArguments().getLong("id", -1L);
			limit = (Limit) DataSource.getInstance(getActivityOverrided()).
					getRecordById("table_limits", id);
			
			purseId = limit.getAccountId();
			currencyId = limit.getCurrencyId();
			categoryId = limit.getCategoryId();
			
			// A positive account id marks a purse limit; otherwise both category and currency must
			// be positive for a category limit.
			if (limit.getAccountId() > 0) {
				typeLimitExtra = 1;
			}
			else if (limit.getCategoryId() > 0 && limit.getCurrencyId() > 0) {
				typeLimitExtra = 2;
			}
		}
		else if ("create".equals(getArguments().getString("action"))) {
			
			// Defaults to a purse limit when the caller gives no type, and shows only the selector
			// rows that type needs.
			typeLimitExtra = getArguments().getInt("typeLimit", 1);
			if (1 == typeLimitExtra) {
				v.findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
			}
			else if (2 == typeLimitExtra) {
				v.findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
				v.findViewById(R.id.currency_layout).setVisibility(View.VISIBLE);
			}
		}
		
		// The _id clause keeps the limit's current purse in the list even if it is no longer
		// active, so its name and icon can still be shown.
		final String allPursesCondition = "active = 1 or _id = " + purseId;
		allPurses = new DataSourceAccountsCover().getAllAccounts(allPursesCondition);
		
		purse = v.findViewById(R.id.purse);
		// The selector rows start unmarked; their validate() calls run later, once a value has
		// been set.
		purse.setNeedValidate(false, true);
		purse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), 
						allPursesCondition, purse, 0);
			}
		});
		
		purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		purseText = purse.findViewById(R.id.selector_text);
		purseImage = purse.findViewById(R.id.selector_image);

		// Same idea as the purse list: available currencies plus the one already bound to the
		// limit.
		final String allCurenciesCondition = "available = 1 or _id = " + currencyId;
		allCurencies = DataSource.getInstance(getActivityOverrided()).
				getAllRecords("table_currency", allCurenciesCondition);
		
		currency = v.findViewById(R.id.currency);
		currency.setNeedValidate(false, true);
		currency.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialogActiosListener = Utils.showListCurrencyDialog(getActivityOverrided(), 
						allCurenciesCondition, currency, 0);
			}
		});
		currency.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		currencyText = currency.findViewById(R.id.selector_text);

		// Category list used only to resolve the name of the bound category; the dialog opened
		// below loads its own list.
		final String categoryCondition = "type = 2" +
				" and available = 1 or _id = " + categoryId + " order by order_id";
		allCategories = DataSource.getInstance( getActivityOverrided() ).
				getAllRecords("table_category", categoryCondition);
		
		category = v.findViewById(R.id.category);
		category.setNeedValidate(false, true);
		category.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), 
						category, 2, false);
			}
		});
		category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		categoryText = category.findViewById(R.id.selector_text);

		typeLimit = v.findViewById(R.id.type);
		typeLimit.setNeedValidate(false, true);
		typeLimit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes this fragment as the SelectDialogsItem, so afterSelect runs and refreshes
				// the date fields' visibility when a type is picked.
				Utils.showListSimpleObjectsDialog(getActivityOverrided(), 
						getListLimitsTypes(), typeLimit, CreateOrEditLimitActivity.this);
			}
		});
		typeLimit.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		typeLimitText = typeLimit.findViewById(R.id.selector_text);		
		
		etDateFrom.setOnClickListener(this);
		etDateTo.setOnClickListener(this);

		// Texts are filled only after all selector views are bound, because both refresh methods
		// write into them.
		if ("create".equals(getArguments().getString("action"))) {

			tvTitle.setText(R.string.CreateLimit);

			limit = new Limit();
			
			refreshByDefaultValues();
		}
		else if ("edit".equals(getArguments().getString("action"))) {

			tvTitle.setText(R.string.EditLimit);

			refreshByData(v);
		}
		
		return v;
	}	
	
	/**
	 * Returns the id of the first account whose default flag is 1, or -1 when none is, in which
	 * case no purse is preselected.
	 */
	private long getDefaultPurseId() {
		long result = -1;
		
		for (SQLiteObject o : allPurses) {
			Account acc = (Account) o;
			if (1 == acc.getIsDefault()) {
				result = o.getObjectId();
				break;
			}
		}
		
		return result;
	}
	
	private void refreshByDefaultValues() {
		
		etDateFrom.setText( DateUtils.getDateToString( Utils.getTodayInMillis() ) );
		etDateTo.setText( DateUtils.getDateToString( Utils.getTodayInMillis() ) );

		// An explicit "purseId" argument wins; if it is absent, the default account is used.
		int purseId = (int) getArguments().getLong("purseId", -1);
		if (purseId == -1) {
			purseId = (int) getDefaultPurseId();
		}
		
		if (purseId != -1) {
			purseText.setText( getPurseName(purseId) );
			purseText.setTag(purseId);											
			Account acc = (Account) new DataSourceAccountsCover().
					getAccountById(getActivityOverrided(), purseId);
			// The account's icon value indexes the shared purse image array.
			purseImage.setImageResource( Utils.arr_purse_images_all[ acc.getIcon() ] );

			purse.validate();
		}
	}
	
	/**
	 * Copies the stored limit into the form. Ids and the type code go into tags, because
	 * onCheckClick reads the tags, not the displayed names.
	 */
	private void refreshByData(View v) {
		
		etName.setText( limit.getName() );
		etSum.setText( Utils.getDecimalFormat().format( limit.getSum() ) );
		
		if (1 == typeLimitExtra) {						
			Account acc = (Account) new DataSourceAccountsCover().
					getAccountById(getActivityOverrided(), limit.getAccountId());			
			purseText.setText( getPurseName(limit.getAccountId()) );
			purseText.setTag( limit.getAccountId() );			
			purseImage.setImageResource( Utils.arr_purse_images_all[ acc.getIcon() ] );			

			purse.validate();			
			v.findViewById(R.id.account_layout).setVisibility(View.VISIBLE);
		}
		else if (2 == typeLimitExtra) {						
			
			currencyText.setText( getCurrencyName(limit.getCurrencyId()) );
			currencyText.setTag( limit.getCurrencyId() );
			currency.validate();
			
			categoryText.setText( getCategoryName(limit.getCategoryId()));			
			categoryText.setTag( limit.getCategoryId() );
			category.validate();			
			
			v.findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
			v.findViewById(R.id.currency_layout).setVisibility(View.VISIBLE);
		}
		
		typeLimitText.setText( Utils.getTypeLimiName(limit.getTypeLimit(), getActivityOverrided()) );
		typeLimitText.setTag( limit.getTypeLimit() );
		typeLimit.validate();
		
		etDescription.setText( limit.getDescription() );

		// A stored 0 means no range was saved (day or month limits); today is shown then, so the
		// hidden fields still hold a parseable date.
		etDateFrom.setText( 
				limit.getDateFrom() == 0 ?
				DateUtils.getDateToString( Utils.getTodayInMillis() ) :
				DateUtils.getDateToString( limit.getDateFrom() ) );

		etDateTo.setText( 
				limit.getDateTo() == 0 ?
				DateUtils.getDateToString( Utils.getTodayInMillis() ) :
				DateUtils.getDateToString( limit.getDateTo() ) );
	}
	
	/**
	 * Linear search by id; an id not in the loaded list gives an empty name.
	 */
	private String getCategoryName(int id) {
		for (SQLiteObject o : allCategories) {
			Category cat = (Category) o;
			if (cat.getId() == id) {
				return cat.getName();
			}
		}
		return "";
	}
	
	private String getPurseName(int id) {
		for (SQLiteObject o : allPurses) {
			Account acc = (Account) o;
			if (acc.getId() == id) {
				return acc.getName();
			}
		}
		return "";		
	}

	private String getCurrencyName(int id) {
		for (SQLiteObject o : allCurencies) {
			Currency curr = (Currency) o;
			if (curr.getId() == id) {
				return curr.getName();
			}
		}
		return "";		
	}

	@Override
	public void onClick(View v) {

		// Dispatches the clicks registered in onCreateView: the save button and the two date
		// fields.
		if (R.id.btn_check == v.getId()) {
		
			onCheckClick();
		}
		else if (R.id.date_from == v.getId()) {
			Utils.showDateDialog(getActivityOverrided(), etDateFrom.getText().toString(), 
					cd -> {
						etDateFrom.setText(DateUtils.getDateToString(cd.getTimeInMillis()));
						if (DateUtils.getDateFromString(etDateTo.getText().toString()) < cd.getTimeInMillis())
							etDateTo.setText(DateUtils.getDateToString(cd.getTimeInMillis()));
					});
		}
		else if (R.id.date_to == v.getId()) {
			Utils.showDateDialog(getActivityOverrided(), etDateTo.getText().toString(), 
					cd -> {
						etDateTo.setText(DateUtils.getDateToString(cd.getTimeInMillis()));
						if (DateUtils.getDateFromString(etDateFrom.getText().toString()) > cd.getTimeInMillis())
							etDateFrom.setText(DateUtils.getDateToString(cd.getTimeInMillis()));
					});			
		}
	}

	/**
	 * Non-short-circuit & runs every validate() call, so all invalid fields get marked at once,
	 * not just the first. Only the selectors that belong to the current limit type are checked.
	 */
	private boolean validate() {
		
		if (1 == typeLimitExtra) {
			
			return etName.validate() &
					etSum.validate() &
					etDateFrom.validate() &
					etDateTo.validate() &
					etDescription.validate() &
					etDescription.validate() &					
					
					purse.validate() &
					typeLimit.validate();
		}
		else if (2 == typeLimitExtra) {
			return etName.validate() &
					etSum.validate() &
					etDateFrom.validate() &
					etDateTo.validate() &
					etDescription.validate() &
					etDescription.validate() &

					currency.validate() &
					category.validate() &
					typeLimit.validate();
		}
		
		return false;
	}

	private void onCheckClick() {

		// Saves nothing while any field is invalid.
		if (!validate())
			return;

		double sum;
		// Field validation alone does not ensure a parseable number, so a parse failure turns the
		// sum field red and aborts the save.
		try {
			sum = Double.parseDouble( etSum.getText().toString() );
		}
		catch (NumberFormatException nfe) {
			etSum.setBackgroundResource(R.drawable.edit_text_red);
			return;
		}

		limit.setName( etName.getText().toString() );
		limit.setSum( sum );

		// Only the ids for the current limit type are written; fields of the other type keep
		// whatever the Limit already held.
		if (1 == typeLimitExtra) {			
			limit.setAccountId( (Integer) purseText.getTag() );
		}
		else if (2 == typeLimitExtra) {			
			limit.setCurrencyId( (Integer) currencyText.getTag() );
			limit.setCategoryId( (Integer) categoryText.getTag() );
		}

		// The tag holds the type code string ("LimitForDay" and so on), not the display name.
		limit.setTypeLimit( 
				(String) typeLimitText.getTag() );

		limit.setDescription( etDescription.getText().toString() );

		// validateTypeLimit disables the date fields for day and month limits; those are stored
		// with 0 dates, which refreshByData later shows as today.
		limit.setDateFrom( 
				!etDateFrom.isEnabled() ? 0 : DateUtils.getDateFromString(etDateFrom.getText().toString()) );
		
		limit.setDateTo( 
				!etDateTo.isEnabled() ? 0 : DateUtils.getDateFromString(etDateTo.getText().toString()) );

		DataHelper.createOrUpdateLimit(limit);

		// Leaves the screen once the limit has been handed to DataHelper.
		getActivityOverrided().onBackPressed();
	}
	
	/**
	 * Builds the three type choices; each pairs a localised name with the code that becomes the
	 * selector tag.
	 */
	private List<SimpleObject> getListLimitsTypes() {
		
		List<SimpleObject> result = new ArrayList<>();
		
		SimpleObject simple1 = new SimpleObject( 
				Utils.getTypeLimiName("LimitForDay", getActivityOverrided()), 
				"LimitForDay"); 
		SimpleObject simple2 = new SimpleObject( 
				Utils.getTypeLimiName("LimitForMonth", getActivityOverrided()), 
				"LimitForMonth"); 
		SimpleObject simple3 = new SimpleObject( 
				Utils.getTypeLimiName("LimitForPeriod", getActivityOverrided()), 
				"LimitForPeriod"); 
		
		result.add(simple1);
		result.add(simple2);
		result.add(simple3);

		return result;
	}

	@Override
	public void onResume() {
		// Re-applies date visibility first, so it matches the current type tag after returning
		// from a dialog or a restore.
		validateTypeLimit();
		
		if (dialogActiosListener != null) dialogActiosListener.onResumeOwnerActivity();

		// Opens the keyboard on the name field only on the first resume; clearing the flag stops
		// later resumes from opening it again.
		if (getArguments() != null && getArguments().getBoolean("showKeyboard")) {

			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}
		
		super.onResume();
	}
	
	/**
	 * A null tag (no type chosen yet) or LimitForPeriod leaves the dates visible and enabled; day
	 * and month hide and disable them.
	 */
	private void validateTypeLimit() {
		String code = (String) typeLimitText.getTag();
		boolean limitDayOrMonth = ("LimitForDay".equals(code)) ||
				("LimitForMonth".equals(code));
		if (limitDayOrMonth) {
				dateFromLayout.setVisibility(View.GONE);
				dateToLayout.setVisibility(View.GONE);
		}
		else {
				dateFromLayout.setVisibility(View.VISIBLE);
				dateToLayout.setVisibility(View.VISIBLE);
		}
		etDateFrom.setEnabled( !limitDayOrMonth );
		etDateTo.setEnabled( !limitDayOrMonth );
	}

	@Override
	public void afterSelect(MyRelativeLayout linearLayout) {
		validateTypeLimit();
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putString("etName", etName.getText().toString());
		outState.putString("etSum", etSum.getText().toString());
		outState.putString("etDateFrom", etDateFrom.getText().toString());
		outState.putString("etDateTo", etDateTo.getText().toString());
		outState.putString("etDescription", etDescription.getText().toString());
		outState.putString("purseText", purseText.getText().toString());
		outState.putString("typeLimitText", typeLimitText.getText().toString());
		
		// The cast unboxes the Integer tag set by refreshByData, refreshByDefaultValues or
		// restoreState.
		outState.putInt("purseText_tag", purseText.getTag() != null ? (int)purseText.getTag() : -1);   
		outState.putString("typeLimitText_tag", typeLimitText.getTag() != null ? (String)typeLimitText.getTag() : null);

		outState.putString("categoryText", categoryText.getText().toString());
		outState.putString("currencyText", currencyText.getText().toString());
		
		outState.putInt("categoryText_tag", categoryText.getTag() != null ? (int)categoryText.getTag() : -1);
		outState.putInt("currencyText_tag", currencyText.getTag() != null ? (int)currencyText.getTag() : -1); 

		// Background ids carry the red or normal validation look across recreation.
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
		
		int purseTextTag = savedInstanceState.getInt("purseText_tag");
		// -1 means no purse was chosen; otherwise the icon is loaded again from the database,
		// because only the id was saved.
		if (purseTextTag != -1) {
			purseText.setTag(purseTextTag); 
			Account acc = (Account) new DataSourceAccountsCover().
							getAccountById(getActivityOverrided(), purseTextTag);
			purseImage.setImageResource( Utils.arr_purse_images_all[ acc.getIcon() ] );
			purse.validate();
		}
		String typeLimitTextTag = savedInstanceState.getString("typeLimitText_tag");
		if (typeLimitTextTag != null) {
			typeLimitText.setTag(typeLimitTextTag);
			typeLimit.validate();
		}
		
		// The -1 default matches the sentinel saveState writes for a missing category or currency.
		Integer categoryTextTag = savedInstanceState.getInt("categoryText_tag", -1); 		
		if (categoryTextTag != -1) {
			categoryText.setTag(categoryTextTag);
			category.validate();
		}
		Integer currencyTextTag = savedInstanceState.getInt("currencyText_tag", -1); 
		if (currencyTextTag != -1) {
			currencyText.setTag(currencyTextTag);
			currency.validate();
		}		
		
		// Backgrounds are restored last so they override whatever the validate() calls above have
		// set.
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

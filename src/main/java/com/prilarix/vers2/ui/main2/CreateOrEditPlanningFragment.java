/*
 * A screen fragment that creates a new planned operation or edits a stored one: an expense, an
 * income or a transfer between two accounts, with an optional repeat rule. onCreateView builds the
 * form, loads accounts and categories, and then fills it either with defaults or with the record
 * read from DataSource. afterSelect and updateCategories switch between the single-account fields
 * and the two-account transfer fields. Text watchers on the transfer fields call
 * modifiedValuesData, which mirrors the amount when both accounts share a currency; one-shot
 * boolean flags stop programmatic setText calls from triggering it. onCheckClick validates the
 * form, builds the repeat rule string and saves through DataHelper, while saveState and
 * restoreState carry the form across recreation, keeping the repeat list in Preferences.
 */
package com.prilarix.vers2.ui.main2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.myelements.SelectDialogsItem;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.RepeatObject;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SimpleObject;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Selection state lives in view tags throughout: account and category texts hold Integer ids, the
 * type text holds one of the strings "Expense", "Income" or "Transfer" (compared with == against
 * literals), the mode radios hold FLAG_SELECTED or null, and selected day views hold their repeat
 * type.
 */
public class CreateOrEditPlanningFragment extends MyFragment implements OnClickListener, SelectDialogsItem{

	/**
	 * Tag value placed on a repeat-mode radio image to mark it as chosen; the code tests only
	 * whether the tag is null, never this value.
	 */
	private static final int FLAG_SELECTED = 1;
	
	/**
	 * Codes passed to updateCategories; they match the local EXPENSE, INCOME and TRANSFER
	 * constants in afterSelect, and WITHOUT_CATEGORY disables the category picker.
	 */
	private static final int CATEGORY_INCOME = 1;
	private static final int CATEGORY_EXPENSE = 2;
	private static final int WITHOUT_CATEGORY = 3;
	
	protected TextView tvTitle;
	
	/**
	 * Account and category pickers; purse is used for Expense and Income, purseFrom and purseTo
	 * for Transfer, and typeOperation picks among the three kinds.
	 */
	private MyRelativeLayout purse, purseFrom, purseTo, category, typeOperation;
	private TextView purseText, purseFromText, purseToText, categoryText,  typeOperationText;
	private ImageView purseImage, purseFromImage, purseToImage;
	
	/**
	 * Radio-style images for the four repeat modes; at most one carries a non-null tag after any
	 * of the click handlers runs.
	 */
	private ImageView everydayCheckBox, weeklyCheckBox, monthlyCheckBox, noRepeatableCheckBox;
	
	protected MyEditText etName, etSum, etSumFrom, etSumTo, etDate, etDescription;
	
	/**
	 * Действие, с которым вызвали окно (редактирование/создание новой)
	 */
	private String action;
	
	/**
	 * Операция для редактирования или создание новой.
	 */
	protected PlanningOperation planningOperation;
	
	/**
	 * Хранит список с выбранным параметром повторения операции
	 * 
	 */
	private List<RepeatObject> repeatObjects = new ArrayList<RepeatObject>();

	/**
	 * Все счета
	 */
	protected List<SQLiteObject> allPurses;
	
	/**
	 * Все категории
	 */
	protected List<SQLiteObject> allCategories;
	
	/**
	 * Listener returned by the most recently opened account or category dialog, notified from
	 * onResume so the open dialog can react to the activity resuming.
	 */
	private DialogActionsListener dialogActiosListener = null;
	
	/** Хранит тип выбранной (отображенной) операции */
	private Object selectedPatternType = null;
	
	/**
	 * True, если текст устанавливается программно
	 * (обработчик изменения текста пропускает одно срабатывание).
	 */
	private boolean setSumToText = false;
	
	/**
	 * One-shot skip flag for the etSumFrom watcher, handled the same way as setSumToText.
	 */
	private boolean setSumFromText = false;
	
	/**
	 * One-shot skip flag for the watcher on the transfer source account text.
	 */
	private boolean setAccountFromText = false;
	
	/**
	 * One-shot skip flag for the watcher on the transfer destination account text.
	 */
	private boolean setAccountToText = false;
	
	/**
	 * ID редактируемой операции планирования
	 */
	private long id;
	
	/**
	 * Последний выбранный тип категорий.
	 * (поле заполняется при выборе типа операции)
	 */
	private int lastSelectedCategoryType = -1;
	/**
	 * Тип категорий, отображаемых в диалоге выбора категории.
	 */
	private int categoryType;
	
	/**
	 * Containers shown for Expense and Income and hidden for Transfer.
	 */
	private View simpleOperationFields1;
	private View simpleOperationFields2;
	
	/**
	 * Containers shown for Transfer and hidden for Expense and Income.
	 */
	private View transferOperationFields1;
	private View transferOperationFields2;
	
	/**
	 * Only the keyboard flag is stored here; onCreateView also reads "action" ("create" or
	 * "edit"), "id" when editing and an optional "purseId", so the caller must add these to the
	 * same arguments bundle before the view is built.
	 */
	public static CreateOrEditPlanningFragment newInstance(boolean isNeedShowKeyboard) {
		CreateOrEditPlanningFragment cf = new CreateOrEditPlanningFragment();
		cf.setArguments(new Bundle());
		cf.getArguments().putBoolean("showKeyboard", isNeedShowKeyboard);
		return cf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Widget references are looked up first, because the data loading and the refresh methods
		// below write into them.
		View v = inflater.inflate(R.layout.ver2_create_or_edit_planning, null);
		
		tvTitle = v.findViewById(R.id.title);
		
		simpleOperationFields1 = v.findViewById(R.id.simple_operation_fields1);
		simpleOperationFields2 = v.findViewById(R.id.simple_operation_fields2);
		transferOperationFields1 = v.findViewById(R.id.transfer_operation_fields1);
		transferOperationFields2 = v.findViewById(R.id.transfer_operation_fields2);
		
		v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
	    v.findViewById(R.id.btn_check).setOnClickListener(this);
		etName = v.findViewById(R.id.name);
		etSum = v.findViewById(R.id.summa);
		etSumFrom = v.findViewById(R.id.summa_from);
		etSumTo = v.findViewById(R.id.summa_to);
		etDate = v.findViewById(R.id.date);
		etDescription = v.findViewById(R.id.description);
		
		everydayCheckBox = v.findViewById(R.id.everyday_check_box);
		weeklyCheckBox = v.findViewById(R.id.weekly_check_box);
		monthlyCheckBox = v.findViewById(R.id.monthly_check_box);
		noRepeatableCheckBox = (ImageView ) v.findViewById(R.id.no_repeatable_check_box);
		
		etName.setNeedValidate(true);
		etSum.setNeedValidate(true);
		etSumFrom.setNeedValidate(true);
		etSumTo.setNeedValidate(true);
		
		etSum.setNeedCalcImage(true);
		etSumFrom.setNeedCalcImage(true);
		etSumTo.setNeedCalcImage(true);
		
		// In edit mode the stored record supplies the account and category ids; in create mode
		// they stay -1, so the "_id = -1" clauses below add nothing to the queries.
		action = getArguments().getString("action");
		int purseId = -1;
		int purseToId = -1;
		int categoryId = -1;
		if ("edit".equals(action)) {
			id = getArguments().getLong("id", -1);
			planningOperation = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", id);
			purseId = planningOperation.getAccountId();
			purseToId = planningOperation.getAccountId2();
			categoryId = planningOperation.getCategoryId();
		}
		
		// Active accounts plus the edited operation's own accounts, so an operation tied to a
		// deactivated account still shows that account's name; the same condition is reused by the
		// three account dialogs.
		final String allPursesCodition = "active = 1 or _id = "+purseId+" or _id = "+purseToId;
		// The category query is built while categoryType still holds its initial value; later
		// category choices come from showListCategoriesDialog with the current categoryType.
		final String allCategoriesCondition = "type = "+categoryType+" and available = 1 or _id = "+categoryId+" order by order_id";
		
		// The edited operation's two account ids are passed as exceptions so they survive the
		// filtering of deactivated accounts.
		allPurses = new DataSourceAccountsCover().getAllAccountsWithoutDeactivatedWithException(allPursesCodition,  Arrays.asList(new Long[]{Long.valueOf(purseId), Long.valueOf(purseToId)}));
		allCategories =  DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", allCategoriesCondition);
		/*
		 * Отображение данных для кнопки "счет"
		 * 
		 */
		purse = ((MyRelativeLayout) v.findViewById(R.id.purse));
		purse.setNeedValidate(false, true);
		purse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						
				// The dialog writes the chosen account into the given layout; the returned
				// listener is kept for onResume.
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCodition, purse);
			}
		});
		
		purse.findViewById(R.id.selector_image).setVisibility(View.VISIBLE);
		purse.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		
		purseText = purse.findViewById(R.id.selector_text);
		purseImage =  purse.findViewById(R.id.selector_image);
		
		/*
		 * Отображение данных для кнопки "счет откуда"
		 */
		
		purseFrom = ((MyRelativeLayout) v.findViewById(R.id.purse_from));
		purseFrom.setNeedValidate(false, true);
		purseFrom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(), allPursesCodition, purseFrom);
			}
		});
		purseFromText = purseFrom.findViewById(R.id.selector_text);
		purseFromImage = purseFrom.findViewById(R.id.selector_image);
		purseFromText.setVisibility(View.VISIBLE);
		purseFromImage.setVisibility(View.VISIBLE);
		
		/*
		 * Отображение данных для кнопки "счет куда"
		 */
		
		purseTo =  v.findViewById(R.id.purse_to);
		purseTo.setNeedValidate(false, true);
		purseTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						
				dialogActiosListener = Utils.showListAccountsDialog(getActivityOverrided(),allPursesCodition, purseTo);
			}
		});
		purseToText = ((TextView) purseTo.findViewById(R.id.selector_text));
		purseToImage = purseTo.findViewById(R.id.selector_image);
		purseToText.setVisibility(View.VISIBLE);
		purseToImage.setVisibility(View.VISIBLE);

		/*
		 * Отображение данных для кнопки "категория"
		 */
		
		category = ((MyRelativeLayout) v.findViewById(R.id.category));
		category.setNeedValidate(false, true);
		category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen category's id goes into the tag and its text into the label, then the
				// layout re-validates to clear or show its error state.
				dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), o -> {
					((TextView) category.findViewById(R.id.selector_text)).setTag(Integer.valueOf(o.getIdForTag()));
					((TextView) category.findViewById(R.id.selector_text)).setText(o.getText());
					category.validate();
				}, categoryType, false);
			}
		});
		category.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		categoryText = ((TextView) category.findViewById(R.id.selector_text));
		// The category picker starts disabled; updateCategories enables it once Expense or Income
		// is chosen.
		category.setEnabled(false);

		/*
		 * Отображение данных для кнопки "цель операции"
		 */
		
		
		typeOperation = ((MyRelativeLayout) v.findViewById(R.id.type_operation));
		typeOperation.setNeedValidate(false, true);
		typeOperation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing this fragment as the SelectDialogsItem lets afterSelect react once the
				// user picks an operation type.
				Utils.showListSimpleObjectsDialog(getActivityOverrided(), getListPlanningTypes(), typeOperation, CreateOrEditPlanningFragment.this);
			}
		});
		typeOperation.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		typeOperationText = ((TextView) typeOperation.findViewById(R.id.selector_text));
		
		
		/*
		 * Отображение данных для кнопки "дата"
		 */
		etDate.setOnClickListener(this);
		
		// Any other action value leaves the form empty and planningOperation null.
		if ("create".equals(action)) {
			tvTitle.setText(R.string.CreatePlanning);
			planningOperation = new PlanningOperation();
			refreshByDefaultValues();
		}
		else
			if ("edit".equals(action)) {
				tvTitle.setText(R.string.EditPlanning);
				refreshByData(v);
			}
		
		// The watchers are attached only after refreshByDefaultValues or refreshByData, so the
		// initial filling of the form does not reach them.
		etSumFrom.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When the flag is raised the text was set by code: the flag is lowered and this
				// single change is ignored, otherwise the to-sum is recomputed.
				if (!setSumFromText) {
					modifiedValuesData();
				}else {
					setSumFromText = !setSumFromText;
				}
			}
		});
		
		etSumTo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!setSumToText) {
					modifiedValuesData();
				}else {
					setSumToText = !setSumToText;
				}
			}
		});
		
		// Changing either transfer account can change whether the currencies match, so it also
		// triggers modifiedValuesData.
		purseFromText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!setAccountFromText) {
					modifiedValuesData();
				}else {
					setAccountFromText = !setAccountFromText;
				}
			}
		});
		
		purseToText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!setAccountToText) {
					modifiedValuesData();
				}else {
					setAccountToText = !setAccountToText;
				}
			}
		});
		
		// The repeat controls are wired last, after refreshByData may already have marked saved
		// days through addRepeatObject.
		setLisenerToRepeatElements(v);
		
		return v;
	}
	
	/**
	 * Returns the object id of the first loaded account whose isDefault flag equals 1, or -1 when
	 * none has it.
	 */
	private long getDefaultPurseId() {
		
		for (SQLiteObject o : allPurses) {
			Account a = (Account) o;
			if (1 == a.getIsDefault()) {
				return a.getObjectId();
			}
		}
		return -1;
	}
	
	/**
	 * Create-mode defaults: today's date, a starting account, and the "no repeat" mode.
	 */
	private void refreshByDefaultValues() {
			etDate.setText(DateUtils.getDateToString(Utils.getTodayInMillis()));
			// An account id in the arguments wins; otherwise the default account is used, and with
			// neither the account pickers stay empty.
			int purseId = (int) getArguments().getLong("purseId", -1);
			if (purseId == -1) {
				purseId = (int) getDefaultPurseId();
			}
			if (purseId != -1) {
				purseText.setText(getPurseName(purseId));
				purseText.setTag(Integer.valueOf(purseId));
				// The same account fills both the single-account picker and the transfer source,
				// so whichever kind the user picks already has an account.
				Account a = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
				purseImage.setImageResource(Utils.getImageResId(a.getIcon()));
		
				purse.validate();
		
				purseFromText.setText(getPurseName(purseId));
				purseFromText.setTag(Integer.valueOf(purseId));
				purseFromImage.setImageResource(Utils.getImageResId(a.getIcon()));
				purseFrom.validate();
		
			}
			
			// Marks "no repeat" directly, without the click handler, since the repeat list is
			// still empty.
			noRepeatableCheckBox.setImageResource(R.drawable.radio_on);
			noRepeatableCheckBox.setTag(Integer.valueOf(1));
	}
	
	/**
	 * Edit-mode filling; the operation type must be resolved first, because afterSelect sets
	 * selectedPatternType, which decides which fields are filled below.
	 */
	private void refreshByData(View v) {
		
		// Passing null makes updateRepeatsByData load the repeat entries of the record with this
		// id from the database.
		updateRepeatsByData(null, v);
		
		// Stored mapping: source 0 with type 1 is Income, source 0 with type 2 is Expense, source
		// 1 is Transfer whatever its type; onCheckClick writes the same codes back.
		if (planningOperation.getSource()==0 && 1 == planningOperation.getType()) {
			
			typeOperationText.setText(Utils.getTypePlanningName("Income", getActivityOverrided()));
			typeOperationText.setTag("Income");
		} else if (planningOperation.getSource()==0 && 2 == planningOperation.getType()) {
				
			typeOperationText.setText(Utils.getTypePlanningName("Expense", getActivityOverrided()));
			typeOperationText.setTag("Expense");
		}else if (1 == planningOperation.getSource()) {
			typeOperationText.setText(Utils.getTypePlanningName("Transfer", getActivityOverrided()));
			typeOperationText.setTag("Transfer");
		}
			
		// afterSelect shows the matching field group and resets the category picker for the new
		// type, so it has to run before the category is written back below.
		typeOperation.validate();
		afterSelect(typeOperation);
		
		etName.setText(planningOperation.getName());
		etDescription.setText(planningOperation.getDescription());
		etDate.setText(DateUtils.getDateToString(planningOperation.getDate()));
		
		
		if ("Expense" == selectedPatternType || "Income" == selectedPatternType) {
			
			etSum.setText(Utils.getDecimalFormat().format(planningOperation.getSum()));
			Account a = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId());
			purseText.setText(getPurseName(planningOperation.getAccountId()));
			purseText.setTag(Integer.valueOf(planningOperation.getAccountId()));
			purseImage.setImageResource(Utils.getImageResId(a.getIcon()));
			categoryText.setText(getCategoryName(planningOperation.getCategoryId()));
			categoryText.setTag(Integer.valueOf(planningOperation.getCategoryId()));
			
			purse.validate();
			category.validate();
			
		} else if ("Transfer" == selectedPatternType) {
			
			// The watchers are not attached yet, so the flags are lowered again at the end.
			// modifiedValuesData is called once explicitly at the end, after both account
			// tags are in place.
			setSumFromText = true;
			etSumFrom.setText(Utils.getDecimalFormat().format(planningOperation.getSum()));
			
			setSumToText = true;
			etSumTo.setText(Utils.getDecimalFormat().format(planningOperation.getSum2()));
			
			Account a1 = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId());
			setAccountFromText = true;
			purseFromText.setTag(Integer.valueOf(planningOperation.getAccountId()));
			purseFromText.setText(getPurseName(planningOperation.getAccountId()));
			purseFromImage.setImageResource(Utils.getImageResId(a1.getIcon()));
			
			purseFrom.validate();
			
			// The destination account is filled only for a positive id; with no destination its
			// tag stays null and modifiedValuesData leaves the to-sum as it is.
			if (planningOperation.getAccountId2() > 0) {
				Account a2 = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), planningOperation.getAccountId2());
				setAccountToText = true;
				purseToText.setTag(Integer.valueOf(planningOperation.getAccountId2()));
				purseToText.setText(getPurseName(planningOperation.getAccountId2()));
				purseToImage.setImageResource(Utils.getImageResId(a2.getIcon()));
				purseTo.validate();
			}
			modifiedValuesData();
			setSumFromText = setSumToText = setAccountFromText = setAccountToText = false;
		}
	}
	
	/**
	 * Linear search of the loaded accounts; an id that is not among them yields an empty name.
	 */
	private String getPurseName(int sqliteId) {
		
		for (SQLiteObject o : allPurses) {
			Account a = (Account) o;
			if (a.getId() == sqliteId) {
				return a.getName();
			}
		}
		return "";
	}
	
	/**
	 * Linear search of the loaded categories; an id not among them, including 0 for "no category",
	 * yields an empty name.
	 */
	private String getCategoryName(int sqliteId) {
		
		for (SQLiteObject o : allCategories) {
			Category c = (Category) o;
			if (c.getId() == sqliteId) {
				return c.getName();
			}
		}
		return "";
	}
	
	/**
	 * Shared handler for the save button and the date field.
	 */
	@Override
	public void onClick(View v) {
			
			if (R.id.btn_check == v.getId()) {
				onCheckClick();
			} else
				if (R.id.date == v.getId()) {

					// The dialog starts from the date currently typed in the field and writes the
					// picked date back in the same text format.
					Utils.showDateDialog(getActivityOverrided(), etDate.getText().toString(),
							c -> etDate.setText(DateUtils.getDateToString(c.getTimeInMillis())));
				}

	}
	
	/**
	 * Returns the currency id of a loaded account, or 0 when the id is not among the loaded
	 * accounts, so two unknown ids compare as the same currency.
	 */
	private int getAccountsCurrencyId(int sqliteId) {
		
		for (SQLiteObject o : allPurses) {
			Account a = (Account) o;
			if (a.getId() == sqliteId) {
				return a.getCurrencyId();
			}
		}
		return 0;
	}
	
	/**
	 * Acts only when both transfer accounts are chosen. Example: source and destination both with
	 * currency 3 and a from-sum of "150" make the to-sum "150" and lock it; with currencies 3 and
	 * 5 the to-sum stays editable.
	 */
	private void modifiedValuesData() {
		Integer purseFrom = (Integer) purseFromText.getTag();
		Integer purseTo = (Integer) purseToText.getTag();
		if (purseFrom != null && purseTo != null) {
			if (!etSumFrom.isEnabled()) {
				etSumFrom.setEnabled(true);
			}
			// Raising setSumToText before setText makes the etSumTo watcher skip this programmatic
			// change instead of calling back into this method.
			if (getAccountsCurrencyId(purseFrom.intValue()) == getAccountsCurrencyId(purseTo.intValue())) {
				etSumTo.setEnabled(false);
				setSumToText = true;
				etSumTo.setText(etSumFrom.getText().toString());
				etSumTo.setEnabled(false);
			}else {
				etSumTo.setEnabled(true);
			}
		}
	}
	
	/**
	 * Uses non-short-circuit & so every field runs its own validation and shows its error state,
	 * even after an earlier field has failed.
	 */
	private boolean validate() {
		if ("Expense" == selectedPatternType || "Income" == selectedPatternType) {
			// Only the fields of the selected kind are checked; with no type chosen the form is
			// always invalid.
			return etName.validate() & etDate.validate()
					& etSum.validate()
					& etDescription.validate() & purse.validate()
					& category.validate() & typeOperation.validate();
		} else if ("Transfer" == selectedPatternType) {
			return etName.validate() & etDate.validate()
					& etSumFrom.validate()
					& etSumTo.validate()
					& etDescription.validate() & purseFrom.validate() & purseTo.validate() & typeOperation.validate();
		}else {
			return false;
		}
	}
	
	/**
	 * Save flow: validate, reject a transfer onto the same account, parse amounts, reject past
	 * dates, then copy the form into planningOperation, build the repeat rule, store it and leave
	 * the screen.
	 */
	private void onCheckClick() { 
		
		double doubleSumFrom = 0;
		double doubleSumTo = 0;
		double simpleSum = 0;
		
		if (!validate()) {
			return;
		}
		
		// The account tags are non-null here because validate() passed for the transfer pickers.
		if ("Transfer" == selectedPatternType) {
			if (((Integer) purseFromText.getTag()).intValue() == ((Integer) purseToText.getTag()).intValue()) {
				Utils.showInfoDialog(getActivityOverrided(), R.string.MessageInfoAccountsIsDuplicate);
				return;
			}
		}
		
		if ("Expense" == selectedPatternType || "Income" == selectedPatternType) {
			try {
				// The amount is parsed as plain text; a value that Double.parseDouble cannot read
				// marks the field as failed and stops the save.
				simpleSum = Double.parseDouble(etSum.getText().toString());
			} catch (NumberFormatException e) {

				etSum.setBackgroundResource(R.drawable.edit_text_failed);
				return;
			}
		}else 
			if ("Transfer" == selectedPatternType) {
				try {
					doubleSumFrom = Double.parseDouble(etSumFrom.getText().toString());
				} catch (NumberFormatException e) {

					etSumFrom.setBackgroundResource(R.drawable.edit_text_failed);
					return;
				}
				try {
					doubleSumTo = Double.parseDouble(etSumTo.getText().toString());
				} catch (NumberFormatException e) {

					etSumTo.setBackgroundResource(R.drawable.edit_text_failed);
					return;
				}
		}
		
		
		// The date is taken from the field text; anything earlier than Utils.getTodayInMillis() is
		// refused with a message and a failed background.
		long date = DateUtils.getDateFromString(etDate.getText().toString());
		if (date < Utils.getTodayInMillis()) {
			Utils.showInfoDialog(getActivityOverrided(), R.string.MessageErroInfoDateIncorect);
			etDate.setBackgroundResource(R.drawable.edit_text_failed);
			return;
		}

		// Sorting first makes the values in the repeat rule ascending, whatever order the days
		// were clicked in.
		sortRepeatObjects();
		
		// The tag is one of the string literals from getListPlanningTypes (or an interned restored
		// copy), so == matches it.
		if ("Expense" == typeOperationText.getTag()) {
			planningOperation.setSource(0);
			planningOperation.setType(2);
			planningOperation.setSum(simpleSum);
			planningOperation.setAccountId((Integer)purseText.getTag());
		} else if ("Income" == typeOperationText.getTag()) {
			planningOperation.setSource(0);
			planningOperation.setType(1);
			planningOperation.setSum(simpleSum);
			planningOperation.setAccountId((Integer)purseText.getTag());
		} else if ("Transfer" == typeOperationText.getTag()) {
			planningOperation.setSource(1);
			planningOperation.setType(2);
			planningOperation.setSum(doubleSumFrom);
			planningOperation.setAccountId((Integer)purseFromText.getTag());
			planningOperation.setSum2(doubleSumTo);
			planningOperation.setAccountId2((Integer)purseToText.getTag());
		}
		
		
		planningOperation.setName(etName.getText().toString());
		// With no category chosen, including every transfer, category id 0 is stored.
		if (categoryText.getTag() != null) {
			planningOperation.setCategoryId((Integer) categoryText.getTag());
		}else {
			planningOperation.setCategoryId(0);
		}
		
		planningOperation.setDescription(etDescription.getText().toString());
		planningOperation.setDate(date);
		
		// Rule format: "0" no repeat, "1" every day, "2:" followed by weekdays 1 to 7, "6:"
		// followed by days of the month. Example: Monday and Wednesday selected give "2:1,3"; days
		// 15 and 1 of the month give "6:1,15".
		String repeatRule = null;
		
		boolean needSeparator = false;
		// Only one mode tag can be set at a time, so the first non-null tag decides the rule.
		if (everydayCheckBox.getTag() != null) {
			repeatRule = String.valueOf(1);
		}else
			if (monthlyCheckBox.getTag() != null) {
				// needSeparator puts a comma before every value except the first.
				StringBuilder repeatRuleBuilder = new StringBuilder();
				repeatRuleBuilder.append(6).append(':');
				
				for (RepeatObject rObject : repeatObjects) {
					if (needSeparator) {
						repeatRuleBuilder.append(',');
					}else {
						needSeparator = true;
					}
					repeatRuleBuilder.append(rObject.getRepeatValue());
				}
				repeatRule = repeatRuleBuilder.toString();
					
		}else
			if (weeklyCheckBox.getTag() != null) {
				StringBuilder repeatRuleBuilder = new StringBuilder();
				repeatRuleBuilder.append(2).append(':');
				
				for (RepeatObject rObject : repeatObjects) {
					if (needSeparator) {
						repeatRuleBuilder.append(',');
					}else {
						needSeparator = true;
					}
					repeatRuleBuilder.append(rObject.getRepeatValue());
				}
				repeatRule = repeatRuleBuilder.toString();
			}else {
				repeatRule = "0";
			}
		planningOperation.setRepeatRule(repeatRule);
		
		
		
		// The second argument tells DataHelper whether planningOperation is an existing record to
		// update or a new one to insert.
		DataHelper.createOrUpdatePlanning(planningOperation, "edit".equals(action));
		
		// Leaves the screen once the operation is stored.
		getActivityOverrided().onBackPressed();

	}
	
	/**
	 * Simple in-place exchange sort by repeat value, ascending; repeat type is not considered
	 * since only one mode's entries are in the list.
	 */
	private void sortRepeatObjects() {
		
		if (repeatObjects != null && repeatObjects.size() > 0) {
					
			for (int i = 0; i < repeatObjects.size(); i++) {
				for (int j = i + 1; j < repeatObjects.size(); j++) {
					if (repeatObjects.get(i).getRepeatValue() > repeatObjects.get(j).getRepeatValue()) {
						RepeatObject temp = repeatObjects.get(i);
						// set(j, temp) returns the element previously at j, which is then put at
						// i, so the two entries swap in one statement.
						repeatObjects.set(i, repeatObjects.set(j, temp));
					}
				}
			}
		}
	}

	/**
	 * Two independent checks: the open dialog is notified, and the keyboard request is handled
	 * even when no dialog exists.
	 */
	@Override
	public void onResume() {
		
		if (dialogActiosListener != null) {
			dialogActiosListener.onResumeOwnerActivity();
		} if (getArguments() != null && getArguments().getBoolean("showKeyboard")) {
				showSoftKeyboard(etName);
				// Clearing the argument makes the keyboard appear only on the first resume, not
				// every time the screen returns.
				getArguments().putBoolean("showKeyboard", false);
		}
		super.onResume();
	}
	
	/**
	 * The second field of each entry becomes the picker's tag; these three strings are the ones
	 * compared with == throughout the fragment.
	 */
	private List<SimpleObject> getListPlanningTypes() {
		
		List<SimpleObject> list = new ArrayList<SimpleObject>();
		SimpleObject sO1 = new SimpleObject(Utils.getTypePlanningName("Expense", getActivityOverrided()), "Expense");
		SimpleObject sO2 = new SimpleObject(Utils.getTypePlanningName("Income", getActivityOverrided()), "Income");
		SimpleObject sO3 = new SimpleObject(Utils.getTypePlanningName("Transfer", getActivityOverrided()), "Transfer");
		list.add(sO1);
		list.add(sO2);
		list.add(sO3);
		
		return list;
	}

	/**
	 * Only typeOperation is handled here; its tag becomes selectedPatternType, and the matching
	 * field group is shown while the other is hidden.
	 */
	@Override
	public void afterSelect(MyRelativeLayout m) {
		
		
		/*Фильтрация пунктов в списке доступных категорий*/
		
		final int EXPENSE = 2;
		final int INCOME = 1;
		final int TRANSFER = 3;
		
		// A null tag means no type has been chosen yet, so nothing changes.
		if (m == typeOperation && typeOperationText.getTag() != null) {
			selectedPatternType = typeOperationText.getTag();
			int selectCategoryType = -1;
			if ("Expense" == selectedPatternType) {
				transferOperationFields1.setVisibility(View.GONE);
				transferOperationFields2.setVisibility(View.GONE);
				simpleOperationFields1.setVisibility(View.VISIBLE);
				simpleOperationFields2.setVisibility(View.VISIBLE);
				selectCategoryType = EXPENSE;
				updateCategories(selectCategoryType);
			}else 
				if ("Income" == selectedPatternType) {
					transferOperationFields1.setVisibility(View.GONE);
					transferOperationFields2.setVisibility(View.GONE);
					simpleOperationFields1.setVisibility(View.VISIBLE);
					simpleOperationFields2.setVisibility(View.VISIBLE);
					selectCategoryType = INCOME;
					updateCategories(selectCategoryType);
					
				}else 
					if ("Transfer" == selectedPatternType) {
						simpleOperationFields1.setVisibility(View.GONE);
						simpleOperationFields2.setVisibility(View.GONE);
						transferOperationFields1.setVisibility(View.VISIBLE);
						transferOperationFields2.setVisibility(View.VISIBLE);
					selectCategoryType = TRANSFER;
					updateCategories(selectCategoryType);
				}
			}
		}
	
	/**
	 * Установка обработчиков на элементы управления повторением операции (дни месяца, дни недели и переключатели режима повторения)
	 * @param v - root view, в котором находится элементы управления операциями по повторению
	 */
	private void setLisenerToRepeatElements(View v) {
		

		// Day-of-month views are found by the resource names day_1 to day_31, so the layout must
		// define each of these ids.
		for (int i = 1; i <= 31; i++) {
				final int value = i;
				View tempView = v.findViewById(getResources().getIdentifier("day_"+i, "id", getActivityOverrided().getPackageName()));
				tempView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						
						// A null tag means the day is not selected. Picking a day outside monthly
						// mode first switches to monthly without the default day, so only the
						// clicked day ends up selected.
						if (v.getTag() == null) {
							if (monthlyCheckBox.getTag() == null) {
								clickMonthlyCheckBox(false);
							}
							addRepeatObject(new RepeatObject(6, value, v));
						}else{
							// The tag holds the repeat type set by addRepeatObject, which together
							// with the day value identifies the entry to remove.
							removewRepeatObjectByValues((Integer) v.getTag(), value);
						}
					}
				});
		}
		
		// Weekday views day_week_1 to day_week_7, numbered Monday = 1 through Sunday = 7 as in
		// selectDefaultDayOfWeek.
		for (int i = 1; i <= 7; i++) {
			final int value = i;
			View tempView = v.findViewById(getResources().getIdentifier("day_week_"+i, "id", getActivityOverrided().getPackageName()));
			tempView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (v.getTag() == null) {
						if (weeklyCheckBox.getTag() == null) {
							clickWeeklyCheckBox(false);
						}	
						addRepeatObject(new RepeatObject(2, value, v));
					}else{
						removewRepeatObjectByValues((Integer) v.getTag(), value);
					}
					
				}
			});
		}
		
		
		
		// Clicking a mode radio passes true, so weekly and monthly modes pre-select a default day
		// taken from the date field.
		noRepeatableCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickNoRepeatableCheckBox(true);
			}
        });
		

		everydayCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickEverydayCheckBox(true);
			}
        });
		
		weeklyCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickWeeklyCheckBox(true);
			}
        });
		
		monthlyCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickMonthlyCheckBox(true);
			}
        });
	}
	
	/**
	 * Происходит при нажатии "Не повторять операцию".
	 * 
	 */
	private void clickNoRepeatableCheckBox(boolean isResetOtherElements) {
		// Selecting "no repeat" clears every selected day and turns the other three modes off;
		// clicking it again while already selected does nothing.
		if (noRepeatableCheckBox.getTag() == null) {
			removeAllRepeatObjects();
			noRepeatableCheckBox.setTag(Integer.valueOf(FLAG_SELECTED));
			noRepeatableCheckBox.setImageResource(R.drawable.radio_on);
			everydayCheckBox.setTag(null);
			everydayCheckBox.setImageResource(R.drawable.radio_off);
			monthlyCheckBox.setTag(null);
			monthlyCheckBox.setImageResource(R.drawable.radio_off);
			weeklyCheckBox.setTag(null);
			weeklyCheckBox.setImageResource(R.drawable.radio_off);
		}
	}
	
	/**
	 * Происходит при нажатии "Повторять ежедневно".
	 */
	private void clickEverydayCheckBox(boolean isResetOtherElements) {
		// Everyday mode has no day entries, so the list is cleared and stays empty.
		if (everydayCheckBox.getTag() == null) {
			removeAllRepeatObjects();
			everydayCheckBox.setTag(Integer.valueOf(FLAG_SELECTED));
			everydayCheckBox.setImageResource(R.drawable.radio_on);
			monthlyCheckBox.setTag(null);
			monthlyCheckBox.setImageResource(R.drawable.radio_off);
			weeklyCheckBox.setTag(null);
			weeklyCheckBox.setImageResource(R.drawable.radio_off);
			noRepeatableCheckBox.setTag(null);
			noRepeatableCheckBox.setImageResource(R.drawable.radio_off);
		}
	}
	
	/**
	 * Происходит при нажатии "Повторять еженедельно".
	 * @param isResetOtherElements - если true, то отмечается день недели по умолчанию
	 */
	private void clickWeeklyCheckBox(boolean isResetOtherElements) {
		// Switching into weekly mode drops days selected in any other mode; the guard ignores
		// clicks while weekly is already on.
		if (weeklyCheckBox.getTag() == null) {
			
			removeAllRepeatObjects();
			weeklyCheckBox.setTag(Integer.valueOf(FLAG_SELECTED));
			weeklyCheckBox.setImageResource(R.drawable.radio_on);
			
			everydayCheckBox.setTag(null);
			everydayCheckBox.setImageResource(R.drawable.radio_off);
			monthlyCheckBox.setTag(null);
			monthlyCheckBox.setImageResource(R.drawable.radio_off);
			
			if (isResetOtherElements) {
				selectDefaultDayOfWeek();
			}
			
			noRepeatableCheckBox.setTag(null);
			noRepeatableCheckBox.setImageResource(R.drawable.radio_off);
		}
	}
	
	/**
	 * Происходит при нажатии "Повторять ежемесячно".
	 * @param isResetOtherElements - если true, то отмечается день месяца по умолчанию
	 */
	private void clickMonthlyCheckBox(boolean isResetOtherElements) {
		// Same switching as weekly, but for days of the month.
		if (monthlyCheckBox.getTag() == null) {
			removeAllRepeatObjects();
			monthlyCheckBox.setTag(Integer.valueOf(FLAG_SELECTED));
			monthlyCheckBox.setImageResource(R.drawable.radio_on);
			
			everydayCheckBox.setTag(null);
			everydayCheckBox.setImageResource(R.drawable.radio_off);
			weeklyCheckBox.setTag(null);
			weeklyCheckBox.setImageResource(R.drawable.radio_off);
			
			if (isResetOtherElements) {
				selectDefaultDayOfMonth();
			}
			
			noRepeatableCheckBox.setTag(null);
			noRepeatableCheckBox.setImageResource(R.drawable.radio_off);
		}
	}
	
	/**
	 * Разметка определенного дня недели, когда нажимается кнопка "Еженедельно"
	 */
	private void selectDefaultDayOfWeek() {
		
		// Calendar numbers Sunday as 1 and Saturday as 7; subtracting one and mapping 0 to 7 gives
		// Monday = 1 through Sunday = 7. Example: a Sunday date gives 1 - 1 = 0, then 7.
		Calendar calendar = Utils.getTodayCalendar();
		calendar.setTimeInMillis(DateUtils.getDateFromString(etDate.getText().toString()));
		int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (weekDay == 0) {
			weekDay = 7;
		}
		
		RepeatObject rO = new RepeatObject(2, weekDay);
		
		int resId = getResources().getIdentifier("day_week_" + rO.getRepeatValue(), "id", getActivityOverrided().getPackageName());
		rO.setView(this.getView().findViewById(resId));
		addRepeatObject(rO);
	}
	
	/**
	 * Разметка определенного дня месяца, когда нажимается кнопка "Ежемесячно 
	 * в определенное число"
	 */
	private void selectDefaultDayOfMonth() {
		
		Calendar calendar = Utils.getTodayCalendar();
		calendar.setTimeInMillis(DateUtils.getDateFromString(etDate.getText().toString()));
		
		// The day of the month of the date in the field becomes the default, for example 15 for
		// the 15th.
		RepeatObject rO = new RepeatObject(6, calendar.get(Calendar.DAY_OF_MONTH));
		
		int resId = getResources().getIdentifier("day_" + rO.getRepeatValue(), "id", getActivityOverrided().getPackageName());
		rO.setView(this.getView().findViewById(resId));
		addRepeatObject(rO);
	}
	
	/**
	 * Добавление параметра повторяемости операции
	 * @param repeatObj - добавляемый параметр повторяемости
	 */
	private void addRepeatObject(RepeatObject repeatObj) {
		
		// Marks the day view as selected and tags it with the repeat type, which is what the day
		// click handlers test; the id is reset to 0.
		repeatObj.getView().setBackgroundResource(R.drawable.bg_calendar_select_on);
		repeatObj.getView().setTag(Integer.valueOf(repeatObj.getRepeatType()));
		repeatObj.setId(0);
		repeatObjects.add(repeatObj);
	}
	
	/**
	 * Unmarks each day view before emptying the list, so no view keeps a selected look or tag
	 * after its entry is gone.
	 */
	private void removeAllRepeatObjects() {

		for (RepeatObject repeatObject : repeatObjects) {
			repeatObject.getView().setBackgroundResource(R.drawable.bg_calendar_select_off);
			repeatObject.getView().setTag(null);
		}
		repeatObjects.clear();
	}
	
	/**
	 * Удаляет параметры повторяемости операции. Если в результате выполнения метода не останется ни одного параметра в списке, то будет вызываться событие "Не повторять операцию".
	 */
	private void removewRepeatObjectByValues(int repeatType, int repeatValue) {
		
		// The iterator allows removing entries while looping; every entry with the same type and
		// value is removed.
		Iterator<RepeatObject> itObj = repeatObjects.iterator();
		while (itObj.hasNext()) {
			RepeatObject obj = itObj.next();
			if (obj.getRepeatType() == repeatType && obj.getRepeatValue() == repeatValue) {
				obj.getView().setBackgroundResource(R.drawable.bg_calendar_select_off);
				obj.getView().setTag(null);
				itObj.remove();
			}
		}
		
		// Removing the last selected day falls back to "no repeat" mode.
		if (repeatObjects.size() == 0) {
			clickNoRepeatableCheckBox(false);
		}
	}
	
	
	/**
	 * Обновление повторяющихся операций. Если список не передан, параметры повторения загружаются из базы.
	 * @param newRepeatObjects - новый список. 
	 * @param v - root view для отработки функции.
	 */
	private void updateRepeatsByData(List<RepeatObject> newRepeatObjects, View v) {
		
		// Empties the list without unmarking views; restoreState calls clickNoRepeatableCheckBox
		// first for that.
		repeatObjects.clear();
		List<SQLiteObject> repeatObjList = new ArrayList<SQLiteObject>();
	    if (newRepeatObjects == null) {
	    	 repeatObjList = DataSource.getInstance(getActivityOverrided()).getAllRepeatObjects(id);
	    }
	     
	     // The "no repeat" radio reflects whether the source list is empty; everyday entries count
	     // as non-empty here.
	     if ((newRepeatObjects != null?newRepeatObjects.size():repeatObjList.size()) == 0) {
	    	 noRepeatableCheckBox.setImageResource(R.drawable.radio_on);
	 		 noRepeatableCheckBox.setTag(Integer.valueOf(FLAG_SELECTED));
	     }else {
	    	 noRepeatableCheckBox.setImageResource(R.drawable.radio_off);
	 		 noRepeatableCheckBox.setTag(null);
	     }
	     
	     
		// Everyday entries only switch on their radio and are not added to the list; weekly and
		// monthly entries are bound to their day views by resource name and marked through
		// addRepeatObject.
		for (SQLiteObject o : newRepeatObjects == null ? repeatObjList : newRepeatObjects) {
			RepeatObject rObject = (RepeatObject) o;
			if (1 == rObject.getRepeatType()) {
				everydayCheckBox.setImageResource(R.drawable.radio_on);
				everydayCheckBox.setTag(Integer.valueOf(FLAG_SELECTED));
			}else 
				if (2 == rObject.getRepeatType()) {
					weeklyCheckBox.setImageResource(R.drawable.radio_on);
					weeklyCheckBox.setTag(Integer.valueOf(FLAG_SELECTED));
						int resId = getResources().getIdentifier("day_week_" + rObject.getRepeatValue(), "id", getActivityOverrided().getPackageName());
						rObject.setView(v.findViewById(resId));
						
						addRepeatObject(rObject);
				} else
					if (6 == rObject.getRepeatType()) {
						monthlyCheckBox.setImageResource(R.drawable.radio_on);
						monthlyCheckBox.setTag(Integer.valueOf(FLAG_SELECTED));
						
						int resId = getResources().getIdentifier("day_" + rObject.getRepeatValue(), "id", getActivityOverrided().getPackageName());
						rObject.setView(v.findViewById(resId));
						
						addRepeatObject(rObject);
					}
		}
	}

	
	/**
	 * Runs only when the category kind changes, so choosing the same type again keeps the chosen
	 * category; a change clears the category text and tag.
	 */
	private void updateCategories(int selectCategoryType) {
		
		if (lastSelectedCategoryType != selectCategoryType) {
			lastSelectedCategoryType = selectCategoryType;
			categoryText.setTag(null);
			categoryText.setText("");
			if (CATEGORY_INCOME == selectCategoryType) {
				categoryType = 1;
				category.setEnabled(true);
			}else if (CATEGORY_EXPENSE == selectCategoryType) {
				categoryType = 2;
				category.setEnabled(true);
			} else if (WITHOUT_CATEGORY == selectCategoryType) {
				// For transfers the picker is disabled and categoryType keeps its previous value.
				category.setEnabled(false);
			}
		}
	}

	
	@Override
	public void saveState(final Bundle outState) {
		
		outState.putString("etName", etName.getText().toString());
		outState.putString("etSum", etSum.getText().toString());
		outState.putString("etSumFrom", etSumFrom.getText().toString());
		outState.putString("etSumTo", etSumTo.getText().toString());
		outState.putString("etDate", etDate.getText().toString());
		outState.putString("etDescription", etDescription.getText().toString());
		outState.putString("purseText", purseText.getText().toString());
		outState.putString("purseFromText", purseFromText.getText().toString());
		outState.putString("purseToText", purseToText.getText().toString());
		outState.putString("categoryText", categoryText.getText().toString());
		outState.putString("typeOperationText", typeOperationText.getText().toString());
		
		// -1 stands for "no selection" for each id tag; restoreState skips tags equal to -1.
		outState.putInt("purseText_tag", purseText.getTag() != null ? ((Integer) purseText.getTag()).intValue() : -1);
		outState.putInt("purseFromText_tag", purseFromText.getTag() != null ? ((Integer) purseFromText.getTag()).intValue() : -1);
		outState.putInt("purseToText_tag", purseToText.getTag() != null ? ((Integer) purseToText.getTag()).intValue() : -1);
		outState.putInt("categoryText_tag", categoryText.getTag() != null ? ((Integer) categoryText.getTag()).intValue() : -1);
		outState.putString("typeOperationText_tag", typeOperationText.getTag() != null ? (String) typeOperationText.getTag() : null);
		
		// The repeat list is kept in Preferences rather than in the bundle; this flag tells
		// restoreState to read it back.
		outState.putBoolean("repeatObjects", true);
		// Everyday mode has no day views and no list entries of its own, so a marker entry
		// standing for it is appended to a copy of the list. After the round trip through Preferences,
		// updateRepeatsByData re-selects everyday when it sees repeat type 1.
		List<RepeatObject> savedRepeatObjects = new ArrayList<RepeatObject>(repeatObjects);
		if (everydayCheckBox.getTag() != null) {
			RepeatObject rObject = new RepeatObject(0L, 1, 0); 
			savedRepeatObjects.add(rObject);
		}
		Preferences.getInstance().setRepeatObjects(savedRepeatObjects);
		
		outState.putInt("etNameBgId", etName.getCurrentBgId());
		outState.putInt("etSumBgId", etSum.getCurrentBgId());
		outState.putInt("etSumFromBgId", etSumFrom.getCurrentBgId());
		outState.putInt("etSumToBgId", etSumTo.getCurrentBgId());
		
		outState.putInt("etDateBgId", etDate.getCurrentBgId());
		outState.putInt("etDescriptionBgId", etDescription.getCurrentBgId());
		outState.putInt("purseBgId", purse.getCurrentBgId());
		outState.putInt("purseFromBgId", purseFrom.getCurrentBgId());
		outState.putInt("purseToBgId", purseTo.getCurrentBgId());
		outState.putInt("typeOperationBgId", typeOperation.getCurrentBgId());
		outState.putInt("categoryBgId", category.getCurrentBgId());
		
		// Calculator state is saved only for sum fields that currently show it, and the matching
		// flag is written only then.
		if (etSum.isShowingCalc()) {
			etSum.saveCalcData();
			outState.putBoolean("snowingCalc", etSum.isShowingCalc());
		}
		
		if (etSumFrom.isShowingCalc()) {
			etSumFrom.saveCalcData();
			outState.putBoolean("snowingCalcFrom", etSumFrom.isShowingCalc());
		}
		
		if (etSumTo.isShowingCalc()) {
			etSumTo.saveCalcData();
			outState.putBoolean("snowingCalcTo", etSumTo.isShowingCalc());
		}
	}
	
	@Override
	public void restoreState(final Bundle inState) {
		
		// Setting these texts after the watchers are attached can trigger modifiedValuesData,
		// which is run once more at the end when all tags are back.
		etName.setText(inState.getString("etName"));
		etSum.setText(inState.getString("etSum"));
		etSumFrom.setText(inState.getString("etSumFrom"));
		etSumTo.setText(inState.getString("etSumTo"));

		etDate.setText(inState.getString("etDate"));
		etDescription.setText(inState.getString("etDescription"));
		purseText.setText(inState.getString("purseText"));
		
		purseFromText.setText(inState.getString("purseFromText"));
		purseToText.setText(inState.getString("purseToText"));
		
		// Each restored account id also reloads the account to show its icon and re-validates the
		// picker.
		int purseId = inState.getInt("purseText_tag");
		if (purseId != -1) {
			purseText.setTag(Integer.valueOf(purseId));
			Account a = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseId);
			purseImage.setImageResource(Utils.getImageResId(a.getIcon()));
			purse.validate();
		}
		
		int purseFromId = inState.getInt("purseFromText_tag");
		if (purseFromId != -1) {
			purseFromText.setTag(Integer.valueOf(purseFromId));
			Account a = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseFromId);
			purseFromImage.setImageResource(Utils.getImageResId(a.getIcon()));
			purseFrom.validate();
		}
		int purseToId = inState.getInt("purseToText_tag");
		if (purseToId != -1) {
			purseToText.setTag(Integer.valueOf(purseToId));
			Account a = (Account) new DataSourceAccountsCover().getAccountById(getActivityOverrided(), purseToId);
			purseToImage.setImageResource(Utils.getImageResId(a.getIcon()));
			purseTo.validate();
		}
		
		typeOperationText.setText(inState.getString("typeOperationText"));
		String typeOperation_tag = inState.getString("typeOperationText_tag");
		if (typeOperation_tag != null) {
			// intern() returns the canonical copy of the string, so the restored tag equals the
			// literals compared with == elsewhere.
			typeOperationText.setTag(typeOperation_tag.intern());
			
			
			typeOperation.validate();
			// afterSelect may clear the category through updateCategories, so the category is
			// restored only after it.
			afterSelect(typeOperation);
		}
		
		
		categoryText.setText(inState.getString("categoryText"));
		int categoryId = inState.getInt("categoryText_tag");
		if (categoryId != -1) {
			categoryText.setTag(Integer.valueOf(categoryId));
		category.validate();
		}
		
		if (inState.getBoolean("repeatObjects")) {
			// Resets the current repeat state and marks "no repeat" before the saved entries are
			// applied.
			clickNoRepeatableCheckBox(false);
			updateRepeatsByData(Preferences.getInstance().getRepeatObjects(), this.getView());
		}
		
		etName.setCurrentBgId(inState.getInt("etNameBgId"));
		etSum.setCurrentBgId(inState.getInt("etSumBgId"));
		etSumFrom.setCurrentBgId(inState.getInt("etSumFromBgId"));
		etSumTo.setCurrentBgId(inState.getInt("etSumToBgId"));
		
		etDate.setCurrentBgId(inState.getInt("etDateBgId"));
		etDescription.setCurrentBgId(inState.getInt("etDescriptionBgId"));
		purse.setCurrentBgId(inState.getInt("purseBgId"));
		purseFrom.setCurrentBgId(inState.getInt("purseFromBgId"));
		purseTo.setCurrentBgId(inState.getInt("purseToBgId"));
		typeOperation.setCurrentBgId(inState.getInt("typeOperationBgId"));
		category.setCurrentBgId(inState.getInt("categoryBgId"));
		
		// Recomputes the to-sum lock from the restored accounts and amounts before any calculator
		// is reopened.
		modifiedValuesData();
		if (inState.getBoolean("snowingCalc", false)) {
			etSum.showCalc();
		}
		if (inState.getBoolean("snowingCalcFrom", false)) {
			etSumFrom.showCalc();
		}
		
		if (inState.getBoolean("snowingCalcTo", false)) {
			etSumTo.showCalc();
		}
	}

}

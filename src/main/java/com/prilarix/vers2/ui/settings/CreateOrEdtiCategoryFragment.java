/*
 * Screen for creating or editing one category: a required name field and a parent-category
 * selector, saved through DataHelper when the check button is pressed. onCreateView reads the
 * "action", "type" and, for edits, "id" arguments. It loads the available categories of the same
 * type for parent-name lookup, wires the parent selector dialog and, when editing, fills the
 * fields from the stored record. The chosen parent's id lives as the tag of the selector text,
 * which the dialog callback, onCheckClick, saveState and restoreState all read or write.
 * onCheckClick validates, copies the form into the Category, stores it and returns to the previous
 * screen.
 */
package com.prilarix.vers2.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DialogActionsListener;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.Analytics;

import java.util.List;

public class CreateOrEdtiCategoryFragment extends MyFragment implements View.OnClickListener {
	
	private TextView tvTitle = null;
	
	private String action = null;
	
	private TextView categoryText = null;
	
	private MyRelativeLayout parentCategory = null;
	
	private MyEditText etName = null;
	
	/**
	 * In create mode this is a new record; in edit mode it is the stored record. onCheckClick
	 * writes the form into it before saving.
	 */
	private Category category;
	
	/**
	 * Category type from the "type" argument, 0 when it is absent. It filters the parent
	 * candidates and is stamped onto the saved category.
	 */
	private int categoryType = 0;

	/**
	 * Available categories of the same type, minus the edited one. It is used only to turn a
	 * parent id into its name.
	 */
	protected List<SQLiteObject> allCategories = null;

	/**
	 * Handle of the last opened parent-selector dialog, kept so onResume can notify it.
	 */
	private DialogActionsListener dialogActiosListener = null;

	/**
	 * Id of the edited category, or -1 in create mode. It is also passed to the selector dialog.
	 */
	private long id = -1;
	
	/**
	 * Stores only the showKeyboard flag; the "action", "type" and "id" arguments read later are
	 * not set here.
	 */
	public static CreateOrEdtiCategoryFragment newInstance(boolean showSoftKeyboard) {
		CreateOrEdtiCategoryFragment f = new CreateOrEdtiCategoryFragment();

		Bundle args = new Bundle();
		f.setArguments(args);
		args.putBoolean("showKeyboard", showSoftKeyboard);

		return f;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View global = inflater.inflate(R.layout.ver2_create_or_edit_category, null);

		tvTitle = global.findViewById(R.id.title);

		// Only "create" and "edit" are handled below.
		action = getArguments().getString("action");
		
		global.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		global.findViewById(R.id.btn_check).setOnClickListener(this);
		
		etName = global.findViewById(R.id.name);
		etName.setNeedValidate(true);

		categoryType = getArguments().getInt("type", 0);

		String additionalWhere = "";
		if ("edit".equals(action)) {
			id = getArguments().getLong("id", -1);
			// the edited category can't be its own parent
			additionalWhere = " and _id <> " + id + " ";
		}

		// Loaded before the form is filled, because refreshByData looks up the parent name in this
		// list.
		allCategories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category",
			"type = " + categoryType + " and available = 1"
			+ additionalWhere + " order by order_id");

		parentCategory = global.findViewById(R.id.parent_category);
		parentCategory.setNeedValidate(false, true);
		parentCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag holds the current parent id as an Integer; no tag means no parent and is
				// sent to the dialog as 0. categoryText is assigned below, before any click can
				// arrive.
				Object currentParentId = categoryText.getTag();
				int parentId = currentParentId != null ? (Integer) currentParentId : 0;
				// When an item is picked, its tag id and text replace the selector's, and the
				// field is revalidated.
				dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), selectedCategory -> {
					((TextView) parentCategory.findViewById(R.id.selector_text)).setTag(selectedCategory.getIdForTag());
					((TextView) parentCategory.findViewById(R.id.selector_text)).setText(selectedCategory.getText());
					parentCategory.validate();
				}, categoryType, id, true, parentId, true);
			}
		});
		parentCategory.findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		categoryText = parentCategory.findViewById(R.id.selector_text);

		if ("create".equals(action)) {
			tvTitle.setText(R.string.CreateCategory);
			category = new Category();
			category.setAvailable(1);
			refreshByDefaultValues();
		}
		else if ("edit".equals(action)) {
			tvTitle.setText(R.string.EditCategory);
			refreshByData();
		}

    	return global;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditCategory);
	}

	private void refreshByDefaultValues() {
	}

	private void refreshByData() {
		id = getArguments().getLong("id", -1);
		
		category = (Category) DataSource.getInstance(getActivityOverrided()).getRecordById("table_category", id);

		etName.setText(category.getName());
		
		// A parent id of 0, or one not in allCategories, gives an empty name, but the id is still
		// kept in the tag.
		categoryText.setText(getCategoryName(category.getParentId()));
		categoryText.setTag(category.getParentId());
	}

	/**
	 * Linear search over allCategories that stops at the first match and returns an empty string
	 * when no id matches, as for parent id 0.
	 */
	private String getCategoryName(int categoryId) {
		String result = "";

		for (SQLiteObject currentObject : allCategories) {
			if (((Category) currentObject).getId() == categoryId) {
				result = ((Category) currentObject).getName();
				break;
			}
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_check == v.getId()) {
			onCheckClick();
		}
	}

	private boolean validate() {
		return etName.validate();
	}

	private void onCheckClick() {
		if (!validate()) {
			return;
		}

		category.setName(etName.getText().toString());
		category.setType(categoryType);
		
		// Parent before this save: the stored value when editing, and the new object's value when
		// creating.
		int lastParentId = category.getParentId();
		Object currentParentId = categoryText.getTag();
		int parentId = currentParentId != null ? (Integer) currentParentId : 0;
		category.setParentId(parentId);

		// The order id is recomputed for new categories and for edits that move the category to
		// another parent. For example, changing parent 5 to 0 gives 5 != 0, so the category gets a
		// fresh order id; keeping the same parent keeps its current position.
		if ("create".equals(action)
				|| ("edit".equals(action) && lastParentId != category.getParentId())) {
			category
					.setOrderId(DataSource.getInstance(getActivityOverrided()).getNextCategoryOrderId(category));
		}

		DataHelper.createOrUpdateCategory(getActivityOverrided(), category);
		
		Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditCategoryCompleted);

		// Leaves the screen once the record is stored.
		getActivityOverrided().onBackPressed();
	}
	
	@Override
	public void onResume() {
		// Lets an open selector dialog react to the host resuming.
		if (dialogActiosListener != null) dialogActiosListener.onResumeOwnerActivity();
		if (getArguments() != null) {
			boolean showKeyboard = getArguments().getBoolean("showKeyboard");
		
			// The flag is cleared after the first show so that later resumes don't reopen the
			// keyboard.
			if (showKeyboard) {
				showSoftKeyboard(etName);
				getArguments().putBoolean("showKeyboard", false);
			}
		}

		super.onResume();
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putString("etName", etName.getText().toString());
		outState.putString("categoryText", categoryText.getText().toString());
		// -1 marks a missing tag, since a Bundle int can't hold null.
		outState.putInt("categoryText_tag", categoryText.getTag() != null ? (Integer) categoryText.getTag() : -1);
		outState.putInt("etNameBgId", etName.getCurrentBgId());
		outState.putInt("parentCategoryBgId", parentCategory.getCurrentBgId());
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		etName.setText(savedInstanceState.getString("etName"));
		categoryText.setText(savedInstanceState.getString("categoryText"));
		int categoryIdFromText = savedInstanceState.getInt("categoryText_tag");
		// A tag of 0 means no parent, so it is restored but not revalidated.
		if (categoryIdFromText != -1) {
			categoryText.setTag(categoryIdFromText);
			if (categoryIdFromText != 0) parentCategory.validate();
		}
		etName.setCurrentBgId(savedInstanceState.getInt("etNameBgId"));
		parentCategory.setCurrentBgId(savedInstanceState.getInt("parentCategoryBgId"));
	}
}

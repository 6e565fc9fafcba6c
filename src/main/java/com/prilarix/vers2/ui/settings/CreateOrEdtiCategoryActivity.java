/*
 * Shows a form fragment that creates or edits one category record, driven by the "action", "type",
 * "id" and "showKeyboard" arguments. onCreateView reads those arguments and loads the available
 * categories of the same type, which are used only to turn a parent id into a name. It then either
 * starts a blank Category or fills the form from the stored record. The chosen parent id lives as
 * an Integer tag on the selector's text view, and onCheckClick reads that tag when it saves.
 * saveState and restoreState carry the name, the parent text, the tag and the field backgrounds
 * across recreation.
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

import java.util.List;

public class CreateOrEdtiCategoryActivity extends MyFragment implements View.OnClickListener {
	
	private TextView tvTitle;
	private MyEditText etName;
	private String action;
	private Category category;
	private MyRelativeLayout parentCategory;
	private TextView categoryText;
	protected List<SQLiteObject> allCategories;
	private int categoryType;
	/**
	 * Holds the listener returned by the parent-picker dialog so onResume can pass the resume on
	 * to it. It stays null until the selector has been clicked once.
	 */
	private DialogActionsListener dialogActiosListener = null;
	/**
	 * Stays -1 in create mode. In edit mode it holds the edited record's id, which is passed to
	 * the category dialog and used to filter the parent query.
	 */
	private long id = -1;
	
	/**
	 * Only the showKeyboard flag is set here. onCreateView also reads action, type and id from
	 * these arguments, so the caller must add them before the view is created.
	 */
	public static CreateOrEdtiCategoryActivity newInstance(boolean showKeyboard) {
		CreateOrEdtiCategoryActivity activity = new CreateOrEdtiCategoryActivity();
		activity.setArguments(new Bundle());
		activity.getArguments().putBoolean("showKeyboard", showKeyboard);
		return activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		View contentView = inflater.inflate(R.layout.ver2_create_or_edit_category,  null);
		
		tvTitle = contentView.findViewById(R.id.title);
		
		action = getArguments().getString("action");
		
		contentView.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.btn_check).setOnClickListener(this);
		
		etName = contentView.findViewById(R.id.name);
		etName.setNeedValidate(true);
		
		// Defaults to 0 when absent. It filters the parent query and is written onto the category
		// on save.
		categoryType = getArguments().getInt("type", 0);
		
		String addWhere = "";
		if("edit".equals(action)) {
			id = getArguments().getLong("id", -1);
			// a category cannot be its own parent
			addWhere = " and _id <> "+id+" ";
		}
		// Loads categories of the same type with available = 1, sorted by order_id. In edit mode
		// the edited record is excluded; for example, id 7 appends " and _id <> 7 ".
		allCategories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", "type = " + categoryType + " and available = 1"+addWhere+" order by order_id");
		parentCategory = contentView.findViewById(R.id.parent_category);
		parentCategory.setNeedValidate(false, true);
		parentCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int parentId = 0;
				// A null tag means no parent is chosen yet, so 0 is passed to the dialog as the
				// current selection.
				Object tag = categoryText.getTag();
				if(tag!=null)
					parentId = ((Integer)tag).intValue();
				
				dialogActiosListener = Utils.showListCategoriesDialog(getActivityOverrided(), parentCategory, categoryType, id, true, parentId, true);
			}
		});
		contentView.findViewById(R.id.parent_category).findViewById(R.id.selector_text).setVisibility(View.VISIBLE);
		// categoryText is assigned after the click listener is attached, which is fine because the
		// listener reads it only when the selector is clicked.
		categoryText = (TextView) contentView.findViewById(R.id.parent_category).findViewById(R.id.selector_text);
		
		// Create mode starts from a new Category marked available, while edit mode loads the
		// stored record into the fields.
		if("create".equals(action)) {
			tvTitle.setText(R.string.CreateCategory);
			category = new Category();
			category.setAvailable(1);
			refreshByDefaultValues();
		} else if("edit".equals(action)) {
			tvTitle.setText(R.string.EditCategory);
			refreshByData();
		}
		
		
		return contentView;
	}
	
	private void refreshByDefaultValues() {
		
	}
	
	private void refreshByData() {
		// Loads the record by the "id" argument. The parent tag is set to the stored parent id so
		// that saving without touching the selector keeps the same parent.
		id = getArguments().getLong("id", -1);
		category = (Category) DataSource.getInstance(getActivityOverrided()).getRecordById("table_category", id);
		etName.setText(category.getName());
		categoryText.setText(getCategoryName(category.getParentId()));
		categoryText.setTag(category.getParentId());
	}
	
	/**
	 * Searches allCategories linearly and returns "" when no id matches. For example, parentId 0
	 * for a top-level category shows empty text.
	 */
	private String getCategoryName(int parentId) {
		for(SQLiteObject sqlObject : allCategories) {
			Category category = (Category) sqlObject;
			if(category.getId()==parentId) {
				return category.getName();
			}
		}
		return "";
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.btn_check==v.getId()) {
			onCheckClick();
		}
	}
	
	private boolean validate() {
		return etName.validate();
	}
	
	private void onCheckClick() {
		if(!validate())
			return;
		
		category.setName(etName.getText().toString());
		category.setType(categoryType);
		// The old parent is captured before setParentId overwrites it so the change test below can
		// compare the two values.
		int oldParentId = category.getParentId();
		Object tag = categoryText.getTag();
		// With no tag set, the category is saved with parent 0.
		category.setParentId(tag != null ? (Integer) tag : 0);
		// a new category or one moved to another parent goes to the end of the list
		if("create".equals(action) || ("edit".equals(action) && oldParentId!=category.getParentId())) {
			category.setOrderId(DataSource.getInstance(getActivityOverrided()).getNextCategoryOrderId(category));
		}
		DataHelper.createOrUpdateCategory(getActivityOverrided(), category);
		
		// Leaves the form and returns to the previous screen once the record is written.
		getActivityOverrided().onBackPressed();
	}

	@Override
	public void onResume() {
		if(dialogActiosListener!=null)
			dialogActiosListener.onResumeOwnerActivity();
		// The flag is cleared after the first show so later resumes do not raise the keyboard
		// again.
		if(getArguments()!=null && getArguments().getBoolean("showKeyboard")){
			showSoftKeyboard(etName);
			getArguments().putBoolean("showKeyboard", false);
		}
		
		super.onResume();
	}
	
	@Override
	public void saveState(Bundle bundle) {
		bundle.putString("etName", etName.getText().toString());
		bundle.putString("categoryText", categoryText.getText().toString());
		// -1 stands for "no tag" in the bundle, which keeps it distinct from 0, an explicit
		// no-parent choice.
		int tag = -1;
		if(categoryText.getTag()!=null)
			tag = (Integer) categoryText.getTag();
		bundle.putInt("categoryText_tag", tag);
		bundle.putInt("etNameBgId", etName.getCurrentBgId());
		bundle.putInt("parentCategoryBgId", parentCategory.getCurrentBgId());
	}
	
	@Override
	public void restoreState(Bundle bundle) {
		etName.setText(bundle.getString("etName"));
		categoryText.setText(bundle.getString("categoryText"));
		// Bundle.getInt returns 0 when the key is absent, and a tag of 0 is restored as a
		// no-parent choice.
		int tag = bundle.getInt("categoryText_tag");
		if(tag!=-1) {
			categoryText.setTag(tag);
			// Only a non-zero parent causes the selector to be re-validated after a restore.
			if(tag!=0)
				parentCategory.validate();
		}
		etName.setCurrentBgId(bundle.getInt("etNameBgId"));
		parentCategory.setCurrentBgId(bundle.getInt("parentCategoryBgId"));
	}
}

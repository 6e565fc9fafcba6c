/*
 * Shows a read-only detail screen for one category: its name, type label, where it is used, and
 * its parent's name. The data is reloaded in onResume, so the screen reflects changes made in the
 * edit form after returning. The edit button opens the category form in edit mode with the id and
 * type, and the remove button shows a confirmation dialog for the loaded category.
 */
package com.prilarix.vers2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Utils;

public class ViewCategoryActivity extends MyFragment implements View.OnClickListener {
	
	private TextView title;
	private long id;
	private Category category;
	private TextView type;
	private TextView usedIn;
	private TextView parentCategory;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
		View contentView = inflater.inflate(R.layout.ver2_view_category_activity,  null);
		
		title = contentView.findViewById(R.id.title);
		type = contentView.findViewById(R.id.type);
		usedIn = contentView.findViewById(R.id.used_in);
		
		parentCategory = contentView.findViewById(R.id.parent_category);
		
		View btnEdit = contentView.findViewById(R.id.btn_edit);
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);
		
		View btnRemove = contentView.findViewById(R.id.btn_remove);
		btnRemove.setVisibility(View.VISIBLE);
		btnRemove.setOnClickListener(this);
		return contentView;
	}
	
	private void refreshByData() {
		// The id defaults to -1 when absent and is kept for the edit button.
		id = getArguments().getLong("id", -1);
		category = (Category) DataSource.getInstance(getActivityOverrided()).getRecordById("table_category", id);
		title.setText(category.getName());
		
		// Type 1 is labelled incoming and type 2 outgoing. Any other value leaves the layout's
		// text unchanged.
		if(1==category.getType())
			type.setText(R.string.CategoriesTitleIncoming);
		else if(2==category.getType())
			type.setText(R.string.CategoriesTitleOutgoing);
		
		String _usedIn = DataSource.getInstance(getActivityOverrided()).getCategoryUsedIn(category.getId());
		// An empty usage string leaves the field with its layout text.
		if(_usedIn.length()>0)
			usedIn.setText(_usedIn);
		
		// A parent id above 0 is loaded to show its name. 0 shows the string for a main category.
		if(category.getParentId()>0) {
			Category parent = (Category)DataSource.getInstance(getActivityOverrided()).getRecordById("table_category", category.getParentId());
			parentCategory.setText(parent.getName());
		} else {
			parentCategory.setText(R.string.ParentCategoryItsMain);
		}
		
	}

	@Override
	public void onResume() {
		refreshByData();
		
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		if(R.id.btn_edit==v.getId()) {
			Intent i = new Intent();
			i.putExtra("id", id);
			i.putExtra("action", "edit");
			// The type is passed so the form queries parents of the same type and keeps the type
			// on save.
			i.putExtra("type", category.getType());
			// false keeps the keyboard hidden when the form opens for editing.
			replaceFragment(CreateOrEdtiCategoryActivity.newInstance(false), i);
		} else if(R.id.btn_remove==v.getId()) {
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionCategory, category);
		}
	}
}

/*
 * Read-only screen for one category, showing its name, type, where it is used and its parent, with
 * edit and remove buttons. Nothing is loaded in onCreateView. Instead, onResume calls
 * refreshByData, which reads the "id" argument and fetches the record each time, so returning from
 * the edit screen shows the saved values. The edit button passes "id", "action" = "edit" and
 * "type" under the keys CreateOrEdtiCategoryFragment reads, and remove hands the category to a
 * Utils dialog.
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
import com.obvovan.domain.Analytics;

public class ViewCategoryFragment extends MyFragment implements View.OnClickListener {

	private TextView title = null,
		type = null,
		parentCategory = null,
		usedIn = null;

	private Category category;

	/**
	 * Set from the "id" argument in refreshByData; -1 when the argument is absent.
	 */
	private long id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View global = inflater.inflate(R.layout.ver2_view_category_activity, null);

		title = global.findViewById(R.id.title);
		type = global.findViewById(R.id.type);
		usedIn = global.findViewById(R.id.used_in);
		parentCategory = global.findViewById(R.id.parent_category);

		View btnEdit = global.findViewById(R.id.btn_edit);
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(this);
		
		View btnRemove = global.findViewById(R.id.btn_remove);
		btnRemove.setVisibility(View.VISIBLE);
		btnRemove.setOnClickListener(this);

    	return global;
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Analytics.sendEvent(Analytics.ScreenEvent.ViewCategory);
	}

	private void refreshByData() {
		id = getArguments().getLong("id", -1);

		category = (Category) DataSource.getInstance(getActivityOverrided()).getRecordById("table_category", id);

		title.setText(category.getName());

		// type 1 is incoming, type 2 is outgoing
		if (1 == category.getType()) {
			type.setText(R.string.CategoriesTitleIncoming);
		}
		else if (2 == category.getType()) {
			type.setText(R.string.CategoriesTitleOutgoing);
		}

		String usedInText = DataSource.getInstance(getActivityOverrided()).getCategoryUsedIn(category.getId()) ;

		// The text is set only when it is non-empty; otherwise the view keeps its layout text.
		if (usedInText.length() > 0) {
			usedIn.setText(usedInText);
		}

		// A parent id of 0 or less means a top-level category; otherwise the parent record is
		// fetched for its name.
		if (category.getParentId() > 0) {
			Category parentCat = (Category) DataSource.getInstance(getActivityOverrided()).getRecordById("table_category", category.getParentId());
			parentCategory.setText(parentCat.getName());
		}
		else {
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

		if (R.id.btn_edit == v.getId()) {
			Intent data = new Intent();
			data.putExtra("id", id);
			data.putExtra("action", "edit");

			data.putExtra("type", category.getType());

			// false means no keyboard when the edit screen opens.
			replaceFragment(CreateOrEdtiCategoryFragment.newInstance(false), data);

		}
		else if (R.id.btn_remove == v.getId()) {
			// The category fetched by the last refreshByData is passed to the remove dialog.
			Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionCategory, category);
		}

	}
}

/*
 * Lets the user pick income or expense categories and opens CategoriesFragment for the choice,
 * passing "categoryType" 1 for income or 2 for expense, the values CategoriesFragment uses to pick
 * its title and its query.
 */
package com.prilarix.vers2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.ui.MyFragment;

public class CategoryTypesFragment extends MyFragment implements View.OnClickListener {
	
	@Override                            
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root layout parameters are not resolved against a
		// container.
		View result = inflater.inflate(R.layout.category_types_layout, null);
		
		result.findViewById(R.id.income_categories).setOnClickListener(this);
		result.findViewById(R.id.expense_categories).setOnClickListener(this);
		
		TextView tvTitle = result.findViewById(R.id.title);
		tvTitle.setText(getResources().getString(R.string.CategoriesTitle));
		
		return result;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Category_Types);
	};
	
	@Override
	public void onClick(View view) {

		// Clicks on any other view are ignored.
		if(R.id.income_categories == view.getId()) {
			Intent intent = new Intent();
			intent.putExtra("categoryType", 1);
			replaceFragment(new CategoriesFragment(), intent);
		}
		else if(R.id.expense_categories == view.getId()) {
			Intent intent = new Intent();
			intent.putExtra("categoryType", 2);
			replaceFragment(new CategoriesFragment(), intent);
		}

	}
}

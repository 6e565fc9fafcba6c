/*
 * Shows two entries, income and expense, each opening CategoriesFragment with categoryType 1 or 2
 * in the Intent passed to replaceFragment.
 */
package com.prilarix.vers2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.ui.MyFragment;

public class CategoryTypesActivity extends MyFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // against a container.
        View view = inflater.inflate(R.layout.category_types_layout, null);

        view.findViewById(R.id.income_categories).setOnClickListener(this);
        view.findViewById(R.id.expense_categories).setOnClickListener(this);

        ((TextView)view.findViewById(R.id.title)).setText(getResources().getString(R.string.CategoriesTitle));

        return view;
    }

    @Override
    public void onClick(View v) {
        // The categoryType values 1 for income and 2 for expense must match the checks in
        // CategoriesFragment that choose the title and load the tree.
        if(R.id.income_categories == v.getId()) {
            Intent i = new Intent();
            i.putExtra("categoryType", 1);
            // Each click builds a new fragment; views other than the two entries do nothing.
            replaceFragment(new CategoriesFragment(), i);
        }else if(R.id.expense_categories == v.getId()) {
            Intent i = new Intent();
            i.putExtra("categoryType", 2);
            replaceFragment(new CategoriesFragment(), i);
        }
    }
}

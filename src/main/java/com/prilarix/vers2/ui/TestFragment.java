/*
 * Builds a debug screen that lists the categories with sync_server_id = 0. It adds one EditText
 * per record to the list_data container of test_activity, showing the name, id and parent id. When
 * the query returns no rows, it adds a single empty EditText instead.
 */
package com.prilarix.vers2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class TestFragment extends MyFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View listener = inflater.inflate(R.layout.test_activity, null);
        LinearLayout list = listener.findViewById(R.id.list_data);
        List<SQLiteObject> categories = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_category", "sync_server_id = 0");
        for (SQLiteObject object : categories) {
            EditText editText = new EditText(getActivityOverrided());
            // The cast assumes getAllRecords on table_category returns Category objects; any other
            // SQLiteObject throws ClassCastException.
            Category category = (Category) object;
            // The size comes from the dim12px theme attribute, read through the activity's
            // resources.
            editText.setTextSize(getActivityOverrided().getResources().getDimension(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim12px)));
            editText.setText(category.getName() + ", id=" + category.getId() + ", parId=" + category.getParentId());
            list.addView(editText);
        }
        // An empty result still shows one blank row, so the container is never left empty.
        if (categories.size() == 0) {
            EditText editText = new EditText(getActivityOverrided());
            editText.setTextSize(getActivityOverrided().getResources().getDimension(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim12px)));
            editText.setText("");
            list.addView(editText);
        }
        return listener;
    }
}

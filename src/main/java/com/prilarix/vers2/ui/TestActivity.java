/*
 * Lists every row of table_category whose sync_server_id is 0. Each row becomes an EditText
 * showing the category's name, id and parent id. When no row matches, a single empty EditText is
 * added instead.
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

public class TestActivity extends MyFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.test_activity, null);

        LinearLayout listData = view.findViewById(R.id.list_data);

        List<SQLiteObject> cats = DataSource.getInstance(getActivityOverrided()).getAllRecords(
                "table_category", "sync_server_id = 0");
        for (SQLiteObject obj : cats) {
            // The cast assumes every record returned for table_category is a Category; any other
            // type throws ClassCastException.
            Category cat = (Category) obj;
            EditText et = new EditText(getActivityOverrided());
            // The size comes from the theme attribute dim12px, which is resolved to a dimension
            // resource id and then read with getDimension.
            et.setTextSize(getActivityOverrided().getResources().getDimension(
                    Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim12px)));
            et.setText(cat.getName() + ", id=" + cat.getId() + ", parId=" + cat.getParentId());

            listData.addView(et);
        }

        // Gives the list one blank entry when the query returns nothing.
        if (cats.size() == 0) {
            EditText et = new EditText(getActivityOverrided());
            et.setTextSize(getActivityOverrided().getResources().getDimension(
                    Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim12px)));
            et.setText("");

            listData.addView(et);
        }

        return view;
    }
}

/*
 * Lists saved patterns, rows of table_patterns with pattern_available = 1 ordered by descending
 * id, reloading them on every resume. Tapping a row opens ViewPatternActivity with that row's id,
 * and the create action opens CreateOrEditPatternActivity in "create" mode with the keyboard
 * shown.
 */
package com.prilarix.vers2.ui.main2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.RecyclerViewActivity;

import java.util.List;

public class PatternsActivity extends RecyclerViewActivity {

    private ConnectRVAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        tvTitle.setText(getResources().getString(R.string.PatternsTitle));

        root.findViewById(R.id.bottom).setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((parent1, position, id, view) -> {
            Intent data = new Intent();
            // Passes the id given by the click callback, not the list position.
            data.putExtra("id", id);
            replaceFragment(new ViewPatternActivity(), data);
        });


        return root;
    }

    @Override
    public void onResume() {

        // The name argument is not used by updateData, so the full list is always loaded.
        updateData(null);

        super.onResume();
    }

    @Override
    protected void create() {
        Intent data = new Intent();
        data.putExtra("action", "create");
        replaceFragment(CreateOrEditPatternActivity.newInstance(true), data);
    }

    private void updateData(String name) {

        String where = "pattern_available = 1";

        List<SQLiteObject> listDatas = DataSource.getInstance(getActivityOverrided())
                .getAllRecords("table_patterns", null, where, "_id desc");

        mAdapter.setData(listDatas);
        mAdapter.notifyDataSetChanged();
    }


}

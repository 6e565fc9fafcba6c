/*
 * Lists pattern records whose pattern_available is 1, highest _id first, and reloads them each
 * time the screen resumes. Tapping a row opens the template view for that row's id, and create
 * opens the transaction editor for a new template.
 */
package com.prilarix.vers2.ui.main2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.obvovan.ui.edit.EditTransactionFragment;
import com.obvovan.ui.view.ViewTransactionFragment;

import java.util.List;

public class PatternsFragment extends RecyclerViewFragment {
    private ConnectRVAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.PatternsTitle));
        view.findViewById(R.id.bottom).setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        // The long argument l, the row id, is used as the template id.
        mAdapter.setOnItemClickListener((adapterView, i, l, view1) -> replaceFragment(ViewTransactionFragment.newInstanceForTemplate(l)));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Templates);
    }

    @Override
    public void onResume() {
        // Reloaded on every resume so that templates added or changed in the editor appear on
        // return.
        updateData(null);
        super.onResume();
    }

    private void updateData(String query) {
        List<SQLiteObject> recs = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_patterns",
                null, "pattern_available = 1", "_id desc");

        mAdapter.setData(recs);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void create() {
        // A null argument starts the editor with a new, empty template.
        replaceFragment(EditTransactionFragment.newInstanceTemplate(null));
    }
}

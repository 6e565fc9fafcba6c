/*
 * Lists planning records whose plan_available is 1, newest date first, with ties broken by the
 * higher _id, and reloads them each time the screen resumes. Tapping a row opens the planning view
 * for that row's id, and create opens the transaction editor for a new planned operation.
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

public class PlanningsFragment extends RecyclerViewFragment {
    private ConnectRVAdapter mAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.PlanningOperationsTitle));
        view.findViewById(R.id.bottom).setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        // The long argument l, the row id, is used as the planning id.
        mAdapter.setOnItemClickListener((adapterView, i, l, view1) -> replaceFragment(ViewTransactionFragment.newInstanceForPlanning(l)));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Planning);
    }

    @Override
    public void onResume() {
        // Reloaded on every resume so that planned operations changed elsewhere appear on return.
        updateData(null);
        super.onResume();
    }

    private void updateData(String query) {
        List<SQLiteObject> recs = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_planning",
                null, "plan_available = 1", "date desc, _id desc");

        mAdapter.setData(recs);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void create() {
        // A null argument starts the editor with a new planned operation.
        replaceFragment(EditTransactionFragment.newInstancePlanning(null));
    }
}

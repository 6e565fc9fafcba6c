/*
 * Loads, on every resume through DataSourceArrearCover, all debts with ar_available = 1, newest
 * date first with _id breaking ties, and gives them to the list adapter; the create button opens
 * an empty debt form.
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
import com.prilarix.vers2.sqlite.DataSourceArrearCover;
import com.prilarix.vers2.ui.RecyclerViewActivity;

/**
 * Lists debts. Tapping a row opens ViewArrearActivity with the row's id as the "arrearId" extra.
 */
public class ArrearsActivity extends RecyclerViewActivity {

    private ConnectRVAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        tvTitle.setText(getResources().getString(R.string.DebtorsAndCreditorsTitle));

        // The bottom bar is hidden here, since this screen has no filter or total.
        root.findViewById(R.id.bottom).setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((parent1, position, id, view) -> {
            Intent data = new Intent();
            data.putExtra("arrearId", id);
            replaceFragment(new ViewArrearActivity(), data);
        });

        return root;
    }

    @Override
    public void onResume() {
        // Reloaded on every resume, so debts created, edited or removed on the other screens show
        // up.
        mAdapter.setData(new DataSourceArrearCover(DataSource.getInstance(getActivityOverrided()))
                .getAllArrears("ar_available = 1", "date desc, _id desc"));
        mAdapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    protected void create() {
        Intent data = new Intent();
        data.putExtra("action", "create");
        replaceFragment(CreateOrEditArrearActivity.newInstance(true), data);
    }

}

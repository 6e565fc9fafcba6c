/*
 * Lists the available transfers and opens a transfer's view screen when one is tapped.
 * onCreateView hides the bottom bar and wires the adapter's click callback, which passes the
 * record id in an Intent. onResume reloads the list every time the screen returns, so changes made
 * on other screens show up.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.ui.RecyclerViewActivity;

public class TransfersActivity extends RecyclerViewActivity {
    private ConnectRVAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.TransfersTitle));
        v.findViewById(R.id.bottom).setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((parent, position, id, view1) -> {
            Intent data = new Intent();
            data.putExtra("id", id);
            replaceFragment(new ViewTransferActivity(), data);
        });

        return v;
    }

    @Override
    public void onResume() {
        // The load time in milliseconds is logged after the query.
        long l = System.currentTimeMillis();
        // Each transfer is joined to the transaction it draws from, so rows sort by that
        // transaction's date with the newest first and the higher transfer id first on equal
        // dates. Only rows with trsf_available = 1 are loaded.
        mAdapter.setData(DataSource.getInstance(getActivityOverrided()).getAllRecords("table_transfer",
                " transfers join table_transactions transactions on transfers.transaction_id_from = transactions._id",
                "trsf_available = 1", " transactions.date desc, transfers._id desc"));
        mAdapter.notifyDataSetChanged();
        Log.d("TimingResilt ", "TimingResilt " + getClass().getName() + " " + (System.currentTimeMillis() - l));

        super.onResume();
    }

    @Override
    protected void create() {
        Intent data = new Intent();
        data.putExtra("action", "create");
        // Opens the transfer editor in create mode, with the action passed in the extras.
        replaceFragment(CreateOrEditTransferActivity.newInstance(true), data);
    }


}

/*
 * Lists arrear records whose ar_available is 1, newest date first, with ties broken by the higher
 * _id. It uses the title, list and adapter set up by RecyclerViewFragment: onCreateView wires the
 * adapter once, and onResume reloads its data each time the screen returns. Tapping a row opens
 * ViewArrearFragment with the row id as "arrearId", and create opens the arrear editor with the
 * action "create".
 */
package com.prilarix.vers2.ui.main2;

import android.content.Intent;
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
import com.prilarix.vers2.sqlite.DataSourceArrearCover;
import com.prilarix.vers2.ui.RecyclerViewFragment;

public class ArrearsFragment extends RecyclerViewFragment {
    private ConnectRVAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.DebtorsAndCreditorsTitle));
        view.findViewById(R.id.bottom).setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        // The long argument l, the row id, is passed on as the arrear id.
        mAdapter.setOnItemClickListener((adapterView, i, l, view1) -> {
            Intent intent = new Intent();
            intent.putExtra("arrearId", l);
            replaceFragment(new ViewArrearFragment(), intent);
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Debts);
    }

    @Override
    public void onResume() {
        // Reloaded on every resume so that arrears created or changed on other screens show up.
        mAdapter.setData(new DataSourceArrearCover(DataSource.getInstance()).getAllArrears("ar_available = 1", "date desc, _id desc"));
        mAdapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    protected void create() {
        Intent intent = new Intent();
        // The extra tells the editor to start a new arrear rather than edit one.
        intent.putExtra("action", "create");

        replaceFragment(CreateOrEditArrearFragment.newInstance(true), intent);
    }

}

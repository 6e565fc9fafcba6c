/*
 * Shows the active accounts in a clickable list with their total, reloading them from the database
 * each time the screen resumes. onCreateView attaches a ConnectRVAdapter to the inherited list,
 * hides the reorder list that shares this layout, and sends the sort button to
 * PursesOrderingFragment. onResume then loads the accounts, attaches their currencies, hands the
 * same list to the adapter and to the total text, and logs how long that took. Item clicks open
 * the account viewer for the clicked id, and create() opens the account editor with no account.
 */
package com.prilarix.vers2.ui.main1;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.list.accounts.EditAccountFragment;
import com.obvovan.ui.list.accounts.ViewAccountFragment;

import java.util.List;

public class PursesFragment extends RecyclerViewFragment {

    private View btnSort;
    private View btnCheck;
    private ConnectRVAdapter mAdapter;
    int dividerHeight = 0;
    int itemHeight = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.AccountsTitle));

        // The layout is shared with PursesOrderingFragment, which drags rows in list_items_move;
        // this screen only uses the inherited list, so that view is hidden.
        view.findViewById(R.id.list_items_move).setVisibility(View.GONE);

        mAdapter = getAdapter();

        listItems.setAdapter(mAdapter);

        // The long argument l is passed as the account id, so the adapter must report each row's
        // account id there.
        mAdapter.setOnItemClickListener((adapterView, i, l, view1) -> replaceFragment(ViewAccountFragment.newInstance(l)));

        dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
        // dim36px is a theme attribute, so it is first resolved to a dimension resource id and
        // then converted to pixels for the current theme.
        itemHeight = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(
                getActivityOverrided(), R.attr.dim36px));

        btnSort = view.findViewById(R.id.btn_sort);
        btnSort.setVisibility(View.VISIBLE);
        // Clicks come back through onClick below, which only reacts to btn_sort; other ids go to
        // the superclass handler.
        btnSort.setOnClickListener(this);

        btnCheck = view.findViewById(R.id.btn_check);
        btnCheck.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Accounts);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.btn_sort == v.getId()) {
            replaceFragment(new PursesOrderingFragment());
        }
    }

    private List<SQLiteObject> getData() {
        // Only rows matching the SQL filter active = 1 are loaded; currencies are attached before
        // returning, so the adapter and the total read the same enriched objects.
        List<SQLiteObject> accounts = new DataSourceAccountsCover().getAllAccounts("active = 1", true);
        DataSource.getInstance().uploadingCurrencyForAccounts(accounts, getActivityOverrided());
        return accounts;
    }

    @Override
    public void onResume() {
        // The start time is taken before the query, so the logged milliseconds cover loading,
        // binding and super.onResume.
        long t = System.currentTimeMillis();
        List<SQLiteObject> accounts = getData();
        mAdapter.setData(accounts);
        mAdapter.notifyDataSetChanged();
        // The total is computed from the very list given to the adapter, so the sum always matches
        // the rows shown.
        updateTotalSum(accounts);
        super.onResume();
        Log.d("TimingResilt ", "TimingResilt " + getClass().getName() + " " + (System.currentTimeMillis() - t));
    }

    private void updateTotalSum(List<SQLiteObject> accounts) {
        totalSum.setText(Utils.getAccountsTotalText(accounts));
    }

    @Override
    protected void create() {
        replaceFragment(EditAccountFragment.newInstance(null));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_list_accounts_activity;
    }



}

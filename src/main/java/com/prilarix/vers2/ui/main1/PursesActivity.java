/*
 * Shows all active accounts with their currencies and a combined total, reloading the list on
 * every resume. Tapping a row opens the account detail screen, the edit button opens the ordering
 * screen, and create opens the account form in "create" mode with the keyboard shown. Clicks not
 * handled here go to the superclass first.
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
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.RecyclerViewActivity;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

/**
 * Класс, отвечающий за отображение счетов
 */
public class PursesActivity extends RecyclerViewActivity {

    int dividerHeight = 0;
    int itemHeight = 0;

    private ConnectRVAdapter mAdapter;

    private View btnEdit;
    private View btnCheck;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.PursesTitle));

        // This screen hides the list_items_move view from the shared layout.
        v.findViewById(R.id.list_items_move).setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);
        // Passes the tapped account's id to the detail screen.
        mAdapter.setOnItemClickListener((adapter, position, id, v1) -> {
            Intent intent = new Intent();
            intent.putExtra("id", id);

            replaceFragment(new ViewPurseActivity(), intent);
        });

        dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
        itemHeight = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim36px));

        btnEdit = v.findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(this);

        btnCheck = v.findViewById(R.id.btn_check);
        // Handled by the inherited onClick; this class adds only the edit button.
        btnCheck.setOnClickListener(this);

        return v;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_list_accounts_activity;
    }


    @Override
    public void onClick(View v) {
        // Runs the inherited handling before checking for the edit button.
        super.onClick(v);

        if (R.id.btn_edit == v.getId()) {
            replaceFragment(new PursesOrderingFragment());
        }
    }

    // active accounts with their currencies loaded
    private List<SQLiteObject> getData() {
        // Only accounts with active = 1 are listed; currencies are attached next so rows and the
        // total can show them.
        List<SQLiteObject> pItems = new DataSourceAccountsCover().getAllAccounts("active = 1");

        DataSource.getInstance().uploadingCurrencyForAccounts(pItems, getActivityOverrided());

        return pItems;
    }

    @Override
    public void onResume() {
        // Reloads before super.onResume, so edits made on other screens appear when returning
        // here.
        long start = System.currentTimeMillis();

        List<SQLiteObject> objects = getData();

        mAdapter.setData(objects);
        mAdapter.notifyDataSetChanged();

        updateTotalSum(objects);

        super.onResume();

        String mess = System.currentTimeMillis() - start + "";
        Log.d("TimingResilt ", "TimingResilt " + this.getClass().getName() + " " + mess);
    }

    private void updateTotalSum(List<SQLiteObject> objects) {
        // The total text is built from the same account list the adapter shows.
        totalSum.setText(Utils.getAccountsTotalText(objects));
    }


    @Override
    protected void create() {
        Intent intent = new Intent();
        intent.putExtra("action", "create");
        // The "action" extra travels with the intent; the form reads it from its arguments.
        replaceFragment(CreateOrEditPurseActivity.newInstance(true), intent);
    }
}

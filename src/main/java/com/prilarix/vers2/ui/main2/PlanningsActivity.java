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

/**
 * Lists planned operations. Tapping a row opens the planning view for that row's id.
 */
public class PlanningsActivity extends RecyclerViewActivity {

    private ConnectRVAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        tvTitle.setText(getResources().getString(R.string.PlanningOperationsTitle));

        root.findViewById(R.id.bottom).setVisibility(View.GONE);

        mAdapter = getAdapter();
        listItems.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((parent1, position, id, view) -> {
            Intent data = new Intent();
            // The adapter's id for the row is passed to the view screen as "id".
            data.putExtra("id", id);
            replaceFragment(new ViewPlanningActivity(), data);
        });


        return root;
    }

    @Override
    public void onResume() {

        // Reloaded on every resume so plannings created or edited on other screens show up. The
        // name argument is not used in the query.
        updateData(null);

        super.onResume();
    }

    @Override
    protected void create() {
        Intent data = new Intent();
        data.putExtra("action", "create");
        // A new planning opens with the keyboard shown.
        replaceFragment(CreateOrEditPlanningActivity.newInstance(true), data);
    }

    private void updateData(String name) {

        // Only plannings with plan_available = 1 are listed, newest date first, with _id breaking
        // ties.
        String where = "plan_available = 1";

        List<SQLiteObject> listDatas = DataSource.getInstance(getActivityOverrided())
                .getAllRecords("table_planning", null, where, "date desc, _id desc");

        mAdapter.setData(listDatas);
        mAdapter.notifyDataSetChanged();
    }


}

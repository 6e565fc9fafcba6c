/*
 * Lists apps from ObvoVanConfigParser using the ListItemsActivity layout, without the period
 * selector, create button or bottom bar. Tapping a row passes its App to the parser's goToLink,
 * and every onResume reloads the list from the current language object.
 */
package com.prilarix.vers2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prilarix.R;
import com.prilarix.vers2.utils.ConfigParser;
import com.prilarix.vers2.utils.ObvoVanConfigParser;

public class OurAppsFragment extends ListItemsActivity {

    private ObvoVanConfigParser obvoVanConfigParser;
    private ConfigParser.OurAppsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflatery, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflatery, container, savedInstanceState);
        tvTitle.setText(getResources().getString(R.string.SelectLanguage));
        // With the create button hidden, create() is not triggered and stays empty.
        btnCreate.setVisibility(View.GONE);
        v.findViewById(R.id.bottom).setVisibility(View.GONE);
        obvoVanConfigParser = new ObvoVanConfigParser(mActivity);
        mAdapter = obvoVanConfigParser.createAdapter();
        listItems.setAdapter(mAdapter);
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are cast to ConfigParser.App; the cast throws if the adapter returns
                // anything else.
                ConfigParser.App app = (ConfigParser.App) mAdapter.getItem(position);
                obvoVanConfigParser.goToLink(app);
            }
        });
        return v;
    }
    @Override
    protected void create() {
    }

    @Override
    public void onResume() {
        // The reload runs before super.onResume; the base onResume does nothing extra here because
        // selectedPeriod stays 0.
        updateData(null);
        super.onResume();
    }

    /**
     * The argument is not used; the data always comes from getCurrentLangAppObj for the activity,
     * and notifyDataSetChanged redraws the list after setData.
     */
    private void updateData(String selectedPackageName) {
        // Uses a separate parser on the application context, not obvoVanConfigParser.
        ObvoVanConfigParser configParser = new ObvoVanConfigParser(mActivity.getApplicationContext());
        ConfigParser.LangAppObj langAppObj = configParser.getFileData().getCurrentLangAppObj(mActivity);
        mAdapter.setData(langAppObj.apps);
        mAdapter.notifyDataSetChanged();
    }
}

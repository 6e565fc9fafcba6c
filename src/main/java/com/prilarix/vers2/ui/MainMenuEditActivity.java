/*
 * Screen for editing the main menu components: MainMenuEditAdapter supplies and loads the list,
 * and the check button saves the adapter's data and then leaves the screen.
 */
package com.prilarix.vers2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.MainMenuEditAdapter;

public class MainMenuEditActivity extends MyFragment {

    private ListView listItems;
    private MainMenuEditAdapter mainMenuEditAdapter;



    @Override
    public View onCreateView(LayoutInflater inflatery, ViewGroup container, Bundle savedInstanceState) {
        View v = inflatery.inflate(R.layout.ver3_main_menu_edit_activity, null);
        ((TextView) v.findViewById(R.id.title)).setText(R.string.SettingMainMenuComponents);
        listItems = v.findViewById(R.id.items);
        mainMenuEditAdapter = new MainMenuEditAdapter(getActivityOverrided());
        listItems.setAdapter(mainMenuEditAdapter);
        v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheck();
            }
        });
        // Items are loaded after the adapter is attached to the list.
        mainMenuEditAdapter.refreshData();

        return v;
    } 

    /**
     * Saves before navigating back, so the edits are stored before the screen closes.
     */
    private void onCheck() {
        mainMenuEditAdapter.saveData();
        getActivityOverrided().onBackPressed();
    }
}

/*
 * Shows the main-menu components in an editable list, with the adapter filled when the view is
 * built. Tapping the check button saves the adapter's data and then goes back, so leaving by other
 * routes does not save.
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

public class MainMenuEditFragment extends MyFragment {


    private ListView listItems;
    private MainMenuEditAdapter mainMenuEditAdapter;


    public MainMenuEditFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it takes no layout params from the container.
        View v = (View) inflater.inflate(R.layout.ver3_main_menu_edit_activity, null);

        TextView tvTitle = v.findViewById(R.id.title);
        tvTitle.setText(R.string.SettingMainMenuComponents);

        listItems = v.findViewById(R.id.items);
        mainMenuEditAdapter = new MainMenuEditAdapter(getActivityOverrided());
        listItems.setAdapter(mainMenuEditAdapter);

        v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheck();
            }
        });

        // The refresh runs after the adapter is attached to the list, so any data change it
        // signals reaches a bound view.
        mainMenuEditAdapter.refreshData();

        return v;
    }


    /**
     * The save must come before going back, so the edits are written before this screen is left.
     */
    private void onCheck() {
        mainMenuEditAdapter.saveData();

        getActivityOverrided().onBackPressed();
    }
}

/*
 * Menu screen that routes to the data export, import and Excel export screens. onCreateView
 * inflates the layout, sets the title and registers this fragment as the click handler for the
 * three entries; onClick opens the matching screen through replaceFragment.
 */
package com.prilarix.vers2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.backup.ExportDataFragment;
import com.prilarix.vers2.backup.ExportDataToExcelFragment;
import com.prilarix.vers2.backup.ImportDataFragment;

public class ExportImportFragment extends MyFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and returned as this fragment's view.
        View view = inflater.inflate(R.layout.export_import_layout, null);
        view.findViewById(R.id.export_data).setOnClickListener(this);
        view.findViewById(R.id.import_data).setOnClickListener(this);
        view.findViewById(R.id.export_data_to_excel).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title)).setText(getResources().getString(R.string.ExportImport));
        return view;
    }

    @Override
    public void onClick(View v) {

        // Each entry creates a fresh fragment instance on every tap; clicks on any other view are
        // ignored.
        if (R.id.export_data == v.getId()) {
            replaceFragment(new ExportDataFragment());
            return;
        }
        if (R.id.import_data == v.getId()) {
            replaceFragment(new ImportDataFragment());
            return;
        }

        if (R.id.export_data_to_excel == v.getId()) {
            replaceFragment(new ExportDataToExcelFragment());
            return;
        }
    }

}

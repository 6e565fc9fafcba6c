/*
 * Shows a menu with three choices, and each choice swaps in its own export or import fragment
 * through replaceFragment.
 */
package com.prilarix.vers2.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.backup.ExportDataActivity;
import com.prilarix.vers2.backup.ExportDataToExcelActivity;
import com.prilarix.vers2.backup.ImportDataActivity;

public class ExportImportActivity extends MyFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.export_import_layout, null);


        v.findViewById(R.id.export_data).setOnClickListener(this);
        v.findViewById(R.id.import_data).setOnClickListener(this);
        v.findViewById(R.id.export_data_to_excel).setOnClickListener(this);
        
        ((TextView) v.findViewById(R.id.title)).setText(getResources().getString(R.string.ExportImport));

        return v;
    }

    @Override
    public void onClick(View v) {
        // A new fragment is created on every tap, so no state is carried over from an earlier
        // visit to that screen.
        if (R.id.export_data == v.getId()) {
            replaceFragment(new ExportDataActivity());
        } else if (R.id.import_data == v.getId()) {
            replaceFragment(new ImportDataActivity());
        } else if (R.id.export_data_to_excel == v.getId()) {
            replaceFragment(new ExportDataToExcelActivity());
        }
    }
}

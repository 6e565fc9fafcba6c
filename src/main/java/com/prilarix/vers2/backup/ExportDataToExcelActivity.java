/*
 * Builds the screen that exports app data to an Excel file, either saved to disk or sent by email.
 * The view shown depends on the helper's path type, which decides which buttons appear and whether
 * the path can be changed. A tap on export or email stops sync first, then has the
 * ExportDataToExcel helper write the file. Picking a folder stores it in the same helper, so later
 * exports write to the new place and the path field shows it.
 */
package com.prilarix.vers2.backup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.ui.sync.SyncUtils;
import com.prilarix.vers2.utils.Utils;

import java.io.File;
import java.io.IOException;

public class ExportDataToExcelActivity extends MyFragment implements View.OnClickListener {


    private MyEditText path;
    private ExportDataToExcel exportDataToExcel;

    /**
     * The path field starts with the helper's full file path, so the user sees where the export
     * will be written before tapping anything.
     */
    public View onCreateView(LayoutInflater lay, ViewGroup root, Bundle b) {

        View v = lay.inflate(R.layout.export_data_to_excel, null);

        // A new helper is made each time the view is created. It holds the selected directory that
        // both the path field and every click handler read.
        exportDataToExcel = new ExportDataToExcel(getActivityOverrided());

        ((TextView) v.findViewById(R.id.title)).setText(getResources().getString(R.string.ExportToExcelTitle));

        path = v.findViewById(R.id.path);
        path.setText(exportDataToExcel.getFileAbsolutePath());
        ((TextView) v.findViewById(R.id.note)).setText(getString(R.string.NoteXmlCouldNotBeImported,getString(R.string.Settings ),getString(R.string.ExportImport),getString(R.string.Export)));

        path.setNeedDotsImage(true);

        View export_data = v.findViewById(R.id.export_data);
        export_data.setOnClickListener(this);
        View email_data = v.findViewById(R.id.email_data);
        email_data.setOnClickListener(this);
        // 1: user-selectable path, 2: cache (email only), 3: no export available
        int typeFilePath = exportDataToExcel.getTypeFilePath();
        // A value other than 1, 2 or 3 matches no branch. The buttons then keep the layout's
        // visibility, and the path field gets no click listener.
        if(1==typeFilePath){
            export_data.setVisibility(View.VISIBLE);
            email_data.setVisibility(View.VISIBLE);
            path.setOnClickListener(this);
        }else if(2==typeFilePath){
            export_data.setVisibility(View.GONE);
            email_data.setVisibility(View.VISIBLE);
            path.setOnClickListener(null);
        }else if(3==typeFilePath){
            export_data.setVisibility(View.GONE);
            email_data.setVisibility(View.GONE);
            path.setOnClickListener(null);
        }
        return v;
    }

    @Override
    public void onClick(View v) {

        if (R.id.export_data == v.getId()) {
            // Both the export and the email branch stop sync before the file is written.
            SyncUtils.stopSync(getActivityOverrided());
            Toast.makeText(getActivityOverrided(), R.string.ExportDots, Toast.LENGTH_SHORT).show();
            try {

                // The export runs on the UI thread. The done toast only shows if it returns
                // without throwing, and failures are logged and shown in a toast.
                exportData(false);
                Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();


            } catch (Exception e) {
                Log.e("exportData", String.valueOf(e.getMessage()));
                e.printStackTrace();
                Toast.makeText(getActivityOverrided(), "Export failed.", Toast.LENGTH_SHORT).show();
            }

        } else if (R.id.email_data == v.getId()) {
            SyncUtils.stopSync(getActivityOverrided());
            Toast.makeText(getActivityOverrided(), R.string.ExportDots, Toast.LENGTH_SHORT).show();
            try {

                // For type 1, saveToExcel(true) writes the file and its uri is attached to an
                // ACTION_SEND intent. Any failure here, including no app able to send, reaches the
                // outer catch, which logs only and shows no toast.
                if(1==exportDataToExcel.getTypeFilePath()){

                    File file = exportData(true);
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("application/excel");
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Utils.uriFromFile(file));
                    startActivity(emailIntent);

                }else if(2==exportDataToExcel.getTypeFilePath()){
                    // For type 2 the file is written to the cache first. An IOException is
                    // printed and shown in a toast, and a missing send target shows a toast instead.
                    try {
                        exportDataToExcel.createCachedFile(getActivityOverrided());
                        startActivity(ExportDataToExcel.getSendEmailIntent(getActivityOverrided()));
                    }catch (IOException ioException){
                        ioException.printStackTrace();
                        Toast.makeText(getActivityOverrided(), "Could not create the file for email.", Toast.LENGTH_SHORT).show();
                    }catch (ActivityNotFoundException ex){
                        Toast.makeText(getActivityOverrided(), "Gmail is not available on this device.",Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception e) {
                Log.e("exportData", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

        } else if (R.id.path == v.getId()) {

            // The picker opens at the helper's current directory, and the mode value 2 is passed
            // through as given.
            final DialogChoosePath d = new DialogChoosePath(getActivityOverrided(), exportDataToExcel.getSelectedDirectory(), 2);

            d.show();

            // The OK handler reads the chosen parent folder before it dismisses the dialog. It
            // stores the folder in the helper and then rebuilds the path text from the helper, so
            // the field shows the full file path in the new folder.
            d.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    File parentFile = d.getParentFile();
                    d.dismiss();
                    exportDataToExcel.setSelectedDirectory(parentFile);
                    path.setText(exportDataToExcel.getFileAbsolutePath());

                }
            });

        }

    }


    /**
     * Passes isOnlyFile through to saveToExcel and returns the written File, which only the email
     * branch uses. Exceptions go up to onClick's catch blocks.
     */
    private File exportData(boolean isOnlyFile) throws Exception {

        return exportDataToExcel.saveToExcel(isOnlyFile);


    }


}

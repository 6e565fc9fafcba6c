/*
 * Screen for exporting the data to an .xls file. The user picks a folder with the system
 * document-tree picker, and the path field shows that folder plus the generated file name. The
 * export button writes the workbook into the chosen folder. The email button writes it to a temp
 * folder under that folder and hands the result to a send intent. Both buttons stop sync first and
 * run the export directly in the click handler, reporting success or failure with a toast.
 */
package com.prilarix.vers2.backup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.prilarix.R;
import com.prilarix.vers2.io.ImagesManager;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.ui.BackupFolderHelper;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.ui.sync.SyncUtils;

import java.io.File;

public class ExportDataToExcelFragment extends MyFragment implements View.OnClickListener {
    private ExportDataToExcel exportDataToExcel;

    private MyEditText path;

    /**
     * Generated once when the fragment is built and regenerated only when a new folder is picked.
     * Repeated exports into the same folder therefore reuse this name.
     */
    private String fileName = generateFileName();

    private Uri pathForExcel = BackupFolderHelper.INSTANCE.getBackupFolder();

    /**
     * AndroidX requires this registration before the fragment is created, which is why it is done
     * as a field initializer. The callback gets null when the user cancels, and the current folder
     * and name are then kept.
     */
    protected ActivityResultLauncher<Uri> openDocumentTreeLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), pathForExcel -> {
        if (null != pathForExcel) {
            this.pathForExcel = pathForExcel;
            refreshFileName();

            refreshPath();
        }
    });

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.export_data_to_excel, null);

        exportDataToExcel = new ExportDataToExcel(getActivityOverrided());

        final TextView title = rootView.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.ExportToExcelTitle));

        path = rootView.findViewById(R.id.path);
        refreshPath();

        TextView note = rootView.findViewById(R.id.note);
        note.setText(getString(R.string.NoteXmlCouldNotBeImported, getString(R.string.Settings), getString(R.string.ExportImport), getString(R.string.Export)));

        this.path.setNeedDotsImage(true);

        View exportData = rootView.findViewById(R.id.export_data);
        exportData.setOnClickListener(this);

        View emailData = rootView.findViewById(R.id.email_data);
        emailData.setOnClickListener(this);

        exportData.setVisibility(View.VISIBLE);
        emailData.setVisibility(View.VISIBLE);

        this.path.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(final View v) {
        if (R.id.export_data == v.getId()) {
            // Sync is stopped before the export reads the database.
            SyncUtils.stopSync();
            Toast.makeText(getActivityOverrided(), R.string.ExportDots, Toast.LENGTH_SHORT).show();
            try {
                exportData(false);
                Toast.makeText(getActivityOverrided(), R.string.done, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Log.e("exportData", String.valueOf(e.getMessage()));
                Toast.makeText(getActivityOverrided(), R.string.Failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (R.id.email_data == v.getId()) {
            SyncUtils.stopSync();
            Toast.makeText(getActivityOverrided(), R.string.ExportDots, Toast.LENGTH_SHORT).show();
            try {
                Uri pathForUseBeforeMail = exportData(true);
                // The share intent carries the Uri returned by prepareFileToShare, not the
                // temp-folder Uri from the export.
                Uri fileToShare = BackupFolderHelper.INSTANCE.prepareFileToShare(pathForUseBeforeMail, requireContext(), fileName);

                Intent shareFileIntent = new Intent(Intent.ACTION_SEND);
                shareFileIntent.setType("application/excel");
                shareFileIntent.putExtra(Intent.EXTRA_STREAM, fileToShare);
                startActivity(shareFileIntent);
            } catch (Exception e) {
                Log.e("exportData", String.valueOf(e.getMessage()));
                Toast.makeText(getActivityOverrided(), R.string.Failed, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (R.id.path == v.getId()) {
            // The Uri passed to launch is only the picker's starting location.
            // Environment.DIRECTORY_DOCUMENTS is the folder name and not an absolute path.
            openDocumentTreeLauncher.launch(Uri.fromFile(new File(Environment.DIRECTORY_DOCUMENTS + "//FinancePM")));
        }
    }

    private void refreshFileName() {
        fileName = generateFileName();
    }

    private String generateFileName() {
        // Names follow the pattern exportXLS_<marker>.xls, where the marker comes from
        // ImagesManager.getTimeMarker.
        return String.format("exportXLS_%s.xls", ImagesManager.getTimeMarker());
    }

    private void refreshPath() {
        // Shown for display only. The export itself uses pathForExcel and fileName directly.
        final String pathForDisplay = BackupFolderHelper.INSTANCE.getPathToDisplay(pathForExcel) + File.separator + fileName;

        path.setText(pathForDisplay);
    }

    private Uri exportData(boolean isTempFolder) throws Exception {
        return exportDataToExcel.saveToExcel(pathForExcel, fileName, isTempFolder);
    }
}

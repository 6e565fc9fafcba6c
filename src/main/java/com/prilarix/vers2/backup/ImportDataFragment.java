/*
 * Screen for importing a backup. The user picks one document through the system open-document
 * picker, and its path is shown in the path field. The import button refuses with a toast until a
 * file has been picked. Once a file is chosen, it stops sync and passes the file Uri and a
 * BackupDataHelper to DataHelper.importData.
 */
package com.prilarix.vers2.backup;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.ui.BackupFolderHelper;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.ui.sync.SyncUtils;

public class ImportDataFragment extends MyFragment implements View.OnClickListener {

    private BackupDataHelper backupDataHelper;

    private MyEditText path;

    /**
     * Stays null until the picker returns a document. Both the import guard and the path label
     * depend on this field.
     */
    private Uri pathForImport = null;

    /**
     * Registered as a field so it exists before the fragment is created. A cancelled pick returns
     * null and keeps the earlier choice.
     */
    protected ActivityResultLauncher<String[]> openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), pathForImport -> {
        if (null != pathForImport) {
            this.pathForImport = pathForImport;
            refreshPath();
        }
    });

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.import_data, null);

        backupDataHelper = new BackupDataHelper(getActivityOverrided());

        final TextView title = rootView.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.ImportData));

        View importB = rootView.findViewById(R.id.import_data);
        importB.setOnClickListener(this);

        path = rootView.findViewById(R.id.path);
        path.setOnClickListener(this);

        this.path.setNeedDotsImage(true);

        importB.setOnClickListener(this);

        refreshPath();

        return rootView;

    }

    @Override
    public void onClick(final View v) {
        if (R.id.import_data == v.getId()) {
            if (null == pathForImport) {
                Toast.makeText(getActivityOverrided(), R.string.SelectFile, Toast.LENGTH_SHORT).show();
            } else {
                SyncUtils.stopSync();
                Toast.makeText(getActivityOverrided(), R.string.ImportDots, Toast.LENGTH_SHORT).show();
                DataHelper.importData(getActivityOverrided(), backupDataHelper, pathForImport);
            }
        } else if (R.id.path == v.getId()) {
            // The wildcard lets any document type be picked, so the type is only checked when the
            // import reads the file.
            String[] mimeType = new String[]{"*/*"};
            openDocumentLauncher.launch(mimeType);
        }
    }

    private void refreshPath() {
        if (null != pathForImport) {
            path.setText(BackupFolderHelper.INSTANCE.getPathToDisplay(pathForImport));
        } else {
            path.setText(R.string.SelectFile);
        }

    }

}

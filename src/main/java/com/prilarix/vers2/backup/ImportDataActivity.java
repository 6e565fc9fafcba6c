/*
 * Builds the screen for importing a backup, with a file picker and an import button, both driven
 * by the BackupDataHelper's path type. A chosen folder is stored in the helper through the picker
 * dialog. The import button checks that a file name exists, stops sync and then gives the helper
 * to DataHelper.importData.
 */
package com.prilarix.vers2.backup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.ui.sync.SyncUtils;

import java.io.File;

public class ImportDataActivity extends MyFragment implements View.OnClickListener {

	private MyEditText path;
	private BackupDataHelper backupDataHelper;

	public View onCreateView(LayoutInflater lay, ViewGroup root, Bundle b) {

		View v = lay.inflate(R.layout.import_data, null);

		backupDataHelper = new BackupDataHelper(getActivityOverrided());

		((TextView) v.findViewById(R.id.title)).setText(getResources().getString(R.string.ImportData));

		v.findViewById(R.id.import_data).setOnClickListener(this);
		path = v.findViewById(R.id.path);
		path.setOnClickListener(this);
		path.setNeedDotsImage(true);
		View import_data = v.findViewById(R.id.import_data);
		import_data.setOnClickListener(this);

		// 1: user-selectable path, 2 and 3: fixed path, import button hidden
		int typeFilePath = backupDataHelper.getTypeFilePath();
		// With type 1 the field shows a "select file" prompt until a file is chosen. With types 2
		// and 3 the field shows the import path, and the click listener set above is removed, so
		// the picker cannot open.
		if(1==typeFilePath){
			import_data.setVisibility(View.VISIBLE);
			path.setText(R.string.SelectFile);
		}else if(2==typeFilePath){
			import_data.setVisibility(View.GONE);
			path.setText(backupDataHelper.getFileAbsolutePathForImport());
			path.setOnClickListener(null);
		}else if(3==typeFilePath){
			import_data.setVisibility(View.GONE);
			path.setText(backupDataHelper.getFileAbsolutePathForImport());
			path.setOnClickListener(null);
		}


		return v;
	}

	@Override
	public void onClick(View v) {

		if (R.id.import_data == v.getId()) {
			// A null file name means no file has been picked yet, so only a prompt toast appears.
			// Otherwise sync is stopped before importData receives the helper with its chosen
			// file.
			if( backupDataHelper.getFileName()==null){
				Toast.makeText(getActivityOverrided(), R.string.SelectFile, Toast.LENGTH_SHORT).show();
			}else {
				SyncUtils.stopSync(getActivityOverrided());
				Toast.makeText(getActivityOverrided(), R.string.ImportDots, Toast.LENGTH_SHORT).show();
				DataHelper.importData(getActivityOverrided(), backupDataHelper);
			}
		} else if (R.id.path == v.getId()) {

			// Opens the picker at the helper's directory with mode 4, where export uses 2. The
			// result is stored through setSelectedDirectoryImport, and the import path is shown.
			final DialogChoosePath d = new DialogChoosePath(getActivityOverrided(),
                    backupDataHelper.getSelectedDirectory(), 4);

			d.show();

			d.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							File parentFile = d.getParentFile();
							d.dismiss();
							backupDataHelper.setSelectedDirectoryImport(parentFile);
							path.setText(backupDataHelper.getFileAbsolutePathForImport());

						}
					});

		}

	}


}

/*
 * Shows one stored photo in a PhotoEditLayout, where it can be viewed, cropped or removed.
 * Arguments give a storage-relative "filePath" and an "onlyView" flag. On each resume the full
 * path is rebuilt under the external storage root and the image is decoded into BitmapCover's
 * shared bitmap before the layout gets the path. The check button writes that bitmap back to the
 * file only when editing is allowed and a crop was made, tells the media scanner, then goes back.
 */
package com.prilarix.vers2.ui.main1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.PhotoEditLayout;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Utils;

import java.io.File;

public class ViewPhotoActivity extends MyFragment implements View.OnClickListener{

	private TextView title;

	private PhotoEditLayout photoEditLayout;

	private View btnRemove;

    /**
     * External storage root plus filePath; used for loading, saving, scanning and removal.
     */
    private String fullFilePath;
    private String filePath;

    /**
     * True puts the screen in view mode: remove is hidden and the layout is locked.
     */
    private boolean onlyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ver2_view_photo_activity, null);

		title = v.findViewById(R.id.title);
        photoEditLayout = v.findViewById(R.id.photoEditLayout);

        btnRemove = v.findViewById(R.id.btn_remove);
        btnRemove.setVisibility(View.VISIBLE);
        btnRemove.setOnClickListener(this);

        View btnCheck = v.findViewById(R.id.btn_check);
        btnCheck.setVisibility(View.VISIBLE);
        btnCheck.setOnClickListener(this);

		return v;
	}


    @Override
    public void onResume() {

        refreshByData();
        super.onResume();
    }

    private void refreshByData() {
        filePath = getArguments().getString("filePath");
        onlyView = getArguments().getBoolean("onlyView", false);
        // Plain concatenation, so filePath is expected to begin with a separator.
        fullFilePath = Environment.getExternalStorageDirectory().getPath() + filePath;

        title.setText(R.string.Photo);

        // When the flag is false, the button and layout keep the state set in onCreateView.
        if(onlyView){
            btnRemove.setVisibility(View.GONE);
            photoEditLayout.setOnlyView(onlyView);
        }

        refreshPhoto();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_remove == v.getId()) {
            Utils.showRemovePhotoDialog(getActivityOverrided(), fullFilePath);
        } else if (R.id.btn_check == v.getId()) {
            // Saving happens only in edit mode and only after a crop; otherwise the file on disk
            // is left as it was.
            if(!onlyView && photoEditLayout.isWasCroped()){
                // Writes BitmapCover's current bitmap to the same file, overwriting the original.
                BitmapCover.saveImageBitmap(ViewPhotoActivity.this.fullFilePath);
                File f = new File(ViewPhotoActivity.this.fullFilePath);
                // The scan request lets the media store see the rewritten file.
                ViewPhotoActivity.this.getActivityOverrided().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Utils.uriFromFile(f)));
            }

            // Goes back whether or not anything was saved.
            getActivityOverrided().onBackPressed();
        }
    }

    /**
     * Request code matched in onActivityResult; only a result with this code and RESULT_OK reloads
     * the photo.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            refreshPhoto();
        }
    }

    private void refreshPhoto() {
        File f = new File(fullFilePath);
        // A missing file leaves the layout untouched.
        if (f.exists()) {
            // The decoded bitmap is stored in BitmapCover first, then the layout is given the same
            // absolute path.
            BitmapCover.setBitmap(BitmapCover.decodeBitmap(f.getAbsolutePath(), getActivityOverrided()));
            photoEditLayout.setImageBitmapPath(f.getAbsolutePath());
        }
    }
}

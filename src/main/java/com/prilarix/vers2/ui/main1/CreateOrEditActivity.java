/*
 * Base fragment for create-or-edit screens with an attached photo; subclasses supply the three
 * photo actions and fill the shared views and path. Each onPre wrapper runs its action only once
 * write access to external storage is granted. refreshPhotoIfExist then shows either the photo or
 * the add-photo layout, depending on filePath.
 */
package com.prilarix.vers2.ui.main1;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilarix.R;
import com.prilarix.vers2.ui.MyActivityNew;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.PermissionUtils;
import com.prilarix.vers2.utils.Utils;

import java.io.File;

public abstract class CreateOrEditActivity extends MyFragment {
    /**
     * Subclasses must assign photo and ltBtnPhoto before refreshPhotoIfExist runs with a non-null
     * filePath. filePath is appended as-is to the external storage root, so it needs a leading
     * separator, e.g. /Pictures/a.jpg.
     */
    protected ImageView photo;
    protected String filePath;
    protected View ltBtnPhoto;

    private boolean checkPermission(boolean isWithRequest)
    {
        boolean isPermissionGranted = PermissionUtils.checkPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // When access is missing, the dialog requests it through the host, which must be a
        // MyActivityNew. False is still returned, so the user has to tap again after granting.
        if (!isPermissionGranted && isWithRequest)
        {
            DialogUtils.showQuestionDialog(getActivity(), R.string.EnableAccesToExternalStorageForCurrentFunctionality,
                v -> ((MyActivityNew)getActivity()).checkPermissionWithRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE),null);
            return false;
        }
        return  isPermissionGranted;
    }

    protected void onPreTakePhotoClicked() {
        if (checkPermission(true))
            onTakePhotoClicked();
    }

    protected void onPreChoosePhotoClicked() {
        if (checkPermission(true))
            onChoosePhotoClicked();
    }

    protected void onPrePhotoClicked() {
        if (checkPermission(true))
            onPhotoClicked();
    }

    public abstract void onTakePhotoClicked();

    public abstract void onChoosePhotoClicked();

    public abstract void onPhotoClicked();

    protected void refreshPhotoIfExist(boolean needFilePathRefresh) {
        if (filePath != null)
        {
            File f = new File(Environment.getExternalStorageDirectory().getPath() +  filePath);

            if (needFilePathRefresh)
            {
                getActivityOverrided().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Utils.uriFromFile(f)));
            }
            if (f.exists() && f.canRead()) {
                ltBtnPhoto.setVisibility(View.GONE);
                photo.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(f).into(photo);
            } else {
                ltBtnPhoto.setVisibility(View.VISIBLE);
                photo.setVisibility(View.GONE);
                // Clearing filePath means later calls stop at the null check instead of probing
                // the missing file again.
                filePath = null;
            }
        }
    }
}

/*
 * Base for detail screens that show an optional photo stored under the external storage root.
 * Subclasses set filePath, a path appended to that root, and call refreshPhotoIfExist to load the
 * photo with Glide or hide its views.
 */
package com.prilarix.vers2.ui.main1;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilarix.vers2.ui.MyFragment;

import java.io.File;

public class ViewActivity extends MyFragment {
    protected String filePath;

    protected void refreshPhotoIfExist(View wrapper, ImageView imagePhoto) {
        if (filePath != null) {
            File file = new File(Environment.getExternalStorageDirectory().getPath()
                    + filePath);

            if(!file.exists() || !file.canRead()){ // если файл недоступен для чтения
                // An unreadable file hides both views and clears filePath, so later calls take the
                // no-photo branch.
                wrapper.setVisibility(View.GONE);
                imagePhoto.setVisibility(View.GONE);
                filePath = null;
            } else {
                wrapper.setVisibility(View.VISIBLE);
                imagePhoto.setVisibility(View.VISIBLE);

                Glide.with(getContext())
                        .load(file)
                        .into(imagePhoto);
            }

        } else {
            // Without a path, only the wrapper is hidden.
            wrapper.setVisibility(View.GONE);
        }

    }
}

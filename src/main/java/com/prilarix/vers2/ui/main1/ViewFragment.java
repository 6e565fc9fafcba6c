/*
 * Base for detail screens that show an optional attached photo. A subclass turns a stored path
 * into uriSavedImage through initUriByPhotoObjectPath, then calls refreshPhotoIfExist to load it
 * into its own views with Glide. A failed load hides the photo area and forgets the uri, so a
 * later photo click passes null to the dialog. When the document-tree picker returns, the subclass
 * is asked to resolve the path again with isStart false.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prilarix.vers2.io.FileAccessResolver;
import com.prilarix.vers2.io.ImagesManager;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DialogUtils;

public abstract class ViewFragment extends MyFragment {

    /**
     * Null means there is no photo; it is set only by initUriByPhotoObjectPath and cleared when
     * Glide fails to load it.
     */
    private Uri uriSavedImage;

    protected void refreshPhotoIfExist(View layoutPhotoImg, ImageView img) {
        if (uriSavedImage != null) {
            layoutPhotoImg.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            Glide.with(requireContext())
                 .load(uriSavedImage)
                 .addListener(new RequestListener<Drawable>() {
                     @Override
                     public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                         layoutPhotoImg.setVisibility(View.GONE);
                         img.setVisibility(View.GONE);
                         // Clearing the uri makes later refreshPhotoIfExist calls hide the area at
                         // once, without retrying the load.
                         uriSavedImage = null;

                         // Returning false lets Glide go on with its normal failure handling on
                         // the target.
                         return false;
                     }

                     @Override
                     public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                         // Returning false lets Glide put the drawable into img itself.
                         return false;
                     }
                 })
                 .into(img);
        } else {
            // Only the container is hidden here; img keeps whatever visibility it already had.
            layoutPhotoImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code counts, since the uri is resolved again whether or not the user granted
        // access.
        if (requestCode == FileAccessResolver.REQUEST_CODE_OPEN_DOCUMENT_TREE) {
            refreshPhotoUriByPathAndRefreshImage(false);
        }
    }

    protected abstract void refreshPhotoUriByPathAndRefreshImage(boolean isStart);

    protected void initUriByPhotoObjectPath(String photoObjectPath, boolean isStart) {
        // isStart is passed through unchanged; a null result means no photo is shown.
        uriSavedImage = ImagesManager.getUriByPath(requireActivity(), photoObjectPath, isStart);
    }

    protected void onPhotoClicked() {
        // Passes the current uri, which is null after a failed load or when no photo was resolved.
        DialogUtils.showPhotoDialog(getActivity(), uriSavedImage);
    }
}

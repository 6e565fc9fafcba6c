/*
 * A fragment that shows a photo stored at a file URI taken from its arguments and lets the user
 * crop it unless view-only mode is set. On every resume it re-reads the arguments, decodes the
 * file into BitmapCover's shared slot and gives the file path to PhotoEditLayout. The check button
 * writes BitmapCover's current bitmap back over the file when a crop took place, asks the media
 * scanner to index the file, and then navigates back.
 */
package com.prilarix.vers2.ui.main1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.PhotoEditLayout;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.Utils;

import java.io.File;

	public class ViewPhotoFragment extends MyFragment implements View.OnClickListener {
		
		/**
		 * When a result arrives with this request code and RESULT_OK, the photo is reloaded from
		 * the file.
		 */
		public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
		
		private PhotoEditLayout photoEditLayout;
		private View btnRemove;
		private Uri uriSavedImage;
		private boolean onlyView;
		private TextView title;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.ver2_view_photo_activity, null);
		    
			title = view.findViewById(R.id.title);
			
			photoEditLayout = view.findViewById(R.id.photoEditLayout);
			View btnCheck = view.findViewById(R.id.btn_check);
			// The check button is always shown and acts as both confirm and back.
			btnCheck.setVisibility(View.VISIBLE);
			btnCheck.setOnClickListener(this);
			
			return view;
		}
		
		

		@Override
		public void onResume() {
			// Runs before super.onResume so the arguments and photo are reloaded on every return
			// to the fragment.
			refreshByData();
			super.onResume();
		}

		private void refreshByData(){
			
			// The arguments must be present and hold a Uri under "uriSavedImage", because
			// refreshPhoto reads its path.
			uriSavedImage = (Uri) getArguments().getParcelable("uriSavedImage");
			onlyView = getArguments().getBoolean("onlyView", false);

			title.setText(R.string.Photo);
			if (onlyView){
				// the remove button is never bound to a view
				if (btnRemove != null)
					btnRemove.setVisibility(View.GONE);
				// This is set only when view-only mode is true, so otherwise the layout keeps its
				// own setting.
				photoEditLayout.setOnlyView(onlyView);
			}
			
			refreshPhoto();
		}


		
		@Override
		public void onClick(View v) {
			if (R.id.btn_check == v.getId()) {
				// Saves only in edit mode, and only when the layout reports that a crop took
				// place.
				if (!onlyView && photoEditLayout.isWasCroped()){
					// Save the cropped photo
					BitmapCover.saveImageBitmap(uriSavedImage.getPath());
					
					try {
						File photoPath = new File(uriSavedImage.getPath());
						// Tells the media scanner about the rewritten file. Any failure here is
						// printed and does not block navigation.
						getActivityOverrided().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Utils.uriFromFile(photoPath))); 
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				
				// Leaves the screen whether or not anything was saved.
				getActivityOverrided().onBackPressed();
			}
		}


		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
			    	refreshPhoto();
				}
			}
		}


		/**
		 * If the file is missing, the shared bitmap and the layout are left unchanged.
		 */
		private void refreshPhoto(){
			File file = new File(uriSavedImage.getPath());
        	if (file.exists()){
        		BitmapCover.setBitmap(BitmapCover.decodeBitmap(file.getPath(), getActivityOverrided()));
        		photoEditLayout.setImageBitmapPath(file.getAbsolutePath());
	    	   }
		}	
	}

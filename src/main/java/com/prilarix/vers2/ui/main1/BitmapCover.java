/*
 * Keeps one process-wide bitmap in static state and loads, rotates and saves image files through
 * it. decodeBitmap reads a file's dimensions first, then decodes it down-sampled toward a target
 * size bounded by the screen and by 720 pixels. rotateBitmap decodes a file into the shared slot,
 * replaces it with a rotated copy, writes that copy back over the same file as JPEG, and reloads
 * the result. saveImageBitmap writes whatever the slot holds when it is called. The setters
 * recycle the previous bitmap before storing the new one, so a bitmap passed to a setter belongs
 * to this class from then on.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class BitmapCover {

private static Bitmap mBitmap = null;
private static Bitmap mBitmapMini = null;
private static ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
private static ArrayList<Bitmap> bitmapsMini = new ArrayList<Bitmap>();

	/**
	 * Returns null instead of a recycled bitmap, so callers get either a usable bitmap or nothing.
	 */
	public static Bitmap getBitmap() {
		if (mBitmap != null && mBitmap.isRecycled() == true)
			return null;
		return mBitmap;
	}
	
	public static void setBitmap(Bitmap value) {
		if (mBitmap != null && mBitmap.isRecycled() == false)
			mBitmap.recycle();
		mBitmap = value;
	}
	
	public static Bitmap getBitmapMini() {
		if (mBitmapMini != null && mBitmapMini.isRecycled() == true)
			return null;
		return mBitmapMini;
	}
	
	public static void setBitmapMini(Bitmap value) {
		if (mBitmapMini != null && mBitmapMini.isRecycled() == false)
			mBitmapMini.recycle();
		mBitmapMini = value;
	}
	
	
	public static Bitmap decodeBitmap(String mAbsolutePath, Context c) {
		return decodeBitmap(mAbsolutePath, c, 1f);
	}
	
	/**
	 * The target is the screen size times scale, capped at 720 per side, or at 360 when scale is
	 * 0.5 or less. For example, a 1080x1920 screen at scale 1 gives 720x720, and at scale 0.5
	 * gives 540x960, which becomes 360x360.
	 */
	public static Bitmap decodeBitmap(String mAbsolutePath, Context c, float scale) {
		
		
		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		int targetW = (int) (scale * metrics.widthPixels );
		int targetH = (int) (scale * metrics.heightPixels );
		
		if (targetW > 720)
			targetW = 720;
		if (targetH > 720)
			targetH = 720;
		
		
		if (scale <= 0.5) {
			if (targetW > 360)
				targetW = 360;
			if (targetH > 360)
				targetH = 360;

		}



    // Get the dimensions of the bitmap
    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
    // With this flag the first decode only fills outWidth and outHeight and allocates no pixels.
    bmOptions.inJustDecodeBounds = true;
    
    Bitmap bitmap = BitmapFactory.decodeFile(mAbsolutePath, bmOptions);
    int photoW = bmOptions.outWidth;
    int photoH = bmOptions.outHeight;

    // Determine how much to scale down the image
    int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

    // Decode the image file into a Bitmap sized to fill the view
    bmOptions.inJustDecodeBounds = false;
    
    
    // The decoder rounds this down to a power of two, and a value of 1 or less decodes the image
    // at full size.
    bmOptions.inSampleSize = scaleFactor;
    bmOptions.inPurgeable = true;
    bitmap = BitmapFactory.decodeFile(mAbsolutePath, bmOptions);
		
		
	    
	    return bitmap;
	}
	
	
	/**
	 * Does nothing when the file does not exist.
	 */
	public static void rotateBitmap(float angle, String mAbsolutePath, Context c) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		
		File photoPath = new File(mAbsolutePath);
		if (photoPath.exists() == false)
			return;
		
		Bitmap bitmap = decodeBitmap(mAbsolutePath, c);
		BitmapCover.setBitmap(bitmap);
		
		// The rotated copy uses the decoded bitmap's full size and bilinear filtering. Storing it
		// recycles the unrotated bitmap.
		BitmapCover.setBitmap(Bitmap.createBitmap(BitmapCover.getBitmap(), 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
		
		// Overwrites the source file with the rotated image at JPEG quality 100.
		saveImageBitmap(mAbsolutePath);
		

		// Reloads the file so the slot holds a down-sampled decode of the rewritten image.
		bitmap = decodeBitmap(mAbsolutePath, c);
		BitmapCover.setBitmap(bitmap);

	}
	
	
	
	public static void saveImageBitmap(String mAbsolutePath) {
		// Writes only when both a bitmap and a path are present. Write errors are printed and
		// errors on close are ignored.
		if (BitmapCover.getBitmap()!=null && mAbsolutePath!=null) {
	        FileOutputStream fos = null;
	        try {
	            fos = new FileOutputStream(mAbsolutePath);
	            BitmapCover.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	        	try  {
	        		fos.close();
	        	} catch (Throwable throwable) {
	        		
	        	}
	        }
		}

	}


}

/*
 * Lets the user pick an image file under the external storage root in a path-choosing dialog, then
 * saves a downscaled copy into a fixed folder there and passes the new file's name to a listener.
 * All the work runs in the dialog's OK handler: it reads the chosen file, decodes and scales it,
 * then writes it back in a format picked from the file's extension. The type code passed in
 * selects the folder, name prefix and size limit through three switch helpers.
 */
package com.prilarix.vers2.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import com.prilarix.R;
import com.prilarix.vers2.backup.DialogChoosePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChooseDialogUtils {

    /**
     * Folder under the external storage root that receives saved copies; getPathToFile returns the
     * same location.
     */
    public final static String FOLDER_PHOTOS = "FinancePMImages";

    public final static String PHOTO_PREFIX_START_NAME = "QR_";

    /**
     * Limit in pixels for the longer side of a saved photo; images already within it keep their
     * size.
     */
    public final static int REQUESTED_PHOTO_SIZE = 1000;

    public final static int TYPE_CHOOSE_FILE_FOR_PHOTO = 1;

    /**
     * The listener is called only after the copy has been written, and gets the bare file name,
     * not a full path.
     */
    public static void chooseFile(final Activity activity, final int typeChoose, final IChooseFile chooseFileListener) {
        final DialogChoosePath showChooseFile = showChooseFile(activity, Environment.getExternalStorageDirectory());
        showChooseFile.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String folder = getFolder(typeChoose);
                String prefix = getFilePrefix(typeChoose);
                int size = getFileSize(typeChoose);
                File parentFile = showChooseFile.getParentFile();
                // A chosen file whose name has no dot returns here, and a file BitmapFactory
                // cannot decode returns below; in both cases the dialog stays open.
                String fileType = getFileType(parentFile.getPath());
                if(fileType == null){
                    return;
                }
                try {
                    Bitmap image = BitmapFactory.decodeFile(parentFile.getPath());
                    if(image == null) return;
                    int realWidth = image.getWidth();
                    int realHeight = image.getHeight();
                    int width = realWidth;
                    int height = realHeight;
                    // The longer side is set to the limit and the other is scaled to keep the
                    // ratio: 3000x2000 with limit 1000 gives 1000 and (int)(1000/3000f*2000) =
                    // 666; 1500x2500 gives 600x1000. Square images take the else branch.
                    if (image.getWidth() > size || image.getHeight() > size) {
                        if (image.getWidth() > image.getHeight()) {
                            width = size;
                            height = (int) (width / (float) image.getWidth() * image.getHeight());
                        } else {
                            height = size;
                            width = (int) (height / (float) image.getHeight() * image.getWidth());
                        }
                    }
                    Bitmap scaledImage = Bitmap.createScaledBitmap(image, width, height, false);
                    // The name is the prefix, this second-resolution timestamp and the chosen
                    // file's own extension.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File photo = new File(Environment.getExternalStorageDirectory() + "/" + folder, prefix+timeStamp+"."+fileType);

                    File directory = new File(Environment.getExternalStorageDirectory(), folder);
                    // mkdir makes only the last path level, which is enough because the parent is
                    // the storage root itself.
                    if(!directory.exists()){
                        directory.mkdir();
                    }

                    photo = new File(directory, prefix+timeStamp+"."+fileType);
                    photo.createNewFile();

                    FileOutputStream fos = new FileOutputStream(photo);
                    try {
                        // JPEG is used for every extension other than png or webp, which are
                        // matched ignoring case; quality 100 matters only for the lossy formats.
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        if ("png".equalsIgnoreCase(fileType)) {
                            format = Bitmap.CompressFormat.PNG;
                        } else if ("webp".equalsIgnoreCase(fileType)) {
                            format = Bitmap.CompressFormat.WEBP;
                        }
                        scaledImage.compress(format, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }

                    image.recycle();
                    scaledImage.recycle();

                    chooseFileListener.onFileCopied(photo.getName());
                }catch (IOException exc){
                    LogUtils.logE(exc);
                }
                showChooseFile.dismiss();
            }
        });
    }

    /**
     * Builds the folder path that chooseFile writes into, so callers can join it with the name
     * passed to onFileCopied.
     */
    public static String getPathToFile(Activity activity, final int typeChoose){
        String folder = getFolder(typeChoose);
        return Environment.getExternalStorageDirectory() + "/" + folder;
    }

    /**
     * Returns the text after the last dot of the file name: "a.b.PNG" gives "PNG", "name." gives
     * an empty string, and a name with no dot gives null.
     */
    public static String getFileType(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if(dot >= 0){
            return name.substring(dot + 1);
        } else{
            return null;
        }
    }

    private static DialogChoosePath showChooseFile(Activity activity, File folder){
        DialogChoosePath dialogChoosePath = new DialogChoosePath(activity, folder, 4);
        dialogChoosePath.show();
        return dialogChoosePath;
    }

    /**
     * For any unknown type code these helpers give an empty prefix, size 0 and an empty folder,
     * which puts files directly in the storage root.
     */
    private static String getFilePrefix(int typeChoose){
        switch (typeChoose){
            case TYPE_CHOOSE_FILE_FOR_PHOTO:{ return PHOTO_PREFIX_START_NAME;}
            default: return "";
        }
    }

    private static int getFileSize(int typeChoose){
        switch (typeChoose){
            case TYPE_CHOOSE_FILE_FOR_PHOTO:{ return REQUESTED_PHOTO_SIZE;}
            default: return 0;
        }
    }

    private static String getFolder(int typeChoose){
        switch (typeChoose){
            case TYPE_CHOOSE_FILE_FOR_PHOTO:{ return FOLDER_PHOTOS;}
            default: return "";
        }
    }

}

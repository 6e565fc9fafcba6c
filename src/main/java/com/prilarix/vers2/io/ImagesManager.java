/*
 * Creates image files in the app's Images folder and locates stored image paths again.
 * getUriByPath first tries the path as given, then searches the user-chosen tree saved under
 * OPEN_FOLDER_URI for a file with the same name, and can reopen the folder picker when that also
 * fails. getPathToDisplay turns a file into a short label made of a parent name and the file name.
 */
package com.prilarix.vers2.io;

import android.app.Activity;
import android.net.Uri;

import com.prilarix.vers2.io.files.DocumentFileWrapper;
import com.prilarix.vers2.io.files.FileWrapper;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Prefs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImagesManager {

    public static Uri getNewImageUri(){
        // The name is QR_ plus a timestamp plus .jpg, so two calls within the same second request
        // the same name.
        return FileUtils.getDefaultAppDirectoryImages().createFile("*/*", "QR_" + getTimeMarker() + ".jpg").getUri();
    }

    public static String getTimeMarker(){
        // The pattern gives eight date digits, an underscore and six 24-hour time digits, using
        // the default locale and time zone.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    public static Uri getUriByPath(Activity activity, String pathOfImage, boolean checkAgain){
        FileWrapper image = FileUtils.fromPath(pathOfImage);
        if (image.exists()){
            return image.getUri();
        } else {
            //no file -> either deleted or we don't have access to it

            String uriInPrefs = Prefs.getPreference("OPEN_FOLDER_URI");
            if (uriInPrefs != null){
                Uri uriOpenFolder = Uri.parse(uriInPrefs);
                FileWrapper openDocumentFolder = DocumentFileWrapper.fromTreeUri(MyApplication.getInstance(), uriOpenFolder);
                File oldImage = new File(pathOfImage);
                // Only the file name is compared, so a file moved anywhere inside the chosen tree
                // is still found.
                FileWrapper finInSubFolder = findDocumentFile(openDocumentFolder, oldImage.getName());

                if (finInSubFolder != null){
                    return finInSubFolder.getUri();
                } else{
                    //last try, maybe user deleted file -> show him open folder dialog
                    if (checkAgain) {
                        FileAccessResolver.openObvoVanDirectoryAccessIfNeeded(activity);
                    }
                    return image.getUri();
                }

            } else {
                //no folder access granted -> return the original uri
                return image.getUri();
            }
        }
    }

    /**
     * Depth-first search that returns the first file whose name equals searchName exactly; a miss
     * walks the whole tree.
     */
    private static FileWrapper findDocumentFile(FileWrapper file, String searchName){
        if (file.getName() != null && file.getName().equals(searchName)){
            return file;
        } else{
            for (FileWrapper f : file.listFiles()){
                FileWrapper temp = findDocumentFile(f, searchName);
                if (temp != null){
                    return temp;
                }
            }
            return null;
        }
    }

    public static String getPathToDisplay(FileWrapper file){
        StringBuilder result = new StringBuilder();
        if (file.getParentFile() != null){
            //api29-
            result.append(file.getParentFile().getName());
            result.append(File.separator);
        } else {
            //api30+
            List<String> segments = file.getUri().getPathSegments();
            String documentsStr = "Documents";
            if (segments.size() > 1 &&
                    segments.get(segments.size() - 2).equals(documentsStr)){
                result.append(documentsStr);
                result.append(File.separator);
            }
        }
        return  result.append(file.getName()).toString();
    }
}

/*
 * Locates the app's storage folders under the public Documents and Pictures directories and wraps
 * them as FileWrapper. isApi30Plus picks the wrapper: DocumentFileWrapper on API 30 and up,
 * DefFileWrapper below. The app folder is BASE_PATH inside Documents, and images go in
 * PATH_FOR_SAVE_IMAGES inside that.
 */
package com.prilarix.vers2.io;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.prilarix.vers2.io.files.DefFileWrapper;
import com.prilarix.vers2.io.files.DocumentFileWrapper;
import com.prilarix.vers2.io.files.FileWrapper;
import com.prilarix.vers2.ui.MyApplication;

import java.io.File;

public class FileUtils {

    public static final String BASE_PATH = "/FinancePM";

    public static final String PATH_FOR_SAVE_TEMP_NO_SLASH = "Temp";
    /**
     * Each folder name has a slash-free form and a form with a leading slash for joining onto
     * paths.
     */
    public static final String PATH_FOR_SAVE_TEMP = "/" + PATH_FOR_SAVE_TEMP_NO_SLASH;

    public static final String PATH_FOR_SAVE_IMAGES_NO_SLASH = "Images";
    public static final String PATH_FOR_SAVE_IMAGES = "/" + PATH_FOR_SAVE_IMAGES_NO_SLASH;
    public static final String PATH_FOR_SAVE_AUTO_NO_SLASH = "Auto";
    public static final String PATH_FOR_SAVE_AUTO = "/" + PATH_FOR_SAVE_AUTO_NO_SLASH;

    @Deprecated
    public static final String PATH_FOR_SAVE_IMAGES_OLD = "/FinancePMImages";

    @Deprecated
    public static File getDefaultDocumentsDirectoryFile(){
        // Created on first use if absent; the mkdirs result is ignored and the File is returned
        // either way.
        File documentsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        if (!documentsDirectory.exists()){
            documentsDirectory.mkdirs();
        }
        return documentsDirectory;
    }

    @Deprecated
    public static File getDefaultAppDirectoryFile(){
        // The returned wrapper is discarded; the File result is built directly from the Documents
        // directory and BASE_PATH.
        getDefaultAppDirectory();
        return new File(getDefaultDocumentsDirectoryFile(), BASE_PATH);
    }

    @Deprecated
    public static File getDefaultAppDirectoryImagesFile(){
        getDefaultAppDirectoryImages();
        return new File(getDefaultAppDirectoryFile(), PATH_FOR_SAVE_IMAGES);
    }

    public static FileWrapper getDefaultAppDirectory(){
        return fromFile(getDefaultDocumentsDirectoryFile()).createDirectory(BASE_PATH);
    }

    public static FileWrapper getDefaultPicturesDirectory(){
        File picsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!picsDirectory.exists()){
            picsDirectory.mkdirs();
        }
        return fromFile(picsDirectory);
    }

    public static FileWrapper getDefaultAppDirectoryImages(){
        return getDefaultAppDirectory().createDirectory(PATH_FOR_SAVE_IMAGES);
    }

    static FileWrapper fromFile(File parent){
        if (isApi30Plus()){
            return new DocumentFileWrapper(DocumentFile.fromFile(parent));
        } else {
            return new DefFileWrapper(parent);
        }
    }

    static FileWrapper fromPath(String path){
        Uri uri = Uri.parse(path);
        File file = new File(path);

        // A path string that is a document URI becomes a single-document wrapper; anything else,
        // and everything below API 30, is treated as a plain file path.
        if (isApi30Plus() && DocumentFile.isDocumentUri(MyApplication.getInstance(), uri)){
            return new DocumentFileWrapper(DocumentFile.fromSingleUri(MyApplication.getInstance(), uri));
        } else {
            return new DefFileWrapper(file);
        }
    }

    /**
     * VERSION_CODES.R is API level 30.
     */
    public static boolean isApi30Plus(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}

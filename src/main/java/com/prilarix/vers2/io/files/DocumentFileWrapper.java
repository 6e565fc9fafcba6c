/*
 * Implements the same file API over an androidx DocumentFile, for storage reached through the
 * Storage Access Framework by a tree URI. fromTreeUri is the entry point: it wraps the root of a
 * granted tree. Each navigation method then wraps the DocumentFile it gets back, so children stay
 * on this backend. Writes go through the application's ContentResolver on the document URI,
 * because there is no filesystem path to open.
 */
package com.prilarix.vers2.io.files;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.prilarix.vers2.ui.MyApplication;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public class DocumentFileWrapper extends FileWrapper<DocumentFile>
{
    public DocumentFileWrapper(DocumentFile file)
    {
        super(file);
    }

    @Override
    public FileWrapper createDirectory(String name)
    {
        return new DocumentFileWrapper((_file.createDirectory(name)));
    }

    @Override
    public FileWrapper getParentFile()
    {
        final DocumentFile file = _file.getParentFile();
        if(file != null) return new DocumentFileWrapper(file);
        else return null;
    }

    @Override
    public String getName()
    {
        return _file.getName();
    }

    @Override
    public Uri getUri()
    {
        return _file.getUri();
    }

    @Override
    public FileWrapper createFile(String mimeType, String name)
    {
        // DocumentFile.createFile may adjust the display name to fit the given MIME type, and it
        // returns null when creation fails.
        return new DocumentFileWrapper(_file.createFile(mimeType, name));
    }

    public FileWrapper[] listFiles()
    {
        DocumentFile[] files = _file.listFiles();
        FileWrapper[] fileWrappers = new FileWrapper[files.length];
        for(int i = 0; i < files.length; i++){
            fileWrappers[i] = new DocumentFileWrapper(files[i]);
        }
        return fileWrappers;
    }

    @Override
    public boolean isFile()
    {
        return _file.isFile();
    }

    @Override
    public boolean isDirectory()
    {
        return _file.isDirectory();
    }

    @Override
    public void delete()
    {
        _file.delete();
    }

    @Override
    public boolean exists()
    {
        // The null test lets a wrapper built around a failed createFile or createDirectory result
        // report false instead of throwing.
        return _file != null && _file.exists();
    }

    @Override
    public boolean canRead()
    {
        return _file.canRead();
    }

    public static FileWrapper fromTreeUri(Context context, Uri uriTree)
    {
        return new DocumentFileWrapper(DocumentFile.fromTreeUri(context, uriTree));
    }

    @Override
    public OutputStream outputStream() throws FileNotFoundException
    {
        // The stream is opened by URI through the application-wide ContentResolver, since
        // FileOutputStream needs a filesystem path that a document does not have.
        return MyApplication.getInstance().getContentResolver().openOutputStream(getUri());
    }

    @Override
    public boolean fileExist(String name)
    {
        // findFile searches the children for a matching display name and returns null when none
        // matches; the null check turns a missing child into false.
        DocumentFile file = _file.findFile(name);
        return file != null && file.exists();
    }
}

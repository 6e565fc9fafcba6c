/*
 * Wraps a plain java.io.File path in the storage-neutral file API. Callers can create folders and
 * files, list children, test existence and open write streams. Each navigation method
 * (createDirectory, createFile, getParentFile, listFiles) wraps its resulting File in a new
 * DefFileWrapper, so a walk through a tree stays on this backend. The boolean results of mkdirs,
 * createNewFile and delete are dropped, so callers learn the outcome only through a later exists
 * or isDirectory call.
 */
package com.prilarix.vers2.io.files;

import android.net.Uri;

import com.prilarix.vers2.backup.SingleMediaScanner;
import com.prilarix.vers2.ui.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DefFileWrapper extends FileWrapper<File>
{
    public DefFileWrapper(File file)
    {
        super(file);
    }

    @Override
    public FileWrapper createDirectory(String name)
    {
        // mkdirs also creates any missing ancestors; its result is ignored, so the returned
        // wrapper may point at a directory that does not exist.
        File file = new File(_file, name);
        file.mkdirs();
        return new DefFileWrapper(file);
    }

    @Override
    public FileWrapper getParentFile()
    {
        final File file = _file.getParentFile();
        if(file != null) return new DefFileWrapper(file);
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
        return Uri.fromFile(_file);
    }

    @Override
    public FileWrapper createFile(String mimeType, String name)
    {
        File file = new File(_file, name);
        try{
            // createNewFile leaves an existing file untouched. The media scan runs only when no
            // IOException was thrown, and the wrapper is returned either way.
            file.createNewFile();
            new SingleMediaScanner(MyApplication.getInstance(), file);
        }catch(IOException e){e.printStackTrace();}
        return new DefFileWrapper(file);
    }

    public FileWrapper[] listFiles()
    {
        File[] files = _file.listFiles();
        // File.listFiles returns null when the path is not a readable directory; the empty array
        // spares callers a null check.
        if(files == null) return new FileWrapper[0];
        FileWrapper[] fileWrappers = new FileWrapper[files.length];
        for(int i = 0; i < files.length; i++){
            fileWrappers[i] = new DefFileWrapper(files[i]);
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
        return _file.exists();
    }

    @Override
    public boolean canRead()
    {
        return _file.canRead();
    }

    @Override
    public OutputStream outputStream() throws FileNotFoundException
    {
        return new FileOutputStream(_file);
    }

    @Override
    public boolean fileExist(String name)
    {
        return _file != null && new File(_file, name).exists();
    }
}

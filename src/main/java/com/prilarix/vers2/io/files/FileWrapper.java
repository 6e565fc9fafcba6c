/*
 * Declares the storage-neutral file API that both the java.io.File backend and the DocumentFile
 * backend implement, keeping the wrapped object in _file for subclasses. The only shared logic is
 * getProviderUri: it rebuilds a File from the path component of getUri and hands that File to
 * Utils.uriFromFile.
 */
package com.prilarix.vers2.io.files;

import android.net.Uri;

import com.prilarix.vers2.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

public abstract class FileWrapper<T>
{
    protected T _file;
    public FileWrapper(T file)
    {
        _file = file;
    }

    public Uri getProviderUri()
    {
        return Utils.uriFromFile(new File(getUri().getPath()));
    }

    public abstract FileWrapper createDirectory(String name);

    public abstract FileWrapper getParentFile();

    public abstract String getName();

    public abstract Uri getUri();

    public abstract FileWrapper createFile(String mimeType, String name);

    public abstract FileWrapper[] listFiles();

    public abstract boolean isFile();

    public abstract boolean isDirectory();

    public abstract void delete();

    public abstract boolean exists();

    public abstract boolean canRead();

    public abstract boolean fileExist(String name);

    public abstract OutputStream outputStream() throws FileNotFoundException;
}

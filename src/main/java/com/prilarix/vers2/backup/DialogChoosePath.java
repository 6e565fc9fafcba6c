/*
 * Dialog for browsing the file system from a start file or folder; it lists one directory at a
 * time with a ".." row for going up. The typeDialog value sets which entries are listed and, for
 * the three external types, blocks going up past the external storage root. Tapping a folder or
 * ".." calls updateParentFile, which stores the new location and reloads DialogChooseAdapter.
 * Tapping a file only records it and shows its path. Callers read the result through
 * getParentFile, for example from their own OK button. The context is stored and later passed to
 * LayoutInflater.from, so it must be non-null.
 */
package com.prilarix.vers2.backup;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.ui.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

//Диалог для выбора context не может быть null
public class DialogChoosePath extends MyDialog implements View.OnClickListener {

    private TextView textView;
    private ListView listItems;
    private DialogChooseAdapter adapter;
    private View btnCancel;
    /**
     * Location shown or chosen: a directory, or a tapped file, in which case the list shows that
     * file's parent directory.
     */
    private File parentFile;
    private Context context;
    //внешняя память: отображает все файлы и папки
    public final static int DIALOG_TYPE_EXTERNAL_ALL_ITEMS = 1;
    //внешняя память: отображает только папки
    public final static int DIALOG_TYPE_EXTERNAL_ONLY_DIRS = 2;
    //внешняя память: отображает только файлы
    public final static int DIALOG_TYPE_EXTERNAL_ONLY_FILES = 3;

    //отображает все файлы и папки
    public final static int DIALOG_TYPE_ALL_DATA_ALL_ITEMS = 4;
    //отображает только папки
    public final static int DIALOG_TYPE_ALL_DATA_ONLY_DIRS = 5;
    //отображает только файлы
    public final static int DIALOG_TYPE_ALL_DATA_ONLY_FILES = 6;
    /**
     * One of the six constants. Any other value makes all three filter checks false, so no entries
     * are listed, only a possible ".." row.
     */
    private int typeDialog;

    public DialogChoosePath(Context context, File file, int typeDialog) {
        super(context);

        this.context = context;
        this.parentFile = file;
        this.typeDialog = typeDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_choose_directory);

        textView = findViewById(R.id.selected_path);
        listItems = findViewById(R.id.list_items);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        adapter = new DialogChooseAdapter(context);
        listItems.setAdapter(adapter);
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File selectedFile = adapter.getItem(position);

                // A null item is the ".." row. If a file is selected, the listed directory is its
                // parent, so going up means the grandparent. The adapter adds ".." only when that
                // level exists.
                if(selectedFile == null) {
                    //если выбранный путь null, то зайти на верхнюю папку
                    if(parentFile.isFile()) {
                        updateParentFile(parentFile.getParentFile().getParentFile(), false);
                    } else {
                        updateParentFile(parentFile.getParentFile(), false);
                    }

                } else {
                    // Selecting a file changes parentFile and the path text but does not reload
                    // the list, which keeps showing the same directory.
                    if(selectedFile.isFile()) {
                        //Если выбрали файл
                        parentFile = selectedFile;
                        textView.setText(parentFile.getAbsolutePath());
                    } else {
                        //Если выбрали папку
                        updateParentFile(selectedFile, false);
                    }
                }
            }
        });

        updateParentFile(parentFile, true);
    }

    /**
     * Изменить проверенный в данный момент родительский файл
     * @param parentFile
     */
    private void updateParentFile(File parentFile, boolean dontChangeValues) {
        // The field is set before the text and the adapter are updated, so the adapter and a later
        // getParentFile both see the new location.
        this.parentFile = parentFile;

        textView.setText(this.parentFile.getAbsolutePath());
        adapter.setParentFile(this.parentFile, dontChangeValues);
    }

    @Override
    public void onClick(View v) {
        if(R.id.btn_cancel == v.getId()) {
            dismiss();
        }
    }

    private boolean isShowOnlyExternalData() {
        return DIALOG_TYPE_EXTERNAL_ALL_ITEMS == typeDialog
                || DIALOG_TYPE_EXTERNAL_ONLY_DIRS == typeDialog
                || DIALOG_TYPE_EXTERNAL_ONLY_FILES == typeDialog;
    }

    /**
     * The "all items" filter: one external type and one unrestricted type list both files and
     * directories.
     */
    private boolean isShowAllData() {
        return DIALOG_TYPE_EXTERNAL_ALL_ITEMS == typeDialog
                || DIALOG_TYPE_ALL_DATA_ALL_ITEMS == typeDialog;
    }

    private boolean isShowOnlyDirs() {
        return DIALOG_TYPE_EXTERNAL_ONLY_DIRS == typeDialog
                || DIALOG_TYPE_ALL_DATA_ONLY_DIRS == typeDialog;
    }

    private boolean isShowOnlyFiles() {
        return DIALOG_TYPE_EXTERNAL_ONLY_FILES == typeDialog
                || DIALOG_TYPE_ALL_DATA_ONLY_FILES == typeDialog;
    }

    public File getParentFile() {
        return parentFile;
    }

    /**
     * Backs the list. The items list holds the optional null ".." entry first, then the filtered
     * directory entries.
     */
    private class DialogChooseAdapter extends BaseAdapter {
        List<File> items = new ArrayList<File>();
        private LayoutInflater inflater;
        private File[] arrayFiles = null;

        public DialogChooseAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * For a file, the adapter lists the file's parent directory. Entries are sorted with
         * directories before files, then by name ignoring case. For example, folders "Music" and
         * "docs" and file "a.txt" sort as docs, Music, a.txt.
         */
        public void setParentFile(File parentFile, boolean dontChangeValues) {
            if(parentFile.isFile()) {
                arrayFiles = parentFile.getParentFile().listFiles();
            } else {
                arrayFiles = parentFile.listFiles();
            }

            items.clear();
            Comparator<? super File> comparator = new Comparator<File>() {
                @Override
                public int compare(File fileA, File fileB) {
                    if (fileA.isFile() && fileB.isDirectory()) {
                        return 1;
                    }

                    if (fileA.isDirectory() && fileB.isFile()) {
                        return -1;
                    }

                    return fileA.getName().compareToIgnoreCase(fileB.getName());
                }
            };

            // listFiles returns null when the path is not a readable directory. Sorting and
            // listing are then skipped and at most the ".." row remains.
            if (null != arrayFiles) {
                Arrays.sort(arrayFiles, comparator);
            }

            //проверка, выбран путь с файлом или нет
            if(parentFile.isFile()) {
                // ".." is offered only when a level above the shown directory exists. For the
                // external types it is also withheld when the shown directory is
                // Environment.getExternalStorageDirectory(). For example,
                // DIALOG_TYPE_EXTERNAL_ONLY_DIRS at that root shows no ".." row, while
                // DIALOG_TYPE_ALL_DATA_ONLY_DIRS at the same place shows one.
                if(parentFile.getParentFile().getParentFile() != null &&
                        !(parentFile.getParentFile().getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())
                                && isShowOnlyExternalData())) {
                    //на 1 уровень каталогов выше, чем указанный путь
                    items.add(null);
                }
            } else {
                if(parentFile.getParentFile() != null &&
                        !(parentFile.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())
                                && isShowOnlyExternalData())) {
                    //на 1 уровень каталогов выше, чем указанный путь
                    items.add(null);
                }
            }

            // Each entry passes at most one branch: all entries for the "all items" types, only
            // directories or only files for the others.
            if(null != arrayFiles) {
                for (File file : arrayFiles) {
                    if(isShowAllData()) {
                        items.add(file);
                    } else if(isShowOnlyDirs() && file.isDirectory()) {
                        items.add(file);
                    } else if(isShowOnlyFiles() && file.isFile()) {
                        items.add(file);
                    }
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Every row reports id 0; the click listener uses the position only.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public File getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            File file = getItem(position);

            ViewHolder holder;
            ViewGroup item;

            // New rows are inflated once and keep their ViewHolder in the tag; recycled rows reuse
            // it.
            if (null == convertView) {
                item = (ViewGroup) inflater.inflate(R.layout.dialog_choose_directory_item, parent, false);

                holder = new ViewHolder();
                holder.icon = item.findViewById(R.id.ic_item);
                holder.name = item.findViewById(R.id.name);

                item.setTag(holder);
            } else {
                item = (ViewGroup) convertView;
                holder = (ViewHolder) item.getTag();
            }

            // The ".." row hides the icon, so other rows must set it visible again in case a
            // recycled view was the ".." row.
            if(null == file) {
                holder.name.setText("..");
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.name.setText(file.getName());

                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(file.isDirectory() ? R.drawable.dir : R.drawable.file);
            }

            return item;
        }
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}

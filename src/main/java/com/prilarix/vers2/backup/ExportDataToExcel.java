/*
 * Builds a Microsoft Excel (.xls) workbook with one sheet that has one row per record from
 * DataHelper.getAllRecordsForExcel, using the JXL writer. saveToExcel creates a new document in a
 * storage-access tree folder, or in a temp folder under it, and streams the workbook there.
 * createCachedFile writes the same workbook to the app cache instead. Both paths go through
 * saving, which owns the stream and closes it even when building the sheet fails.
 * createMoneyMovementsSheet writes a bold header in row 0, then one row per transaction starting
 * at row 1.
 */
package com.prilarix.vers2.backup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prilarix.R;
import com.prilarix.vers2.io.FileUtils;
import com.prilarix.vers2.io.files.DocumentFileWrapper;
import com.prilarix.vers2.io.files.FileWrapper;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.BackupFolderHelper;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExportDataToExcel {

    public static final int PATH_CREATED_VISIBLE = 1;
    public static final int PATH_CREATED_INVISIBLE = 2;
    public static final int PATH_DOESNT_CREATED = 3;

    private final FileWrapper baseDirectoryOrFile;

    /**
     * Used for localized sheet, header and type strings and for the category lookups in
     * DataSource, so it must stay valid for the whole export.
     */
    private Context context;

    public int pathType = 0;

    public ExportDataToExcel(final Context context) {
        this.context = context;
        baseDirectoryOrFile = FileUtils.getDefaultAppDirectory();
    }


    /**
     * Returns the Uri of the written document. The caller gets it back so it can share the file
     * afterwards. Exceptions from folder creation, opening the stream or JXL are passed up
     * unchanged.
     */
    public Uri saveToExcel(Uri baseDirectory, final String fileName, boolean isTempFolder) throws Exception {

        FileWrapper parentDirectory = DocumentFileWrapper.fromTreeUri(context, baseDirectory);

        // When isTempFolder is set, the temp folder replaces the tree folder itself, so the chosen
        // folder gets no copy of the file.
        if (isTempFolder) {
            parentDirectory = BackupFolderHelper.INSTANCE.getOrCreateTempFolder(baseDirectory, context);
        }
        // The wildcard MIME type leaves the type to the file name. The document is created before
        // any data is written, so a later failure can leave an empty or partial file behind.
        final FileWrapper fileWrapper = parentDirectory.createFile("*/*", fileName);
        saving(MyApplication.getInstance().getContentResolver().openOutputStream(fileWrapper.getUri()));
        return fileWrapper.getUri();
    }

    /**
     * createNewFile leaves an existing file in place and returns false. FileOutputStream then
     * truncates that file, so a second export overwrites the first.
     */
    public void createCachedFile(final Context context) throws Exception {
        final File fileWithinMyDir = new File(context.getCacheDir() + File.separator + "exportXLS_%s.xls");
        fileWithinMyDir.createNewFile();
        saving(new FileOutputStream(fileWithinMyDir));
    }

    /**
     * Only builds the intent. It points at the attachment by content Uri and does not create or
     * check the file.
     */
    public static Intent getSendEmailIntent(final Context context) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        emailIntent.setType("application/excel");

        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.gmailinnerattach.provider" + File.separator + "exportXLS_%s.xls"));
        return emailIntent;
    }

    /**
     * The finally block closes the stream on every path, including a JXL exception thrown while
     * the sheet is being built.
     */
    private void saving(final OutputStream outputStream) throws IOException, RowsExceededException, WriteException {
        try {
            final WritableWorkbook workbook = Workbook.createWorkbook(outputStream);
            createMoneyMovementsSheet(workbook);
            // Cells are only emitted by write, so write must run before close, or the stream gets
            // no sheet data.
            workbook.write();
            workbook.close();
        } finally {
            outputStream.close();
        }

    }

    /**
     * Creating Money movements sheet
     */
    private void createMoneyMovementsSheet(final WritableWorkbook workbook) throws RowsExceededException, WriteException {
        // Index 0 places this sheet first in the workbook.
        WritableSheet sheet = workbook.createSheet(context.getString(R.string.MoneyHistoryTitle), 0);// 0 - sheet position

/*
 * WORKING DATA 
 * START
 */
        List<SQLiteObject> transactions;

        // Each element is later cast to Transaction, so this list must contain only transactions.
        transactions = DataHelper.getAllRecordsForExcel(context);

        String incomeName = context.getString(R.string.DefaultIncomeName);
        String spendingName = context.getString(R.string.DefaultExpenseName);
        String transferName = context.getString(R.string.Transfer);
        String arrearName = context.getString(R.string.Arrear);
        String arrearTypeIncreaseName = context.getString(R.string.IncreaseArrear);
        String arrearTypeRepaymentNAme = context.getString(R.string.RepaymentArrear);
/*
 * WORKING DATA 
 * FINISH
 */
        final WritableFont font = new WritableFont(WritableFont.TIMES);
        font.setColour(Colour.RED);
        // The "#,##0.00" pattern shows 1234.5 as 1,234.50. The red style is used for negated
        // amounts and the green style for type 1.
        final WritableCellFormat cellFormat = new WritableCellFormat(new NumberFormat("#,##0.00"));
        cellFormat.setFont(font);

        final WritableFont font2 = new WritableFont(WritableFont.TIMES);
        font2.setColour(Colour.GREEN);
        final WritableCellFormat cellFormat2 = new WritableCellFormat(new NumberFormat("#,##0.00"));
        cellFormat2.setFont(font2);


/*
 * HEADER 
 * START
 */
        final WritableFont fontBold = new WritableFont(WritableFont.TIMES);
        fontBold.setBoldStyle(WritableFont.BOLD);

        final WritableCellFormat cellFormatWithBorder = new WritableCellFormat();
        cellFormatWithBorder.setFont(fontBold);
/*
 * Формат даты для ячейки 
 * START
 */
        final DateFormat customDateFormat = new DateFormat("dd.MM.yyyy");
        final WritableCellFormat dateFormat = new WritableCellFormat(customDateFormat);
/*
 * Формат даты для ячейки 
 * FINISH
 */


        sheet.addCell(new Label(0, 0, context.getString(R.string.Type), cellFormatWithBorder));
        sheet.addCell(new Label(1, 0, context.getString(R.string.Name), cellFormatWithBorder));
        sheet.addCell(new Label(2, 0, context.getString(R.string.Account), cellFormatWithBorder));
        // The colon is stripped from the parent-category label so it reads as a plain column
        // title.
        sheet.addCell(new Label(3, 0, context.getString(R.string.ParentCategoryColon1Line).replace(":", ""), cellFormatWithBorder));
        sheet.addCell(new Label(4, 0, context.getString(R.string.Category), cellFormatWithBorder));
        sheet.addCell(new Label(5, 0, context.getString(R.string.Summa), cellFormatWithBorder));
        sheet.addCell(new Label(6, 0, context.getString(R.string.Currency), cellFormatWithBorder));
        sheet.addCell(new Label(7, 0, context.getString(R.string.Date), cellFormatWithBorder));
        sheet.addCell(new Label(8, 0, context.getString(R.string.Description), cellFormatWithBorder));
        /*
         * HEADER
         * FINISH
         */
        sheet.setColumnView(0, 20); // Set column width
        sheet.setColumnView(1, 15);
        sheet.setColumnView(2, 15);
        sheet.setColumnView(3, 20); // Set column width
        sheet.setColumnView(4, 20); // Set column width
        sheet.setColumnView(5, 15);
        sheet.setColumnView(6, 10);
        sheet.setColumnView(7, 10);
        sheet.setColumnView(8, 50);

        // Data starts at row 1 because row 0 holds the header.
        int row = 1;
        String operationType = null;
        final Calendar calNow = Calendar.getInstance();
        // Truncated to today's local midnight.
        calNow.set(Calendar.HOUR_OF_DAY, 0);
        calNow.set(Calendar.MINUTE, 0);
        calNow.set(Calendar.SECOND, 0);
        calNow.set(Calendar.MILLISECOND, 0);
        // The offset between local midnight and the value from Utils.getTodayInMillis is added to
        // every stored date. For example, if Utils reports a time 3 hours (10,800,000 ms) before
        // local midnight, every exported date moves 3 hours later.
        final long diff = calNow.getTimeInMillis() - Utils.getTodayInMillis();
        for (SQLiteObject sqLiteObject : transactions) {
            // A record that is not a Transaction throws ClassCastException here, and the whole
            // export stops.
            final Transaction transaction = (Transaction) sqLiteObject;
            final String transactionName = transaction.getName();
            final String transactionDescription = transaction.getDescription();
            final double transactionAmount = transaction.getSum();
            final String currencyCode = transaction.getCurrency().getShortName();
            final String accountName = transaction.getAccount().getName();
            Date dateOfCreate = new Date(transaction.getDate() + diff);

            Category categoryByLvl = null;
            Category category = null;
            int index = 0;
            // Source 0 rows get a category and read as income when type is 1, otherwise as
            // expense. Sources 1 and 2 map to transfer and arrear, 3 to repayment and 4 to
            // increase, all with empty category columns. For any other source, operationType keeps
            // the previous row's value, or null on the first row.
            if (transaction.getSource() == 0) {
                category = (Category) DataSource.getInstance(context).getRecordById("table_category", transaction.getCategoryId());
                // A parentId of 0 means the category has no parent, so the parent column stays
                // empty.
                index = category.getParentId();
                categoryByLvl = null;
                if (index != 0) {
                    categoryByLvl = (Category) DataSource.getInstance(context).getRecordById("table_category", index);
                }

                operationType = (1 == transaction.getType()) ? incomeName : spendingName;
            } else if (transaction.getSource() == 1) {
                categoryByLvl = null;
                category = null;
                operationType = transferName;
            } else if (transaction.getSource() == 2) {
                categoryByLvl = null;
                category = null;
                operationType = arrearName;
            } else if (transaction.getSource() == 3 || transaction.getSource() == 4) {
                categoryByLvl = null;
                category = null;
                operationType = transaction.getSource() == 4 ? arrearTypeIncreaseName : arrearTypeRepaymentNAme;
            }

            final String parentCatName = categoryByLvl != null ? categoryByLvl.getName() : "";
            final String categoryName = category != null ? category.getName() : "";


            sheet.addCell(new Label(0, row, operationType));
            sheet.addCell(new Label(1, row, transactionName));
            sheet.addCell(new Label(2, row, accountName));
            sheet.addCell(new Label(3, row, parentCatName));
            sheet.addCell(new Label(4, row, categoryName));
            // Type 1 amounts are written as stored, in green. Every other type is negated and
            // shown in red. For example, a sum of 250 with type 2 is written as -250.00 in red.
            sheet.addCell(new jxl.write.Number(5, row, (1 == transaction.getType()) ? transactionAmount : transactionAmount * -1, (1 == transaction.getType()) ? cellFormat2 : cellFormat));
            sheet.addCell(new Label(6, row, currencyCode));
            // Written as a real date cell with the dd.MM.yyyy format, so spreadsheet apps can sort
            // it as a date.
            sheet.addCell(new DateTime(7, row, dateOfCreate, dateFormat));
            sheet.addCell(new Label(8, row, transactionDescription));
            row++;
        }
    }

}

/*
 * Holds one transaction row in memory and writes it out as a single JSON object through
 * toJsonObject. The COL_ constants are the JSON keys that method uses. isIncome and isExpense only
 * compare type with the two TYPE_ constants. A new object starts with available at AVAILABLE_ON;
 * neither constructor changes it, so only setAvailable does. getObjectId returns the row id, which
 * stays 0 until setId is called.
 */
package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * One row of the transactions table. type is 1 for income and 2 for expense. source tells what
 * made the row: 0 ordinary, 1 transfer, 2 debt, 3 plan, 4 debt repayment, 5 balance correction.
 * The account and currency objects are held apart from accountId and are only filled by
 * DataSource.uploadingCurrencyAndAccountForTransactions.
 */
public class Transaction extends SQLiteObject {
    /**
     * These strings are the exact keys toJsonObject writes, so renaming a constant changes the
     * JSON written for every transaction.
     */
    public static final String COL_ID = "id";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_TYPE = "type";
    public static final String COL_CATEGORY_ID = "categoryId";
    public static final String COL_DATE = "date";
    public static final String COL_SUM = "sum";
    public static final String COL_ACCOUNT_ID = "accountId";
    public static final String COL_NAME = "name";
    public static final String COL_SOURCE = "source";
    public static final String COL_AVAILABLE = "available";

    /**
     * Any other type value makes both isIncome and isExpense return false.
     */
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_EXPENSE = 2;

    private long id;
    private String description;
    private int type;
    private int categoryId;
    private long date;
    /**
     * Stored as a double and written as text by String.valueOf, so 100 is written as "100.0" and
     * 12.5 as "12.5".
     */
    private double sum;
    private int accountId;
    private String name;
    private int source;
    /**
     * Neither constructor sets this, so every new object starts available until setAvailable is
     * called.
     */
    private int available = AVAILABLE_ON;

    private Account account;
    private Currency currency;

    /**
     * The debt this transaction belongs to; kept only in memory, the link itself is a row of the
     * debt relation table.
     */
    private long relationArrearId;

    /**
     * Leaves the strings null, the numbers 0 and available at AVAILABLE_ON; the setters fill in
     * the rest.
     */
    public Transaction() { }

    /**
     * The id stays 0 until setId is called.
     */
    public Transaction(String description, int type, int categoryId, long date, double sum, int accountId,
                       String name, int source) {
        this.description = description;
        this.type = type;
        this.categoryId = categoryId;
        this.date = date;
        this.sum = sum;
        this.accountId = accountId;
        this.name = name;
        this.source = source;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public boolean isIncome() {
        return type == TYPE_INCOME;
    }

    public boolean isExpense() {
        return type == TYPE_EXPENSE;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public long getRelationArrearId() {
        return relationArrearId;
    }

    public void setRelationArrearId(long relationArrearId) {
        this.relationArrearId = relationArrearId;
    }

    @Override
    public long getObjectId() {
        // This is the row id, so an object that has not been saved reports 0.
        return getId();
    }

    /**
     * Ids, date and sum are written as JSON text; the backup reader parses them back.
     */
    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        // The ten keys are written in a fixed order between beginObject and endObject. The account
        // and currency objects and relationArrearId are not written.
        writer.beginObject();
        // The long becomes a JSON string, so id 42 is written as "42", not as 42.
        writer.name(COL_ID).value(String.valueOf(id));
        // A null description or name is passed straight to the writer with no check.
        writer.name(COL_DESCRIPTION).value(description);
        // type, categoryId, accountId, source and available are written as JSON numbers, while id,
        // date and sum are written as strings.
        writer.name(COL_TYPE).value(type);
        writer.name(COL_CATEGORY_ID).value(categoryId);
        // The long is written as its decimal text, so 1234 becomes "1234".
        writer.name(COL_DATE).value(String.valueOf(date));
        writer.name(COL_SUM).value(String.valueOf(sum));
        writer.name(COL_ACCOUNT_ID).value(accountId);
        writer.name(COL_NAME).value(name);
        writer.name(COL_SOURCE).value(source);
        writer.name(COL_AVAILABLE).value(available);
        writer.endObject();
    }
}

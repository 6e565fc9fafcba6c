/*
 * Models one template operation as mutable fields, exposes its long id through getObjectId and
 * writes all eleven columns to a Gson JsonWriter for backup. Unlike a planned operation it carries
 * no date, repeat rule or status, only amounts, accounts, category and type.
 */
package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * One row of the patterns (templates) table: an income, expense (source 0) or transfer (source 1,
 * the target side in accountId2 and sum2) kept to be filled in again.
 */
public class PatternOperation extends SQLiteObject {
    public static final String COL_ID = "id";
    public static final String COL_ACCOUNT_ID = "accountId";
    public static final String COL_ACCOUNT_ID_2 = "accountId2";
    public static final String COL_CATEGORY_ID = "categoryId";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_NAME = "name";
    public static final String COL_SOURCE = "source";
    public static final String COL_SUM = "sum";
    public static final String COL_SUM_2 = "sum2";
    public static final String COL_TYPE = "type";
    public static final String COL_AVAILABLE = "available";

    private long id;
    private int accountId;
    /**
     * The transfer target. Nothing here ties it to source, so an income or expense template keeps
     * whatever was set, 0 by default.
     */
    private int accountId2;
    private int categoryId;
    private String description;
    private String name;
    /**
     * Stored as given; no check limits it to 0 or 1.
     */
    private int source;
    private double sum;
    /**
     * Separate from sum, so the two sides of a transfer may hold different amounts, for example
     * 100.0 out and 95.5 in.
     */
    private double sum2;
    private int type;
    /**
     * The no-argument constructor is the only one, so every new template starts with the inherited
     * AVAILABLE_ON.
     */
    private int available = AVAILABLE_ON;

    public PatternOperation() { }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getAccountId2() {
        return accountId2;
    }

    public void setAccountId2(int accountId2) {
        this.accountId2 = accountId2;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public double getSum2() {
        return sum2;
    }

    public void setSum2(double sum2) {
        this.sum2 = sum2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        // id and both sums become JSON strings: sum 95.5 is written as "95.5" and id 7 as "7". The
        // account, category, source, type and available ints stay JSON numbers.
        writer.name(COL_ID).value(String.valueOf(id));
        writer.name(COL_ACCOUNT_ID).value(accountId);
        writer.name(COL_ACCOUNT_ID_2).value(accountId2);
        writer.name(COL_CATEGORY_ID).value(categoryId);
        // A null description or name reaches JsonWriter as null; whether the key is then kept
        // depends on the writer's serializeNulls setting.
        writer.name(COL_DESCRIPTION).value(description);
        writer.name(COL_NAME).value(name);
        writer.name(COL_SOURCE).value(source);
        writer.name(COL_SUM).value(String.valueOf(sum));
        writer.name(COL_SUM_2).value(String.valueOf(sum2));
        writer.name(COL_TYPE).value(type);
        writer.name(COL_AVAILABLE).value(available);
        writer.endObject();
    }
}

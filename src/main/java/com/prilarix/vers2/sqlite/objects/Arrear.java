/*
 * Holds one debt record as plain fields with getters and setters, hands its long id to the
 * SQLiteObject contract through getObjectId, and streams itself into a Gson JsonWriter for backup.
 * valueChanged lives only in memory: it has neither a column constant nor a JSON key.
 */
package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * One row of the debts table. The stored balance is the start balance; valueChanged is filled by
 * DataSourceArrearCover from the transactions linked to the debt.
 */
public class Arrear extends SQLiteObject {
    public static final String COL_ID = "id";
    public static final String COL_ACCOUNT_ID = "accountId";
    public static final String COL_BALANCE = "balance";
    public static final String COL_DATE = "date";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_NAME = "name";
    public static final String COL_AVAILABLE = "available";

    private long id;
    private int accountId;
    private double balance;
    private long date;
    private String description;
    private String name;
    /**
     * The no-argument constructor, the only one, keeps the inherited AVAILABLE_ON here until
     * setAvailable is called.
     */
    private int available = AVAILABLE_ON;

    /**
     * No COL_ constant or JSON key exists for this field, so a debt rebuilt from a backup has 0
     * here until it is set again.
     */
    private double valueChanged;

    public Arrear() { }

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

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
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

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public double getValueChanged() {
        return valueChanged;
    }

    public void setValueChanged(double valueChanged) {
        this.valueChanged = valueChanged;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * Id, balance and date are written as JSON text; the backup reader parses them back.
     */
    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        // String.valueOf turns the numbers into JSON strings: balance 100 becomes "100.0", and a
        // date of 1700000000000 stays exact as "1700000000000". accountId and available go out as
        // JSON numbers.
        writer.name(COL_ID).value(String.valueOf(id));
        writer.name(COL_ACCOUNT_ID).value(accountId);
        writer.name(COL_BALANCE).value(String.valueOf(balance));
        writer.name(COL_DATE).value(String.valueOf(date));
        // A null description or name is passed to JsonWriter as null, so whether its key is
        // written depends on that writer's serializeNulls setting.
        writer.name(COL_DESCRIPTION).value(description);
        writer.name(COL_NAME).value(name);
        writer.name(COL_AVAILABLE).value(available);
        writer.endObject();
    }
}

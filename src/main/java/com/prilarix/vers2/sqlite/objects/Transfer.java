/*
 * Holds one transfer record linking a source and a destination transaction by their ids, along
 * with a name and an availability flag. It writes itself out as a JSON object through a Gson
 * JsonWriter.
 */
package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

public class Transfer extends SQLiteObject {

    private int id;
    private String name;
    private long transactionIdFrom;
    private long transactionIdTo;
    /**
     * New transfers start as AVAILABLE_ON; no constructor changes this, so only setAvailable does.
     */
    private int available = AVAILABLE_ON;

    public Transfer(int id, String name, long transactionIdFrom, long transactionIdTo){
        this.id = id;
        this.name = name;
        this.transactionIdFrom = transactionIdFrom;
        this.transactionIdTo = transactionIdTo;
    }

    /**
     * Used before the record has an id; id stays 0 until setId is called.
     */
    public Transfer(String name, long transactionIdFrom, long transactionIdTo){
        this.name = name;
        this.transactionIdFrom = transactionIdFrom;
        this.transactionIdTo = transactionIdTo;
    }

    public Transfer(){}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTransactionIdFrom() {
        return transactionIdFrom;
    }

    public void setTransactionIdFrom(long transactionIdFrom) {
        this.transactionIdFrom = transactionIdFrom;
    }

    public long getTransactionIdTo() {
        return transactionIdTo;
    }

    public void setTransactionIdTo(long transactionIdTo) {
        this.transactionIdTo = transactionIdTo;
    }

    public void setAvailable(int available) {
        this.available = available;
    }
    public int getAvailable() {
        return available;
    }

    @Override
    public long getObjectId() {
        // Widens the int id to the long that SQLiteObject requires.
        return getId();
    }

    /**
     * Key names written by toJsonObject.
     */
    public final static String COL_ID = "id";
    public final static String COL_NAME = "name";
    public final static String COL_TRANSACTION_ID_FROM = "transactionIdFrom";
    public final static String COL_TRANSACTION_ID_TO = "transactionIdTo";
    public final static String COL_AVAILABLE = "available";

    /**
     * Writes the id and both transaction ids as strings but available as a number, so id 5 becomes
     * the string "5" while available 1 stays the number 1.
     */
    public void toJsonObject(JsonWriter jsonWriter) throws JSONException, IOException {
        jsonWriter.beginObject();
        jsonWriter.name(COL_ID).value(String.valueOf(getId()));
        jsonWriter.name(COL_NAME).value(getName());
        jsonWriter.name(COL_TRANSACTION_ID_FROM).value(String.valueOf(getTransactionIdFrom()));
        jsonWriter.name(COL_TRANSACTION_ID_TO).value(String.valueOf(getTransactionIdTo()));
        jsonWriter.name(COL_AVAILABLE).value(getAvailable());
        jsonWriter.endObject();
    }
}

/*
 * Models one currency record as mutable fields and offers it to selector lists through
 * SelectorInterface, with the full name as the visible text. It writes all five columns to a Gson
 * JsonWriter for backup, with id and point as JSON numbers.
 */
package com.prilarix.vers2.sqlite.objects;

import com.prilarix.vers2.utils.SelectorInterface;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * One row of the currency table. point is the number of decimal places shown for the currency.
 */
public class Currency extends SQLiteObject implements SelectorInterface {
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_SHORT_NAME = "shortName";
    public static final String COL_POINT = "point";
    public static final String COL_AVAILABLE = "available";

    private int id;
    private String name;
    private String shortName;
    /**
     * Used as a count of decimal places. No setter or constructor checks it, so a negative value
     * is stored as given.
     */
    private int point;
    /**
     * The no-argument constructor keeps the inherited AVAILABLE_ON; the four-argument constructor
     * replaces it with its argument.
     */
    private int available = AVAILABLE_ON;

    public Currency() { }

    /**
     * The id stays 0 until setId is called.
     */
    public Currency(String name, String shortName, int point, int available) {
        this.name = name;
        this.shortName = shortName;
        this.point = point;
        this.available = available;
    }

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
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
    public String toString() {
        // toString and getText show the full name, not shortName; both give null while name is
        // unset.
        return name;
    }

    /**
     * Currencies have no icon; 0 makes the lists hide it.
     */
    @Override
    public int getImageResource() {
        return 0;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public int getIdForTag() {
        return getId();
    }

    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        // Fields are written in column-constant order, and each key is taken from its COL_
        // constant, so the JSON keys are the same strings as the column names.
        writer.name(COL_ID).value(id);
        writer.name(COL_NAME).value(name);
        writer.name(COL_SHORT_NAME).value(shortName);
        writer.name(COL_POINT).value(point);
        writer.name(COL_AVAILABLE).value(available);
        writer.endObject();
    }
}

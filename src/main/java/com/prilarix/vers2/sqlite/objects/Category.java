/*
 * Models one category record as mutable fields and offers it to selector lists through
 * SelectorInterface, where both toString and getText yield the name. It writes every field to a
 * Gson JsonWriter as a JSON number or string for backup. getObjectId and getIdForTag both hand out
 * the same int id, widened to long for getObjectId.
 */
package com.prilarix.vers2.sqlite.objects;

import com.prilarix.vers2.utils.SelectorInterface;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * One row of the category table. type is 1 for income and 2 for expense; parentId 0 marks a
 * top-level category.
 */
public class Category extends SQLiteObject implements SelectorInterface {
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_TYPE = "type";
    public static final String COL_AVAILABLE = "available";
    public static final String COL_ORDER_ID = "orderId";
    public static final String COL_PARENT_ID = "parentId";

    /**
     * setType and the constructors accept any int; only these two values carry a meaning in this
     * class.
     */
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_EXPENSE = 2;

    private int id;
    private String name;
    private int type;
    /**
     * The no-argument constructor keeps the inherited AVAILABLE_ON; both other constructors
     * overwrite it with their argument.
     */
    private int available = AVAILABLE_ON;
    private int orderId;
    private int parentId;

    public Category() { }

    /**
     * parentId stays 0, a top-level category.
     */
    public Category(String name, int type, int available, int orderId) {
        this.name = name;
        this.type = type;
        this.available = available;
        this.orderId = orderId;
    }

    /**
     * Leaves id at 0, as the other constructors do; it is assigned only through setId.
     */
    public Category(String name, int type, int available, int orderId, int parentId) {
        this.name = name;
        this.type = type;
        this.available = available;
        this.orderId = orderId;
        this.parentId = parentId;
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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Categories have no icon; 0 makes the lists hide it.
     */
    @Override
    public int getImageResource() {
        return 0;
    }

    @Override
    public String getText() {
        return name;
    }

    /**
     * The same id as getObjectId, kept as an int for use as a tag.
     */
    @Override
    public int getIdForTag() {
        return getId();
    }

    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        // Unlike the debt and template records, id goes out as a JSON number. A parentId of 0 is
        // written as is for a top-level category.
        writer.name(COL_ID).value(id);
        writer.name(COL_NAME).value(name);
        writer.name(COL_TYPE).value(type);
        writer.name(COL_AVAILABLE).value(available);
        writer.name(COL_ORDER_ID).value(orderId);
        writer.name(COL_PARENT_ID).value(parentId);
        writer.endObject();
    }
}

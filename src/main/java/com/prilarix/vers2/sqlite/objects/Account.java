/*
 * Holds one account row (name, icon, start balance, active and default flags, currency id and list
 * order) plus a linked Currency and the created date, value changed and account type, which are
 * kept in memory but not written to JSON. As an SQLiteObject and a SelectorInterface, it reports
 * its id as both object id and tag id, and it supplies its name and icon image to selection lists.
 * toJsonObject writes the stored columns in a fixed order under the COL_ names.
 */
package com.prilarix.vers2.sqlite.objects;

import com.prilarix.vers2.utils.SelectorInterface;
import com.prilarix.vers2.utils.Utils;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

public class Account extends SQLiteObject implements SelectorInterface{
    /**
     * These column names also serve as the JSON keys in toJsonObject, so renaming one changes
     * both.
     */
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_ICON = "icon";
    public static final String COL_BALANCE = "balance";
    public static final String COL_ACTIVE = "active";
    public static final String COL_IS_DEF = "isDef";
    public static final String COL_CURRENCY_ID = "currencyId";

    public static final String COL_ORDER_ID = "orderId";

    private int id;
    private String name;
    private int icon;
    private double startBalance;
    private int active;
    private int isDefault;
    private int currencyId;

    private int orderId;

    /**
     * Neither constructor sets this, so it stays null until setCurrency is called, and
     * toJsonObject never writes it.
     */
    private Currency currency;
    public static final int CHECK_AS_DEFAULT_OFF = 0;
    public static final int CHECK_AS_DEFAULT_ON = 1;

    private long createdDate;
    private double valueChanged;
    public static final int TYPE_SIMPLE = 0;
    public static final int TYPE_DEBT = 1;
    /**
     * Every new account starts as TYPE_SIMPLE (0) until setType changes it.
     */
    private int type = TYPE_SIMPLE;

    public Account(){ }

    /**
     * Leaves id and orderId at 0 and type at TYPE_SIMPLE, so the caller sets the id once the row
     * exists.
     */
    public Account(String name, int icon, double startBalance, int active, int isDefault, int currencyId) {
        this.name = name;
        this.icon = icon;
        this.startBalance = startBalance;
        this.active = active;
        this.isDefault = isDefault;
        this.currencyId = currencyId;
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

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public double getStartBalance() {
        return startBalance;
    }

    public void setStartBalance(double startBalance) {
        this.startBalance = startBalance;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Currency getCurrency() {
        return currency;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public double getValueChanged() {
        return valueChanged;
    }

    public void setValueChanged(double valueChanged) {
        this.valueChanged = valueChanged;
    }

    @Override
    public long getObjectId() {
        // Widens the int id to long, e.g. 42 becomes 42L.
        return getId();
    }

    @Override
    public String toString() {
        // Returns the raw name, so it is null when no name was set.
        return name;
    }

    @Override
    public int getImageResource() {
        // Maps the stored icon number to an image resource id through Utils.getImageResId on every
        // call.
        return Utils.getImageResId(getIcon());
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
        writer.name(COL_ID).value(id);
        // A null name goes to value(String), which JsonWriter emits as a JSON null.
        writer.name(COL_NAME).value(name);
        writer.name(COL_ICON).value(icon);
        // The balance is written as a string, unlike the other numeric fields, so 1500.0 appears
        // as "1500.0" and a reader must parse it back to a double.
        writer.name(COL_BALANCE).value(String.valueOf(startBalance));
        writer.name(COL_ACTIVE).value(active);
        writer.name(COL_IS_DEF).value(isDefault);
        writer.name(COL_CURRENCY_ID).value(currencyId);
        writer.name(COL_ORDER_ID).value(orderId);
        writer.endObject();
    }
}

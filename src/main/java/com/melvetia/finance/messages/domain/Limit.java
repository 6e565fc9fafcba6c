/*
 * Limit record on top of Item's id and version, with getItemType returning the limit code 9. It
 * holds a name, a type, a sum as text, a description, availability and an array of typed
 * parameters. Each LimitParameter adds a type and a Long value, so the limit's conditions travel
 * as an array rather than as fixed fields.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class Limit extends Item {
    //Limit name
    private String name;

    /**
     * Primitive int, unlike the boxed fields elsewhere, so an unset type reads as 0 and can never
     * be null; the same holds for available.
     */
    private int type;

    // Limit sum of money
    private String sum;

    // Description
    private String description;

    private int available;

    private LimitParameter[] parameters;

    @Output(name = "Name")
    public String getName() {
        return name;
    }

    @Input(name = "Name")
    public void setName(String name) {
        this.name = name;
    }

    @Output(name = "Sum")
    public String getSum() {
        return sum;
    }

    @Input(name = "Sum")
    public void setSum(String sum) {
        this.sum = sum;
    }

    @Output(name = "Description")
    public String getDescription() {
        return description;
    }

    @Input(name = "Description")
    public void setDescription(String description) {
        this.description = description;
    }

    @Output(name = "Parameters")
    public LimitParameter[] getParameters() {
        return parameters;
    }

    @Input(name = "Parameters")
    public void setParameters(LimitParameter[] parameters) {
        this.parameters = parameters;
    }

    @Output(name = "Type")
    public int getType() {
        return type;
    }

    @Input(name = "Type")
    public void setType(int type) {
        this.type = type;
    }

    @Output(name = "Available")
    public int getAvailable() {
        return available;
    }

    @Input(name = "Available")
    public void setAvailable(int available) {
        this.available = available;
    }

    @Override
    public Integer getItemType() {
        return Constants.ITEM_TYPE_LIMIT;
    }
}

/*
 * Currency record on top of Item's id and version that adds full and short names, a default flag,
 * a point value and availability, with getItemType returning the currency code 1. Unlike Account,
 * the default marker here is a Boolean under the key IsDefault.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class Currency extends Item {
    private String name;
    private String shortName;
    /**
     * Boxed Boolean, so an unset flag stays null rather than false.
     */
    private Boolean isDefault;
    private Integer point;
    private Integer available;

    @Output(name = "Name")
    public String getName() {
        return name;
    }

    @Input(name = "Name")
    public void setName(String name) {
        this.name = name;
    }

    @Output(name = "ShortName")
    public String getShortName() {
        return shortName;
    }

    @Input(name = "ShortName")
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Output(name = "IsDefault")
    public Boolean getIsDefault() {
        return isDefault;
    }

    @Input(name = "IsDefault")
    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Output(name = "Point")
    public Integer getPoint() {
        return point;
    }

    @Input(name = "Point")
    public void setPoint(Integer point) {
        this.point = point;
    }

    @Output(name = "Available")
    public Integer getAvailable() {
        return available;
    }

    @Input(name = "Available")
    public void setAvailable(Integer available) {
        this.available = available;
    }

    @Override
    public Integer getItemType() {
        return Constants.ITEM_TYPE_CURRENCY;
    }
}

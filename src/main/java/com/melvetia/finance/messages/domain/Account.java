/*
 * Account record that inherits id and version from Item and adds a name, availability, an icon, a
 * balance, a default marker and the id of its currency. getItemType returns the account code from
 * Constants, which is how an Account is told apart from the other Item kinds.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class Account extends Item {
    private String name;
    private Integer available;
    private String icon;
    /**
     * The balance travels as a String rather than a number, so parsing and formatting are left to
     * the caller.
     */
    private String balance;
    /**
     * Integer marker under the key Default, unlike Currency, which uses a Boolean under IsDefault.
     */
    private Integer isDefault;
    private Long currencyId;

    @Output(name = "Name")
    public String getName() {
        return name;
    }

    @Input(name = "Name")
    public void setName(String name) {
        this.name = name;
    }

    @Output(name = "Available")
    public Integer getAvailable() {
        return available;
    }

    @Input(name = "Available")
    public void setAvailable(Integer available) {
        this.available = available;
    }

    @Output(name = "Icon")
    public String getIcon() {
        return icon;
    }

    @Input(name = "Icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Output(name = "Balance")
    public String getBalance() {
        return balance;
    }

    @Input(name = "Balance")
    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Output(name = "Default")
    public Integer getIsDefault() {
        return isDefault;
    }

    @Input(name = "Default")
    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }

    @Output(name = "CurrencyId")
    public Long getCurrencyId() {
        return currencyId;
    }

    @Input(name = "CurrencyId")
    public void setCurrencyId(Long currencyId) {
        this.currencyId = currencyId;
    }

    @Override
    public Integer getItemType() {
        return Constants.ITEM_TYPE_ACCOUNT;
    }
}

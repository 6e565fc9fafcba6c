/*
 * Debt record on top of Item's id and version that adds a name, availability, a description, an
 * account id, a date and the ids of linked transactions; getItemType returns the debt code 8.
 * Links are kept as an array of ids rather than Transaction objects, so resolving them needs the
 * transactions list.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class Debt extends Item {
    private String name;
    private Integer available;
    private String description;
    private Long accountId;
    private Long date;

    // Ids of linked transactions
    private Long[] transactions;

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

    @Output(name = "Description")
    public String getDescription() {
        return description;
    }

    @Input(name = "Description")
    public void setDescription(String description) {
        this.description = description;
    }

    @Output(name = "Account")
    public Long getAccountId() {
        return accountId;
    }

    @Input(name = "Account")
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    @Output(name = "Date")
    public Long getDate() {
        return date;
    }

    @Input(name = "Date")
    public void setDate(Long date) {
        this.date = date;
    }

    /**
     * The key Transactios must match the other side character for character; renaming it changes
     * the name under which the array is exchanged.
     */
    @Output(name = "Transactios")
    public Long[] getTransactions() {
        return transactions;
    }

    /**
     * Stores the array reference as given, so later changes to that array show through
     * getTransactions.
     */
    @Input(name = "Transactios")
    public void setTransactions(Long[] id) {
        this.transactions = id;
    }

    @Override
    public Integer getItemType() {
        return Constants.ITEM_TYPE_DEBT;
    }
}

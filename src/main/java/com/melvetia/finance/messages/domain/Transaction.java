/*
 * Transaction record with name, availability, description, type, category and account ids, a date,
 * a sum and a source; getItemType returns 4. Unlike the other Item subclasses, it keeps its own id
 * field and overrides getId and setId. As a result, Item's private id is never touched through
 * these methods on a Transaction, while the version still lives in Item.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class Transaction extends Item {
    /**
     * Separate from Item's private id; getId and setId below are overridden to use this one
     * instead.
     */
    private Long id;
    private String name;
    private Integer available;
    private String description;
    private Integer type;
    private Long categoryId;
    private Long accountId;
    private Long date;
    /**
     * Sum is text under the key Sum and is not parsed here.
     */
    private String sum;
    /**
     * Source is a boxed Integer under the key Source with no range check here.
     */
    private Integer source;

    /**
     * Keeps the Id key from Item, so the wire name is unchanged while the value comes from this
     * class's own field.
     */
    @Override
    @Output(name = "Id")
    public Long getId() {
        return id;
    }

    @Override
    @Input(name = "Id")
    public void setId(Long id) {
        this.id = id;
    }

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

    @Output(name = "Type")
    public Integer getType() {
        return type;
    }

    @Input(name = "Type")
    public void setType(Integer type) {
        this.type = type;
    }

    @Output(name = "Category")
    public Long getCategoryId() {
        return categoryId;
    }

    @Input(name = "Category")
    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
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

    @Output(name = "Sum")
    public String getSum() {
        return sum;
    }

    @Input(name = "Sum")
    public void setSum(String sum) {
        this.sum = sum;
    }

    @Output(name = "Source")
    public Integer getSource() {
        return source;
    }

    @Input(name = "Source")
    public void setSource(Integer source) {
        this.source = source;
    }

    @Override
    public Integer getItemType() {
        return Constants.ITEM_TYPE_TRANSACTION;
    }
}

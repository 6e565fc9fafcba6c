/*
 * Planned operation record on top of Item's id and version, with getItemType returning the
 * planning code 6. It carries the same core fields as Transaction, including category and account
 * ids, a date, a sum and a source. It adds a rule string and a second account and sum under the
 * keys TargetAccount and TargetSum. Accounts and categories are referenced by id only, so any
 * object lookup happens outside this class.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class PlanningOperation extends Item {
    private String name;
    private Integer available;
    private String description;
    private Integer type;
    private Long categoryId;
    private Long accountId;
    private Long date;
    /**
     * Sum and targetSum are Strings, so amounts keep whatever text form the other side sends and
     * are never rounded here.
     */
    private String sum;
    private Integer source;
    /**
     * Rule is opaque text under the key Rule; nothing in this class parses or checks it.
     */
    private String rule;
    /**
     * The target account and target sum are independent fields; nothing here requires both to be
     * set together or checks them against source.
     */
    private Long targetAccountId;
    private String targetSum;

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

    @Output(name = "Rule")
    public String getRule() {
        return rule;
    }

    @Input(name = "Rule")
    public void setRule(String rule) {
        this.rule = rule;
    }

    @Output(name = "TargetAccount")
    public Long getTargetAccountId() {
        return targetAccountId;
    }

    @Input(name = "TargetAccount")
    public void setTargetAccountId(Long targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    @Output(name = "TargetSum")
    public String getTargetSum() {
        return targetSum;
    }

    @Input(name = "TargetSum")
    public void setTargetSum(String targetSum) {
        this.targetSum = targetSum;
    }

    @Override
    public Integer getItemType() {
        return Constants.ITEM_TYPE_PLANNING;
    }
}

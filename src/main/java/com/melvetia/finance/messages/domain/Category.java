/*
 * Category record built on Item's id and version that adds a name, a type, availability, a parent
 * id and an ordering number; getItemType reports the category code. The parent is held as an id
 * under the key Parent rather than as a Category object, so any tree has to be rebuilt by looking
 * ids up.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class Category extends Item {
    private String name;
    /**
     * Type is the category's own field under the key Type, separate from getItemType, which is
     * fixed at 2.
     */
    private Integer type;
    private Integer available;
    private Long parentId;
    private Integer orderId;

    @Output(name = "Name")
    public String getName() {
        return name;
    }

    @Input(name = "Name")
    public void setName(String name) {
        this.name = name;
    }

    @Output(name = "Type")
    public Integer getType() {
        return type;
    }

    @Input(name = "Type")
    public void setType(Integer type) {
        this.type = type;
    }

    @Output(name = "Available")
    public Integer getAvailable() {
        return available;
    }

    @Input(name = "Available")
    public void setAvailable(Integer available) {
        this.available = available;
    }

    @Output(name = "Parent")
    public Long getParentId() {
        return parentId;
    }

    @Input(name = "Parent")
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    @Output(name = "OrderId")
    public Integer getOrderId() {
        return orderId;
    }

    @Input(name = "OrderId")
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    @Override
    public Integer getItemType() {
        return Constants.ITEM_TYPE_CATEGORY;
    }
}

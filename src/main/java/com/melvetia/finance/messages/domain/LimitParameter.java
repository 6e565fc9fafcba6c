/*
 * One type and value pair belonging to a Limit, both boxed so either can be null. It is not an
 * Item, so it has no id or version of its own.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class LimitParameter {
    private Integer type;
    private Long value;

    @Output(name = "Type")
    public Integer getType() {
        return type;
    }

    @Input(name = "Type")
    public void setType(Integer type) {
        this.type = type;
    }

    @Output(name = "Value")
    public Long getValue() {
        return value;
    }

    @Input(name = "Value")
    public void setValue(Long value) {
        this.value = value;
    }
}

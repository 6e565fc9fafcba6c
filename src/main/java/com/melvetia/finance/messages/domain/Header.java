/*
 * Compact reference to an item that gives its id under the key I, its version under V and its kind
 * under Type. It is not an Item, and its id key differs from Item's Id.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class Header {
    private Long id;
    private Long version;
    private Integer type;

    @Output(name = "I")
    public Long getId() {
        return id;
    }

    @Input(name = "I")
    public void setId(Long id) {
        this.id = id;
    }

    @Output(name = "V")
    public Long getVersion() {
        return version;
    }

    @Input(name = "V")
    public void setVersion(Long version) {
        this.version = version;
    }

    @Output(name = "Type")
    public Integer getType() {
        return type;
    }

    @Input(name = "Type")
    public void setType(Integer type) {
        this.type = type;
    }
}

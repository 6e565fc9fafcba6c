/*
 * Abstract base for the item records, holding the id and version each subclass shares under the
 * keys Id and V. getItemType is left to the subclasses.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public abstract class Item implements IItem {
    private Long id;
    private Long version;

    @Output(name = "V")
    public Long getVersion() {
        return version;
    }

    @Input(name = "V")
    public void setVersion(Long version) {
        this.version = version;
    }

    @Output(name = "Id")
    public Long getId() {
        return id;
    }

    @Input(name = "Id")
    public void setId(Long id) {
        this.id = id;
    }
}

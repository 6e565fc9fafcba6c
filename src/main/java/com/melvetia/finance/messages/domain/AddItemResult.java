/*
 * Pairs a client-side id with a server-side id and an item type code under the key Type. It is not
 * an Item, so it carries no version of its own.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class AddItemResult {
    private Long clientId;
    private Long serverId;
    private Integer itemType;

    @Output(name = "ClientId")
    public Long getClientId() {
        return clientId;
    }

    @Input(name = "ClientId")
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    @Output(name = "ServerId")
    public Long getServerId() {
        return serverId;
    }

    @Input(name = "ServerId")
    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    @Output(name = "Type")
    public Integer getItemType() {
        return itemType;
    }

    @Input(name = "Type")
    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }
}

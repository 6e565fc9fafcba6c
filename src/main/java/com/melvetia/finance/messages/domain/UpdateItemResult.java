/*
 * Carries the result of an item update as three marshaled values: a server id, a version and an
 * item type. It does not extend Item, so its type is a settable field rather than a fixed
 * override.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class UpdateItemResult {

	private Long serverId;
	private Long version;
	private Integer itemType;
	
	@Output(name="ServerId")
	public Long getServerId() {
		return serverId;
	}
	
	@Input(name="ServerId")
	public void setServerId(Long serverId) {
		this.serverId = serverId;
	}
	
	/**
	 * Marshaled under the key Type rather than ItemType.
	 */
	@Output(name="Type")
	public Integer getItemType() {
		return itemType;
	}
	
	@Input(name="Type")
	public void setItemType(Integer itemType) {
		this.itemType = itemType;
	}
	
	@Output(name="Version")
	public Long getVersion() {
		return version;
	}
	
	@Input(name="Version")
	public void setVersion(Long version) {
		this.version = version;
	}
}

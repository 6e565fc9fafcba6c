/*
 * Request with a single nullable Long exchanged under the name "Version".
 */
package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

public class GetNewsRq implements IRq {
	private Long versionId;

    @Output(name = "Version")
	public Long getVersionId() {
		return versionId;
	}
    @Input(name = "Version")
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

}

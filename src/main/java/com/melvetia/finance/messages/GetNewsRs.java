/*
 * Response that pairs a Version number with an array of Header objects. Both fields are object
 * types, so either one is null until its setter is called.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.Header;

import game.marshaler.Input;
import game.marshaler.Output;

public class GetNewsRs implements IRs {

    /**
     * A boxed Long, so an unset version reads as null rather than 0.
     */
    private Long versionId;
    private Header[] headers;

    @Output(name = "Version")
    public Long getVersionId() {
        return versionId;
    }

    @Input(name = "Version")
    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    @Output(name = "Headers")
    public Header[] getHeaders() {
        return headers;
    }
    @Input(name = "Headers")
    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }
}

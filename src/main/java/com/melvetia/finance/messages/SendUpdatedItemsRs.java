/*
 * Response carrying the per-item update results and the change list version, named "Results" and
 * "Version".
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.UpdateItemResult;

import game.marshaler.Input;
import game.marshaler.Output;

public class SendUpdatedItemsRs implements IRs {

    private UpdateItemResult[] results;
    /**
     * A boxed Long, so it reads as null until setChangeListVersion is called.
     */
    private Long changeListVersion;

    @Output(name = "Results")
    public UpdateItemResult[] getResults() {
        return results;
    }
    @Input(name = "Results")
    public void setResults(UpdateItemResult[] results) {
        this.results = results;
    }

    @Output(name = "Version")
    public Long getChangeListVersion() {
        return changeListVersion;
    }
    @Input(name = "Version")
    public void setChangeListVersion(Long changeListVersion) {
        this.changeListVersion = changeListVersion;
    }
}

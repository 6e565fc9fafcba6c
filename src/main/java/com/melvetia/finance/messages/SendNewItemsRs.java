/*
 * Response carrying one result per added item and a change list version, under the names "Results"
 * and "Version".
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.AddItemResult;

import game.marshaler.Input;
import game.marshaler.Output;

public class SendNewItemsRs implements IRs {

	private AddItemResult[] results;
    /**
     * Exchanged under the name "Version", the same name GetNewsRq and GetNewsRs use for their
     * version field.
     */
    private Long changeListVersion;
    
    @Output(name = "Results")
    public AddItemResult[] getResults() {
        return results;
    }
    @Input(name = "Results")
    public void setResults(AddItemResult[] results) {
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

/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package com.prilarix.vers2.ui.sync;

public class CancelException extends Exception {
    private static final long serialVersionUID = 5269845968361939926L;

    
    public CancelException() {
        
    }
}

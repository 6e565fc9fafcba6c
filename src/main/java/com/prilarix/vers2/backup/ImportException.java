package com.prilarix.vers2.backup;

/**
 * Checked exception with no fields or constructors beyond the default ones.
 */
public class ImportException extends Exception {

	private static final long serialVersionUID = -6815851841277946666L;

}

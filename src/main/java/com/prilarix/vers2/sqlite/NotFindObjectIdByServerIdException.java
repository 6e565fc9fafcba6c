/*
 * Checked exception for a failed server-id to local-id lookup, holding the table name and id
 * passed in.
 */
package com.prilarix.vers2.sqlite;

public class NotFindObjectIdByServerIdException extends Exception {
	
	private static final long serialVersionUID = 2842304200284881061L;
	
	private String tableName;
	private long objectId;
	
	public NotFindObjectIdByServerIdException(String tableName, long objectId) {
		this.tableName = tableName;
		this.objectId = objectId;
	}
}

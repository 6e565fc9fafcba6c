/*
 * Checked exception for a failed local-id to server-id lookup; its table name and object id are
 * public fields.
 */
package com.prilarix.vers2.sqlite;

public class NotFoundServerIdByObjectIdException extends Exception {
	private static final long serialVersionUID = -6933845009345158439L;
	public String tableName;
	public long objectId;
	
	public NotFoundServerIdByObjectIdException(String tableName, long objectId) {
		this.tableName = tableName;
		this.objectId = objectId;
	}
}

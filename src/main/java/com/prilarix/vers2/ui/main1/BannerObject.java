/*
 * A database object whose identifier is always zero, for any instance.
 */
package com.prilarix.vers2.ui.main1;

import com.prilarix.vers2.sqlite.objects.SQLiteObject;

public class BannerObject extends SQLiteObject{
	
	@Override
	public long getObjectId() {
		return 0;
	}


}

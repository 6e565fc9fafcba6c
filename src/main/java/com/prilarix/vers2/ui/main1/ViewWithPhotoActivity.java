/*
 * Declares an empty class with no fields or methods.
 */
package com.prilarix.vers2.ui.main1;

public class ViewWithPhotoActivity {
}

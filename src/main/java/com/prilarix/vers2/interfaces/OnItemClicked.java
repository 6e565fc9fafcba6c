/*
 * Callback for an item click, with its position, id and view.
 */
package com.prilarix.vers2.interfaces;

import android.view.View;

public interface OnItemClicked {
    void onItemClicked(Object itemAtPosition, int position, long id, View view);
}

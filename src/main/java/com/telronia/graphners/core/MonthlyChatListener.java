/*
 * Callback for chart selection changes; the flag marks changes made in the view.
 */
package com.telronia.graphners.core;

public interface MonthlyChatListener  {

    void afterSelect(boolean viewSelect);
}

/*
 * Receives the FilterSettings the filter dialog accepts on OK.
 */
package com.prilarix.vers2.utils;

import com.prilarix.vers2.adapters.filter.FilterSettings;

public interface FilterInterface {
    void applyFilter(FilterSettings filterSettings);
}

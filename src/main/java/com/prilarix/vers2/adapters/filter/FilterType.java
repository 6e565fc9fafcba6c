/*
 * Describes which filter sections a screen offers, using one boolean per section, plus a preset
 * transaction type and a save target. Callers chain Builder methods to switch sections on and then
 * call build.
 */
package com.prilarix.vers2.adapters.filter;

/**
 * Every boolean is false and both object fields are null until the Builder sets them.
 */
public class FilterType {
    public boolean periods;
    public boolean dates;
    public boolean accounts;
    public boolean categories;
    public boolean searchText;
    public boolean transactionTypes;
    public boolean reportGroups;
    public boolean reportViewTypes;

    public FilterTransactionType filterTransactionType;
    public FilterSaveType couldSaveFor;

    /**
     * Changes one FilterType instance in place. build returns that same instance rather than a
     * copy, so any builder call made after build also changes the object already returned.
     */
    public static class Builder {
        private FilterType filterType;

        public Builder() {
            filterType = new FilterType();
        }

        public Builder transactionTypes() {
            filterType.transactionTypes = true;
            return this;
        }
        public Builder reportViewTypes() {
            filterType.reportViewTypes = true;
            return this;
        }
        public Builder reportGroups() {
            filterType.reportGroups = true;
            return this;
        }
        public Builder transactionType(FilterTransactionType filterTransactionType) {
            filterType.filterTransactionType = filterTransactionType;
            return this;
        }
        public Builder periods() {
            filterType.periods = true;
            return this;
        }
        public Builder dates() {
            filterType.dates = true;
            return this;
        }
        public Builder accounts() {
            filterType.accounts = true;
            return this;
        }
        public Builder categories() {
            filterType.categories = true;
            return this;
        }
        public Builder searchText() {
            filterType.searchText = true;
            return this;
        }
        public Builder couldSaveFor(FilterSaveType couldSaveFor) {
            filterType.couldSaveFor = couldSaveFor;
            return this;
        }

        public FilterType build() {
            return filterType;
        }
    }
}

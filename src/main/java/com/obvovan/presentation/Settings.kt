/*
 * Each object pairs one Boolean preference key with its default, reads Prefs on every get and
 * writes on every save, and reports through premium whether the setting is flagged as premium;
 * title() maps the objects to labels.
 */
package com.obvovan.presentation

import com.prilarix.vers2.utils.Prefs

/**
 * Type safety across different types of settings
 */
sealed class Settings<T> {
    /**
     * Returns the stored value, or the object's default when none is saved.
     */
    abstract fun get(): T
    abstract fun save(value: T)
    abstract fun premium(): Boolean

    data object AutocompleteForTransaction : Settings<Boolean>() {
        /**
         * This is the stored key; changing it sends previously saved values back to the default of
         * true.
         */
        private const val AUTOCOMPLETE_FOR_TRANSACTIONS = "PREFS_KEY_AUTOCOMPLETE_FOR_TRANSACTIONS"

        override fun save(value: Boolean) {
            Prefs.savePreferenceBoolean(AUTOCOMPLETE_FOR_TRANSACTIONS, value)
        }

        override fun get(): Boolean {
            return Prefs.getPreferenceBoolean(AUTOCOMPLETE_FOR_TRANSACTIONS, true)
        }

        override fun premium(): Boolean = false
    }

    data object HideNameFieldForTransaction : Settings<Boolean>() {
        private const val HIDE_NAME_FIELD_FOR_TRANSACTION = "PREFS_KEY_HIDE_NAME_FIELD"

        override fun save(value: Boolean) {
            Prefs.savePreferenceBoolean(HIDE_NAME_FIELD_FOR_TRANSACTION, value)
        }

        override fun get(): Boolean {
            // When nothing is saved, the default is whatever Prefs.isFirstOpen() returns at that
            // read, so the default is computed on each call rather than fixed.
            return Prefs.getPreferenceBoolean(
                HIDE_NAME_FIELD_FOR_TRANSACTION,
                Prefs.isFirstOpen()
            )
        }

        override fun premium(): Boolean = false
    }

    data object HideZeroDebts : Settings<Boolean>() {
        /**
         * The two debt settings use keys styled differently from the first two, and both default
         * to false.
         */
        private const val HIDE_ZERO_DEBTS = "key_hide_zero_debts"

        override fun save(value: Boolean) {
            Prefs.savePreferenceBoolean(HIDE_ZERO_DEBTS, value)
        }

        override fun get(): Boolean {
            return Prefs.getPreferenceBoolean(HIDE_ZERO_DEBTS, false)
        }

        /**
         * Marked premium, as is ShowDebtsTotal; the other two objects return false.
         */
        override fun premium(): Boolean = true
    }

    data object ShowDebtsTotal : Settings<Boolean>() {
        private const val SHOW_DEBTS_TOTAL = "key_show_debts_total"

        override fun save(value: Boolean) {
            Prefs.savePreferenceBoolean(SHOW_DEBTS_TOTAL, value)
        }

        override fun get(): Boolean {
            return Prefs.getPreferenceBoolean(SHOW_DEBTS_TOTAL, false)
        }

        override fun premium(): Boolean = true
    }
}

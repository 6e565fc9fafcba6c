/*
 * Lets code ask any item for its kind code without knowing its class.
 */
package com.melvetia.finance.messages.domain;

public interface IItem {
    Integer getItemType();
}

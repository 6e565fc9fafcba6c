package com.melvetia.finance.messages;

/**
 * Has no fields, so an instance holds nothing beyond its type.
 */
public class PayRs implements IRs {
}

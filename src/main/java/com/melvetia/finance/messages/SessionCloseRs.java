/*
 * Has no fields, so an instance holds nothing beyond its type.
 */
package com.melvetia.finance.messages;

public class SessionCloseRs implements IRs {

}

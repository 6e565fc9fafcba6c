/*
 * Request message with three string fields: user name, Google account email and language code.
 * Each is exposed through a getter tagged @Output and a setter tagged @Input that share one key,
 * so the field is written and read under a single name.
 */
package com.melvetia.finance.messages;

import game.marshaler.Input;
import game.marshaler.Output;

public class StartRq implements IRq {
    private String userName;
    private String googleUserEmail;
    private String langCode;

    @Output(name = "User")
    public String getUserName() {
        return userName;
    }

    @Input(name = "User")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Output(name = "GoogleUser")
    public String getGoogleUserEmail() {
        return googleUserEmail;
    }

    @Input(name = "GoogleUser")
    public void setGoogleUserEmail(String googleUserEmail) {
        this.googleUserEmail = googleUserEmail;
    }

    @Output(name = "Lang")
    public String getLangCode() {
        return langCode;
    }

    @Input(name = "Lang")
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}

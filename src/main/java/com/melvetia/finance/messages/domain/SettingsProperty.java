/*
 * Name and value pair of strings used by SettingsRs, which collects an array of these into a map
 * keyed by name.
 */
package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class SettingsProperty {
    private String name;
    private String value;

    /**
     * The no-argument constructor leaves both fields null; the two-argument one sets them
     * directly.
     */
    public SettingsProperty() {

    }

    public SettingsProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Output(name = "Name")
    public String getName() {
        return name;
    }

    @Input(name = "Name")
    public void setName(String name) {
        this.name = name;
    }

    @Output(name = "Value")
    public String getValue() {
        return value;
    }

    @Input(name = "Value")
    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Holds the settings list of a response and, through getValues, turns it into a name-to-value map
 * for lookup.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.SettingsProperty;

import game.marshaler.Input;
import game.marshaler.Output;

import java.util.HashMap;
import java.util.Map;

public class SettingsRs implements IRs {
    private SettingsProperty[] settings;

    @Output(name = "Settings")
    public SettingsProperty[] getSettings() {
        return settings;
    }

    @Input(name = "Settings")
    public void setSettings(SettingsProperty[] settings) {
        this.settings = settings;
    }

    /**
     * Needs settings to be set first; if two properties share a name the later one wins, e.g.
     * GZIP_enabled=1 followed by GZIP_enabled=0 gives 0.
     */
    public Map<String,String> getValues() {
        Map<String, String> map = new HashMap<>(settings.length);
        for (SettingsProperty property : settings) {
            map.put(property.getName(), property.getValue());
        }

        return map;
    }
}

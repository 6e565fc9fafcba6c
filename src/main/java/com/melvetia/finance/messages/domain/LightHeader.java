package com.melvetia.finance.messages.domain;

import game.marshaler.Input;
import game.marshaler.Output;

public class LightHeader {
    private Long id;
    private Integer type;

    @Output(name = "I")
    public Long getId() {
        return id;
    }

    @Input(name = "I")
    public void setId(Long id) {
        this.id = id;
    }


    @Output(name = "Type")
    public Integer getType() {
        return type;
    }

    @Input(name = "Type")
    public void setType(Integer type) {
        this.type = type;
    }
}

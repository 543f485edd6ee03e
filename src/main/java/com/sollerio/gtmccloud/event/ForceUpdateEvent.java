package com.sollerio.gtmccloud.event;

public class ForceUpdateEvent {
    private String message;

    public ForceUpdateEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

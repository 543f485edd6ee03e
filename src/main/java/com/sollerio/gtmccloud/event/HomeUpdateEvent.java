package com.sollerio.gtmccloud.event;

public class HomeUpdateEvent {
    private String message;

    public HomeUpdateEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

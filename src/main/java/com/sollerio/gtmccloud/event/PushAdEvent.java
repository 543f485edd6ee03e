package com.sollerio.gtmccloud.event;

/**
 * A pushed advertisement: the page url and its ad schedule id.
 */
public class PushAdEvent {
    private String message;
    private String id;

    public PushAdEvent(String message, String id) {
        this.message = message;
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}

/*
 * Carries no data; the constructor's message is not kept.
 */
package com.sollerio.gtmccloud.event;

public class HomeUpdateEvent {
    public HomeUpdateEvent(String message) {
    }
}

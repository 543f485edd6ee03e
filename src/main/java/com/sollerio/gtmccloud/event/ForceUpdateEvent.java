/*
 * Carries no data; the constructor's message is not kept.
 */
package com.sollerio.gtmccloud.event;

public class ForceUpdateEvent {
    public ForceUpdateEvent(String message) {
    }
}

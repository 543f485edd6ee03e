/*
 * Empty event type; only the act of posting it matters.
 */
package com.sollerio.gtmccloud.event;

public class NewsViewUpdateEvent {
}

/*
 * Empty event type; posting it is the whole signal.
 */
package com.sollerio.gtmccloud.event;

public class HomeChangeUnitEvent {
}

/*
 * Carries no data; posting it is the signal, matched by class.
 */
package com.zalnolix.egarage.event;

public class GuideSubOrderEvent {
}

/*
 * Carries no data; subscribers respond to the type, not fields.
 */
package com.zalnolix.egarage.event;

public class RequestTaxEvent {
}

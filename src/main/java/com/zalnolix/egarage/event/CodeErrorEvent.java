/*
 * Carries no data; receivers react to its type alone, nothing else.
 */
package com.zalnolix.egarage.event;

public class CodeErrorEvent {
}

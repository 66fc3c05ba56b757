/*
 * Empty class with no fields or methods, carrying nothing beyond its type.
 */
package com.zalnolix.egarage.model;

public class OrderdistanceData {
}

/*
 * Declares no fields or methods, so instances carry no data beyond their type.
 */
package com.zalnolix.egarage.http.bean;

public class RecommendGoodsData {
}

// Stand-in for NIM's QueryDirectionEnum: history queries go to older or newer messages than the anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}

// Stand-in for NIM's TeamFieldEnum: the team fields an update can change.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, ICON
}

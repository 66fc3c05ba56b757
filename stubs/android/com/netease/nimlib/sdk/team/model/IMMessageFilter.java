// Stand-in for NIM's IMMessageFilter: received messages it rejects are neither stored nor delivered.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}

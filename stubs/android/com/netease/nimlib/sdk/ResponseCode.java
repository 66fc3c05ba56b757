// Stand-in for NIM's ResponseCode: the result codes the local client reports.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** Account or token missing. */
    public static final int RES_EPASSWORD = 302;
    /** The target (a team) does not exist. */
    public static final int RES_ENONEXIST = 404;
    /** Not logged in, or a local failure. */
    public static final int RES_EXCEPTION = 1000;
}

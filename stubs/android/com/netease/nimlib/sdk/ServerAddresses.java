// Stand-in for NIM's ServerAddresses (a private IM deployment); the local client connects to no server.
package com.netease.nimlib.sdk;

/**
 * This class has no fields here, unlike the SDK class, whose fields name the servers to use.
 */
public class ServerAddresses {
}

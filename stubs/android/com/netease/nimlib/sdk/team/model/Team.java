// Stand-in for NIM's Team: an IM group (here a shop's service group) with its server-side extension JSON.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * A class with a public constructor, unlike the NIM SDK, where Team is an interface that also
 * exposes fields such as the creator, the member count and the team type.
 */
public class Team implements Serializable {
    private final String id;
    private final String name;
    private final String icon;
    private final String extServer;

    public Team(String id, String name, String icon, String extServer) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.extServer = extServer;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getExtServer() {
        return extServer;
    }
}

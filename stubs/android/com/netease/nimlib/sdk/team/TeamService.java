// Stand-in for NIM's TeamService: the teams known to the local IM; a test or a local peer adds them with updateTeam.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A class whose updateTeam stores a whole Team object, unlike the NIM SDK, where TeamService is an
 * interface and updateTeam takes a team id, a TeamFieldEnum and a value and returns an
 * InvocationFuture.
 */
public class TeamService {
    private final Map<String, Team> teams = new ConcurrentHashMap<>();

    public Team queryTeamBlock(String teamId) {
        return teamId == null ? null : teams.get(teamId);
    }

    /** Creates or replaces a team, as the IM server does when the app backend sets one up, and tells the observers. */
    public void updateTeam(Team team) {
        teams.put(team.getId(), team);
        NIMClient.getService(TeamServiceObserver.class).notifyUpdate(Collections.singletonList(team));
    }
}

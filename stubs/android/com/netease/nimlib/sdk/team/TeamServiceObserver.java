// Stand-in for NIM's TeamServiceObserver: observers of team changes, called on the main thread.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class that TeamService feeds through the package-private notifyUpdate; in the NIM SDK
 * TeamServiceObserver is an interface.
 */
public class TeamServiceObserver {
    private final List<Observer<List<Team>>> observers = new CopyOnWriteArrayList<>();

    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    void notifyUpdate(List<Team> teams) {
        NIMClient.runOnMain(() -> {
            for (Observer<List<Team>> o : observers) {
                o.onEvent(new ArrayList<>(teams));
            }
        });
    }
}

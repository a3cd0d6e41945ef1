// Stand-in for Minecraft 1.20.1's Scoreboard (Minecraft is not served here): teams by name and who is on which.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public void addPlayerToTeam(String playerName, PlayerTeam team) {
        // A null team is kept; the game throws instead.
        teamsByPlayer.put(playerName, team);
    }

    public PlayerTeam m_83500_(String playerName) {
        return teamsByPlayer.get(playerName);
    }
}

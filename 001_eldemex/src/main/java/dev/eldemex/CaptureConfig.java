/*
 * Defines a server config with two scoreboard team names plus a death penalty flag and amount, and
 * keeps the vanilla scoreboard in step with the team names. The static block builds SPEC once, and
 * register() hands it to the mod loading context. Each setter writes its value and saves SPEC at
 * once. setTeamName also calls ensureTeams, so the assigned team exists and gets its colour.
 */
package dev.eldemex;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/** Server configuration and vanilla scoreboard-team synchronization. */
public final class CaptureConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    private static final ForgeConfigSpec.ConfigValue<String> TEAM_ONE_NAME;
    private static final ForgeConfigSpec.ConfigValue<String> TEAM_TWO_NAME;
    private static final ForgeConfigSpec.BooleanValue DEATH_PENALTY_ENABLED;
    private static final ForgeConfigSpec.IntValue DEATH_PENALTY_AMOUNT;
    public static final ForgeConfigSpec SPEC;

    static {
        BUILDER.push("teams");
        // isValidTeamName limits names to 1 to 16 letters, digits, underscores or hyphens, both
        // here and in setTeamName.
        TEAM_ONE_NAME = BUILDER.define("team1Name", "Blue", CaptureConfig::isValidTeamName);
        TEAM_TWO_NAME = BUILDER.define("team2Name", "Red", CaptureConfig::isValidTeamName);
        BUILDER.pop();
        BUILDER.push("deathPenalty");
        DEATH_PENALTY_ENABLED = BUILDER.define("enabled", false);
        // The amount defaults to 1 and is kept within 0 to 1,000,000.
        DEATH_PENALTY_AMOUNT = BUILDER.defineInRange("amount", 1, 0, 1_000_000);
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    private CaptureConfig() {
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC);
    }

    public static String getTeamName(int number) {
        // Any number other than 1 reads the team two name.
        return number == 1 ? TEAM_ONE_NAME.get() : TEAM_TWO_NAME.get();
    }

    public static void setTeamName(int number, String name, MinecraftServer server) {
        if (!isValidTeamName(name)) {
            throw new IllegalArgumentException("Invalid scoreboard team name: " + name);
        }
        if (number == 1) {
            TEAM_ONE_NAME.set(name);
        } else {
            TEAM_TWO_NAME.set(name);
        }
        SPEC.save();
        ensureTeams(server);
    }

    public static boolean isDeathPenaltyEnabled() {
        return DEATH_PENALTY_ENABLED.get();
    }

    public static void setDeathPenaltyEnabled(boolean enabled) {
        DEATH_PENALTY_ENABLED.set(enabled);
        SPEC.save();
    }

    public static int getDeathPenaltyAmount() {
        return DEATH_PENALTY_AMOUNT.get();
    }

    public static void setDeathPenaltyAmount(int amount) {
        DEATH_PENALTY_AMOUNT.set(amount);
        SPEC.save();
    }

    /** Creates the configured teams if missing and applies their colours. */
    public static void ensureTeams(MinecraftServer server) {
        Scoreboard scoreboard = server.m_129896_();
        ensureTeam(scoreboard, getTeamName(1), ChatFormatting.BLUE);
        ensureTeam(scoreboard, getTeamName(2), ChatFormatting.RED);
    }

    private static void ensureTeam(Scoreboard scoreboard, String name, ChatFormatting color) {
        PlayerTeam team = scoreboard.m_83489_(name);
        // Creating missing teams first means the colour is applied to existing and new teams
        // alike: team 1 gets blue and team 2 gets red.
        if (team == null) {
            team = scoreboard.m_83492_(name);
        }
        team.m_83351_(color);
    }

    private static boolean isValidTeamName(Object value) {
        return value instanceof String name && name.matches("[A-Za-z0-9_-]{1,16}");
    }
}

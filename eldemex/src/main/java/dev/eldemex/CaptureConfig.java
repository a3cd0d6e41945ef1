/*
 * Defines two Forge config specs: a server-type spec holding the death penalty switch and amount
 * under a deathPenalty section, and a common-type spec, saved to its own named file, holding the
 * two capture team scoreboard names and the Blaze Rod selection toggle. register hands both specs
 * to Forge. Getters read live values, and each setter writes its value and saves its spec at once.
 * setTeamName also recreates or recolors both scoreboard teams.
 */
package dev.eldemex;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class CaptureConfig
{
    /**
     * Each builder feeds exactly one spec; team names and the Blaze Rod toggle go to
     * SELECTION_BUILDER, and the death penalty values go to SERVER_BUILDER.
     */
    private static final ForgeConfigSpec.Builder SERVER_BUILDER = new ForgeConfigSpec.Builder();
    private static final ForgeConfigSpec.Builder SELECTION_BUILDER = new ForgeConfigSpec.Builder();
    private static final ForgeConfigSpec.ConfigValue<String> TEAM_ONE_NAME = SELECTION_BUILDER
            .comment("Scoreboard team name used for capture team 1. Use 1-16 letters, numbers, '_' or '-'.")
            .define("first_team_name", "Blue", CaptureConfig::isValidTeamName);
    private static final ForgeConfigSpec.ConfigValue<String> TEAM_TWO_NAME = SELECTION_BUILDER
            .comment("Scoreboard team name used for capture team 2. Use 1-16 letters, numbers, '_' or '-'.")
            .define("second_team_name", "Red", CaptureConfig::isValidTeamName);
    private static final ForgeConfigSpec.BooleanValue DEATH_PENALTY_ENABLED;
    private static final ForgeConfigSpec.IntValue DEATH_PENALTY_AMOUNT;
    private static final ForgeConfigSpec.BooleanValue ENABLE_BLAZE_ROD_SELECTION = SELECTION_BUILDER
            .comment("When true, left-click with a Blaze Rod to set position 1 and right-click to set position 2.")
            .define("enable_blaze_rod_selection", false);
    private static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec SELECTION_SPEC;

    private CaptureConfig()
    {
    }

    /**
     * Static initializers run in textual order, so all three SELECTION_BUILDER values above are
     * already defined when SELECTION_SPEC is built here.
     */
    static
    {
        SERVER_BUILDER.push("deathPenalty");
        DEATH_PENALTY_ENABLED = SERVER_BUILDER.define("enabled", false);
        // The default is 1, and values from 0 to 1,000,000 are accepted.
        DEATH_PENALTY_AMOUNT = SERVER_BUILDER.defineInRange("amount", 1, 0, 1_000_000);
        SERVER_BUILDER.pop();
        SPEC = SERVER_BUILDER.build();
        SELECTION_SPEC = SELECTION_BUILDER.build();
    }

    public static void register()
    {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC);
        // The common config gets an explicit file name instead of Forge's default name for the
        // mod.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SELECTION_SPEC, "myrcapturepoints.toml");
    }

    public static boolean isBlazeRodSelectionEnabled()
    {
        return ENABLE_BLAZE_ROD_SELECTION.get();
    }

    public static String getTeamName(int number)
    {
        // Any number other than 1 returns team two's name.
        return number == 1 ? TEAM_ONE_NAME.get() : TEAM_TWO_NAME.get();
    }

    public static void setTeamName(int number, String name, MinecraftServer server)
    {
        // Applies the same pattern as the config validator, throwing IllegalArgumentException
        // rather than storing a value the spec would reject.
        if (!isValidTeamName(name))
        {
            throw new IllegalArgumentException("Invalid scoreboard team name: " + name);
        }
        if (number == 1)
        {
            TEAM_ONE_NAME.set(name);
        }
        else
        {
            TEAM_TWO_NAME.set(name);
        }
        // Saving right away writes the new name to the config file before the scoreboard is
        // updated.
        SELECTION_SPEC.save();
        ensureTeams(server);
    }

    public static boolean isDeathPenaltyEnabled()
    {
        return DEATH_PENALTY_ENABLED.get();
    }

    public static void setDeathPenaltyEnabled(boolean enabled)
    {
        DEATH_PENALTY_ENABLED.set(enabled);
        SPEC.save();
    }

    public static int getDeathPenaltyAmount()
    {
        return DEATH_PENALTY_AMOUNT.get();
    }

    public static void setDeathPenaltyAmount(int amount)
    {
        DEATH_PENALTY_AMOUNT.set(amount);
        SPEC.save();
    }

    /**
     * Creates whichever team is missing and always resets the colors, blue for team 1 and red for
     * team 2, even on existing teams.
     */
    public static void ensureTeams(MinecraftServer server)
    {
        Scoreboard scoreboard = server.getScoreboard();
        ensureTeam(scoreboard, getTeamName(1), ChatFormatting.BLUE);
        ensureTeam(scoreboard, getTeamName(2), ChatFormatting.RED);
    }

    private static void ensureTeam(Scoreboard scoreboard, String name, ChatFormatting color)
    {
        PlayerTeam team = scoreboard.getPlayerTeam(name);
        if (team == null)
        {
            team = scoreboard.addPlayerTeam(name);
        }
        team.setColor(color);
    }

    /**
     * Accepts only a String of 1 to 16 ASCII letters, digits, underscores or hyphens.
     */
    private static boolean isValidTeamName(Object value)
    {
        return value instanceof String name && name.matches("[A-Za-z0-9_-]{1,16}");
    }
}

/*
 * Builds the /myr command tree, gated by source.m_6761_(2), with subcommands to start and stop a
 * match, create, select, delete and list points, force ownership, save post positions, and set
 * scores, teams, the death penalty and capture speeds. Each handler fetches the server's
 * CapturePointData through data(), checks its preconditions against it, applies the change and
 * answers through reply() or error(). Because error() returns 0, every refusal yields result 0.
 * Several handlers call CaptureNetwork.sync after changing match or point state so clients see it.
 * Settings stored in the config go through CaptureConfig rather than the point data.
 */
package dev.eldemex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Brigadier tree for the /myr administration commands. */
public final class CaptureCommands {
    private CaptureCommands() {
    }

    /**
     * Registers the whole tree in one call. Literals and arguments nest through then(), and a node
     * runs only where an executes() lambda is attached, so /myr create without a name is
     * incomplete.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("myr")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("start").executes(context -> {
                    CapturePointData data = data(context.getSource());
                    // Starting is refused while a match runs and also when either team total is
                    // zero or less, so totals must first be set, e.g. /myr points 100 100.
                    if (data.isMatchRunning()) {
                        return error(context.getSource(), "commands.eldemex.match_already_running");
                    }
                    if (data.getPoints(1) <= 0 || data.getPoints(2) <= 0) {
                        return error(context.getSource(), "commands.eldemex.match_requires_points");
                    }
                    data.startMatch();
                    // Announces the start, then syncs so clients receive the new match state.
                    context.getSource().m_81377_().m_6846_()
                            .m_240416_(Component.m_237115_("chat.eldemex.match_started"), false);
                    CaptureNetwork.sync(context.getSource().m_81377_());
                    return 1;
                }))
                .then(Commands.m_82127_("stop").executes(context -> {
                    CapturePointData data = data(context.getSource());
                    // stopMatch returns false when no match was running, which is reported as the
                    // already-stopped error.
                    if (!data.stopMatch()) {
                        return error(context.getSource(), "commands.eldemex.match_already_stopped");
                    }
                    // 0 means a draw; otherwise the higher total wins, e.g. 40 against 25 gives
                    // team 1.
                    int winner = data.getPoints(1) == data.getPoints(2)
                            ? 0
                            : data.getPoints(1) > data.getPoints(2) ? 1 : 2;
                    Component result = winner == 0
                            ? Component.m_237115_("chat.eldemex.draw")
                            : Component.m_237110_("chat.eldemex.winner", data.getTeam(winner));
                    // The stop message carries both team names and totals and embeds the draw or
                    // winner component built above.
                    context.getSource().m_81377_().m_6846_().m_240416_(
                            Component.m_237110_("chat.eldemex.match_stopped",
                                    data.getTeam(1), data.getPoints(1), data.getTeam(2), data.getPoints(2), result), false);
                    CaptureNetwork.sync(context.getSource().m_81377_());
                    return 1;
                }))
                .then(Commands.m_82127_("create").then(Commands.m_82129_("name", StringArgumentType.string())
                        .executes(context -> {
                            String name = StringArgumentType.getString(context, "name");
                            CapturePointData data = data(context.getSource());
                            // Point names are unique, so creating an existing name fails without
                            // changing any data.
                            if (data.getPoint(name) != null) {
                                return error(context.getSource(), "commands.eldemex.point_exists", name);
                            }
                            data.createPoint(name);
                            reply(context.getSource(), "commands.eldemex.point_created", name);
                            return 1;
                        })))
                .then(Commands.m_82127_("select").then(Commands.m_82129_("name", StringArgumentType.string())
                        .executes(context -> {
                            String name = StringArgumentType.getString(context, "name");
                            CapturePointData data = data(context.getSource());
                            if (data.getPoint(name) == null) {
                                return error(context.getSource(), "commands.eldemex.point_not_found", name);
                            }
                            // Only names that already exist can be selected.
                            data.selectPoint(name);
                            reply(context.getSource(), "commands.eldemex.point_selected", name);
                            return 1;
                        })))
                .then(pointRemovalCommand("delete"))
                .then(Commands.m_82127_("capture").then(Commands.m_82129_("name", StringArgumentType.string())
                        .executes(context -> forceCapture(context.getSource(),
                                StringArgumentType.getString(context, "name"), ""))
                        .then(Commands.m_82129_("team_name", StringArgumentType.string())
                                .executes(context -> forceCapture(context.getSource(),
                                        StringArgumentType.getString(context, "name"),
                                        StringArgumentType.getString(context, "team_name"))))))
                .then(Commands.m_82127_("post").then(Commands.m_82129_("number", IntegerArgumentType.integer(1, 2))
                        .executes(context -> {
                            // The source's player supplies the block position and level passed to
                            // setPost.
                            ServerPlayer player = context.getSource().m_81375_();
                            CapturePointData data = data(context.getSource());
                            CapturePointData.CapturePoint point = data.getActivePoint();
                            if (point == null) {
                                return error(context.getSource(), "commands.eldemex.create_before_post");
                            }
                            int number = IntegerArgumentType.getInteger(context, "number");
                            // A position that setPost rejects is reported with the same_dimension
                            // message, and m_77762_ is reached only after setPost succeeds; no
                            // client sync is sent from here.
                            if (!point.setPost(number, player.m_20183_(), player.m_284548_())) {
                                return error(context.getSource(), "commands.eldemex.same_dimension");
                            }
                            data.m_77762_();
                            reply(context.getSource(), "commands.eldemex.post_saved", number, point.getName());
                            return 1;
                        })))
                .then(Commands.m_82127_("points")
                        .then(Commands.m_82129_("team1_points", IntegerArgumentType.integer(0))
                                .then(Commands.m_82129_("team2_points", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            CapturePointData data = data(context.getSource());
                                            // Scores cannot be overwritten while a match runs, and
                                            // the argument bounds keep both values at zero or
                                            // above.
                                            if (data.isMatchRunning()) {
                                                return error(context.getSource(), "commands.eldemex.score_locked");
                                            }
                                            int one = IntegerArgumentType.getInteger(context, "team1_points");
                                            int two = IntegerArgumentType.getInteger(context, "team2_points");
                                            data.setPoints(one, two);
                                            reply(context.getSource(), "commands.eldemex.score_set", one, two);
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("team")
                        .then(Commands.m_82129_("number", IntegerArgumentType.integer(1, 2))
                                .then(Commands.m_82129_("scoreboard_team", StringArgumentType.word())
                                        .executes(context -> {
                                            int number = IntegerArgumentType.getInteger(context, "number");
                                            String teamName = StringArgumentType.getString(context, "scoreboard_team");
                                            // The scoreboard team must already exist on the
                                            // server, and a null lookup is the not-found error;
                                            // word() accepts only an unquoted single word.
                                            if (context.getSource().m_81377_().m_129896_()
                                                    .m_83489_(teamName) == null) {
                                                return error(context.getSource(),
                                                        "commands.eldemex.scoreboard_team_not_found", teamName);
                                            }
                                            CapturePointData data = data(context.getSource());
                                            // One team cannot fill both slots: the name is
                                            // compared exactly with the other slot's current team,
                                            // e.g. giving team 1 the name team 2 already holds
                                            // fails.
                                            if (teamName.equals(data.getTeam(number == 1 ? 2 : 1))) {
                                                return error(context.getSource(),
                                                        "commands.eldemex.team_already_assigned");
                                            }
                                            // setTeamName throws IllegalArgumentException for
                                            // names outside its pattern, such as names longer than
                                            // 16 characters; otherwise it saves the config and
                                            // re-applies team colours.
                                            CaptureConfig.setTeamName(number, teamName,
                                                    context.getSource().m_81377_());
                                            reply(context.getSource(), "commands.eldemex.team_assigned",
                                                    number, teamName);
                                            return 1;
                                        }))))
                .then(Commands.m_82127_("death")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(context -> {
                                    // The flag and the amount are separate: /myr death true or
                                    // false sets the flag, and /myr death amount <value> sets the
                                    // penalty; both are persisted through CaptureConfig.
                                    boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                    CaptureConfig.setDeathPenaltyEnabled(enabled);
                                    reply(context.getSource(), enabled
                                            ? "commands.eldemex.penalty_enabled"
                                            : "commands.eldemex.penalty_disabled");
                                    return 1;
                                }))
                        .then(Commands.m_82127_("amount")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
                                        .executes(context -> {
                                            int amount = IntegerArgumentType.getInteger(context, "value");
                                            CaptureConfig.setDeathPenaltyAmount(amount);
                                            reply(context.getSource(), "commands.eldemex.penalty_amount_set", amount);
                                            // Returns the amount itself as the command result
                                            // rather than 1.
                                            return amount;
                                        }))))
                .then(speedCommand("capture_speed", true))
                .then(speedCommand("recapture_speed", false))
                .then(Commands.m_82127_("list").executes(context -> {
                    CapturePointData data = data(context.getSource());
                    // With no points, a single no_points message is sent; otherwise there is one
                    // entry per point.
                    if (data.getPoints().isEmpty()) {
                        reply(context.getSource(), "commands.eldemex.no_points");
                    } else {
                        for (CapturePointData.CapturePoint point : data.getPoints()) {
                            // Owner 1 and 2 map to the team labels, and any other value maps to
                            // neutral.
                            String ownerKey = point.getOwner() == 1
                                    ? "hud.eldemex.team_one"
                                    : point.getOwner() == 2 ? "hud.eldemex.team_two" : "hud.eldemex.neutral";
                            Component owner = Component.m_237115_(ownerKey);
                            // Points not ready for display get an incomplete marker, while ready
                            // ones get an empty component so the entry always receives three
                            // arguments.
                            Component readiness = point.isReadyForDisplay()
                                    ? Component.m_237119_()
                                    : Component.m_237115_("commands.eldemex.point_incomplete");
                            // Unlike reply(), list entries are sent with false as the second
                            // argument.
                            context.getSource().m_288197_(() -> Component.m_237110_(
                                    "commands.eldemex.point_list_entry",
                                    point.getName(), owner, readiness), false);
                        }
                    }
                    return 1;
                })));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> speedCommand(String name, boolean capture) {
        // The argument type bounds seconds to 1..3600, so the setters never receive zero, and the
        // value is also returned as the command result.
        return Commands.m_82127_(name).then(Commands.m_82129_("value_seconds", IntegerArgumentType.integer(1, 3600))
                .executes(context -> {
                    int seconds = IntegerArgumentType.getInteger(context, "value_seconds");
                    CapturePointData data = data(context.getSource());
                    if (capture) {
                        data.setCaptureSeconds(seconds);
                    } else {
                        data.setRecaptureSeconds(seconds);
                    }
                    reply(context.getSource(), capture
                            ? "commands.eldemex.capture_speed_set"
                            : "commands.eldemex.recapture_speed_set", seconds);
                    return seconds;
                }));
    }

    /**
     * Every handler reads the CapturePointData obtained from the source's server.
     */
    private static CapturePointData data(CommandSourceStack source) {
        return CapturePointData.get(source.m_81377_());
    }

    /**
     * Sends the translated message through m_81352_ and returns 0, which handlers return to signal
     * refusal.
     */
    private static int error(CommandSourceStack source, String key, Object... arguments) {
        source.m_81352_(Component.m_237110_(key, arguments));
        return 0;
    }

    /**
     * Success reply, built lazily by the supplier and passed with true.
     */
    private static void reply(CommandSourceStack source, String key, Object... arguments) {
        source.m_288197_(() -> Component.m_237110_(key, arguments), true);
    }
    /**
     * Builds a removal node under the given literal. removePoint returning false means no such
     * point, and clients are synced only after a removal succeeds.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> pointRemovalCommand(String literal) {
        return Commands.m_82127_(literal).then(Commands.m_82129_("name", StringArgumentType.string())
                .executes(context -> {
                    String name = StringArgumentType.getString(context, "name");
                    CapturePointData data = data(context.getSource());
                    if (!data.removePoint(name)) {
                        return error(context.getSource(), "commands.eldemex.point_not_found", name);
                    }
                    CaptureNetwork.sync(context.getSource().m_81377_());
                    reply(context.getSource(), "commands.eldemex.point_removed", name);
                    return 1;
                }));
    }

    /** Transfers a point without waiting for the capture-speed timer; an omitted team returns it to neutral. */
    private static int forceCapture(CommandSourceStack source, String pointName, String teamName) {
        CapturePointData data = data(source);
        CapturePointData.CapturePoint point = data.getPoint(pointName);
        if (point == null) {
            return error(source, "commands.eldemex.point_not_found", pointName);
        }
        int owner = 0;
        // Team text is trimmed and compared case-insensitively, first with team 1 and then with
        // team 2, e.g. " blue " matches a team 1 named Blue; text matching neither returns before
        // any change.
        String normalizedTeam = teamName.trim();
        if (!normalizedTeam.isEmpty()) {
            if (normalizedTeam.equalsIgnoreCase(data.getTeam(1))) {
                owner = 1;
            } else if (normalizedTeam.equalsIgnoreCase(data.getTeam(2))) {
                owner = 2;
            } else {
                return error(source, "commands.eldemex.capture_unknown_team", normalizedTeam);
            }
        }
        // The owner is set before syncing so clients receive the new owner.
        data.setPointOwner(pointName, owner);
        CaptureNetwork.sync(source.m_81377_());
        if (owner == 0) {
            reply(source, "commands.eldemex.point_neutralized", pointName);
        } else {
            reply(source, "commands.eldemex.point_forced_owner", pointName, data.getTeam(owner));
        }
        return 1;
    }
}

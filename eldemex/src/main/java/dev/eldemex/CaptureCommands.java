/*
 * Registers the operator-only /myr command tree on the Brigadier dispatcher and runs each
 * subcommand against the server's shared CapturePointData, which data() looks up again on every
 * execution. Handlers check state first, then answer through error(), which sends a failure and
 * returns 0, or through reply(), which sends a success that operators can also see. Commands that
 * change what clients show, such as start, stop, delete, capture and some create and post calls,
 * then call CaptureNetwork.sync. The post subcommand stores per-player corner positions and draws
 * a pulsing gray particle box that only that player sees. Team names and the death penalty live in
 * CaptureConfig, not in the point data.
 */
package dev.eldemex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class CaptureCommands
{
    /**
     * Inclusive bound on both signs for X and Z in isValidPosition; Y is checked against the
     * level's build height instead.
     */
    private static final int MAX_HORIZONTAL_COORDINATE = 29_999_984;

    private CaptureCommands()
    {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher)
    {
        // Every subcommand below inherits this permission level 2 check from the root literal.
        dispatcher.register(Commands.literal("myr").requires(source -> source.hasPermission(2))
                .then(Commands.literal("start").executes(ctx -> {
                    CapturePointData data = data(ctx.getSource());
                    if (data.isMatchRunning())
                    {
                        return error(ctx.getSource(), "commands.eldemex.match_already_running");
                    }
                    // Both teams need a positive score before a match can begin; if either is 0
                    // the start is refused and startMatch is never called.
                    if (data.getPoints(1) <= 0 || data.getPoints(2) <= 0)
                    {
                        return error(ctx.getSource(), "commands.eldemex.match_requires_points");
                    }
                    data.startMatch();
                    ctx.getSource().getServer().getPlayerList().broadcastSystemMessage(
                            Component.translatable("chat.eldemex.match_started"), false);
                    CaptureNetwork.sync(ctx.getSource().getServer());
                    return 1;
                }))
                .then(Commands.literal("stop").executes(ctx -> {
                    CapturePointData data = data(ctx.getSource());
                    // stopMatch reports whether a match was actually running, so false means there
                    // was nothing to stop.
                    if (!data.stopMatch())
                    {
                        return error(ctx.getSource(), "commands.eldemex.match_already_stopped");
                    }
                    // 0 means a tie, otherwise the team with more points wins; for example 12
                    // against 9 gives 1, and 9 against 9 gives 0.
                    int winner = data.getPoints(1) == data.getPoints(2) ? 0
                            : data.getPoints(1) > data.getPoints(2) ? 1 : 2;
                    Component result = winner == 0
                            ? Component.translatable("chat.eldemex.draw")
                            : Component.translatable("chat.eldemex.winner", data.getTeam(winner));
                    ctx.getSource().getServer().getPlayerList().broadcastSystemMessage(
                            Component.translatable("chat.eldemex.match_stopped", data.getTeam(1),
                                    data.getPoints(1), data.getTeam(2), data.getPoints(2), result), false);
                    CaptureNetwork.sync(ctx.getSource().getServer());
                    return 1;
                }))
                .then(Commands.literal("create").then(Commands.argument("name", StringArgumentType.string())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            CapturePointData data = data(ctx.getSource());
                            if (data.getPoint(name) != null)
                            {
                                return error(ctx.getSource(), "commands.eldemex.point_exists", name);
                            }
                            // Console and command-block sources have no player entity, so
                            // createPoint receives a null UUID for them.
                            UUID player = ctx.getSource().getEntity() instanceof ServerPlayer serverPlayer
                                    ? serverPlayer.getUUID() : null;
                            CapturePointData.CapturePoint point = data.createPoint(name, player);
                            reply(ctx.getSource(), "commands.eldemex.point_created", name);
                            // A newly created point that is not yet ready for display does not
                            // trigger a client sync.
                            if (point.isReadyForDisplay())
                            {
                                CaptureNetwork.sync(ctx.getSource().getServer());
                            }
                            return 1;
                        })))
                .then(Commands.literal("select").then(Commands.argument("name", StringArgumentType.string())
                        .executes(ctx -> {
                            String name = StringArgumentType.getString(ctx, "name");
                            CapturePointData data = data(ctx.getSource());
                            if (data.getPoint(name) == null)
                            {
                                return error(ctx.getSource(), "commands.eldemex.point_not_found", name);
                            }
                            // The selection is stored globally and, when the source is a player,
                            // also under that player's UUID.
                            data.selectPoint(name);
                            if (ctx.getSource().getEntity() instanceof ServerPlayer player)
                            {
                                data.selectPointForPlayer(player.getUUID(), name);
                            }
                            reply(ctx.getSource(), "commands.eldemex.point_selected", name);
                            return 1;
                        })))
                .then(pointRemovalCommand("delete"))
                .then(Commands.literal("capture")
                        .then(Commands.argument("name", StringArgumentType.string()).executes(ctx ->
                                        forceCapture(ctx.getSource(), StringArgumentType.getString(ctx, "name"), ""))
                                .then(Commands.argument("team_name", StringArgumentType.string()).executes(ctx ->
                                        forceCapture(ctx.getSource(), StringArgumentType.getString(ctx, "name"),
                                                StringArgumentType.getString(ctx, "team_name"))))))
                .then(postCommand())
                .then(Commands.literal("points")
                        .then(Commands.argument("team1_points", IntegerArgumentType.integer(0))
                        .then(Commands.argument("team2_points", IntegerArgumentType.integer(0)).executes(ctx -> {
                            CapturePointData data = data(ctx.getSource());
                            // Scores can only be overwritten while no match is running;
                            // IntegerArgumentType.integer(0) already rejects negative values.
                            if (data.isMatchRunning())
                            {
                                return error(ctx.getSource(), "commands.eldemex.score_locked");
                            }
                            int team1 = IntegerArgumentType.getInteger(ctx, "team1_points");
                            int team2 = IntegerArgumentType.getInteger(ctx, "team2_points");
                            data.setPoints(team1, team2);
                            reply(ctx.getSource(), "commands.eldemex.score_set", team1, team2);
                            return 1;
                        }))))
                .then(Commands.literal("team")
                        .then(Commands.argument("number", IntegerArgumentType.integer(1, 2))
                        .then(Commands.argument("scoreboard_team", StringArgumentType.word()).executes(ctx -> {
                            int number = IntegerArgumentType.getInteger(ctx, "number");
                            String scoreboardTeam = StringArgumentType.getString(ctx, "scoreboard_team");
                            // The scoreboard team must already exist on the server before it can
                            // be bound to a capture slot.
                            if (ctx.getSource().getServer().getScoreboard().getPlayerTeam(scoreboardTeam) == null)
                            {
                                return error(ctx.getSource(), "commands.eldemex.scoreboard_team_not_found", scoreboardTeam);
                            }
                            CapturePointData data = data(ctx.getSource());
                            // Compares against the other slot (number 1 checks slot 2 and the
                            // reverse), so one scoreboard team cannot serve both sides; the
                            // comparison is case-sensitive.
                            if (scoreboardTeam.equals(data.getTeam(number == 1 ? 2 : 1)))
                            {
                                return error(ctx.getSource(), "commands.eldemex.team_already_assigned");
                            }
                            CaptureConfig.setTeamName(number, scoreboardTeam, ctx.getSource().getServer());
                            reply(ctx.getSource(), "commands.eldemex.team_assigned", number, scoreboardTeam);
                            return 1;
                        }))))
                .then(Commands.literal("death")
                        .then(Commands.argument("enabled", BoolArgumentType.bool()).executes(ctx -> {
                            boolean enabled = BoolArgumentType.getBool(ctx, "enabled");
                            CaptureConfig.setDeathPenaltyEnabled(enabled);
                            reply(ctx.getSource(), enabled
                                    ? "commands.eldemex.penalty_enabled"
                                    : "commands.eldemex.penalty_disabled");
                            return 1;
                        }))
                        .then(Commands.literal("amount")
                        .then(Commands.argument("value", IntegerArgumentType.integer(0)).executes(ctx -> {
                            int amount = IntegerArgumentType.getInteger(ctx, "value");
                            CaptureConfig.setDeathPenaltyAmount(amount);
                            reply(ctx.getSource(), "commands.eldemex.penalty_amount_set", amount);
                            // The amount becomes the command result, so "death amount 5" yields 5
                            // and a successful amount of 0 yields 0.
                            return amount;
                        }))))
                .then(speedCommand("capture_speed", true))
                .then(speedCommand("recapture_speed", false))
                .then(Commands.literal("list").executes(ctx -> {
                    CapturePointData data = data(ctx.getSource());
                    if (data.getPoints().isEmpty())
                    {
                        reply(ctx.getSource(), "commands.eldemex.no_points");
                    }
                    else for (CapturePointData.CapturePoint point : data.getPoints())
                    {
                        // Owner 1 and 2 map to the team labels, and any other owner value is shown
                        // as neutral.
                        String ownerKey = point.getOwner() == 1 ? "hud.eldemex.team_one"
                                : point.getOwner() == 2 ? "hud.eldemex.team_two" : "hud.eldemex.neutral";
                        Component owner = Component.translatable(ownerKey);
                        Component readiness = point.isReadyForDisplay() ? Component.empty()
                                : Component.translatable("commands.eldemex.point_incomplete");
                        // The false flag sends list entries only to the requester, unlike reply(),
                        // which also reaches other operators.
                        ctx.getSource().sendSuccess(() -> Component.translatable(
                                "commands.eldemex.point_list_entry", point.getName(), owner, readiness), false);
                    }
                    return 1;
                })));
    }

    /**
     * Builds capture_speed or recapture_speed; the capture flag picks both the setter and the
     * message key, values are limited to 1 to 3600 seconds, and the seconds are returned as the
     * command result.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> speedCommand(String name, boolean capture)
    {
        return Commands.literal(name).then(Commands.argument("value_seconds", IntegerArgumentType.integer(1, 3600))
                .executes(ctx -> {
                    int seconds = IntegerArgumentType.getInteger(ctx, "value_seconds");
                    CapturePointData data = data(ctx.getSource());
                    if (capture) data.setCaptureSeconds(seconds); else data.setRecaptureSeconds(seconds);
                    reply(ctx.getSource(), capture ? "commands.eldemex.capture_speed_set" : "commands.eldemex.recapture_speed_set", seconds);
                    return seconds;
                }));
    }

    private static CapturePointData data(CommandSourceStack source)
    {
        return CapturePointData.get(source.getServer());
    }

    /**
     * "post <1|2>" uses the player's own block position, and "post <1|2> x y z" takes explicit
     * integer coordinates; plain integer arguments do not accept relative ~ notation.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> postCommand()
    {
        return Commands.literal("post").then(Commands.argument("number", IntegerArgumentType.integer(1, 2))
                .executes(ctx -> post(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "number"), null))
                .then(Commands.argument("x", IntegerArgumentType.integer())
                .then(Commands.argument("y", IntegerArgumentType.integer())
                .then(Commands.argument("z", IntegerArgumentType.integer()).executes(ctx -> post(ctx.getSource(),
                        IntegerArgumentType.getInteger(ctx, "number"),
                        new BlockPos(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"),
                                IntegerArgumentType.getInteger(ctx, "z"))))))));
    }

    private static int post(CommandSourceStack source, int number, BlockPos coordinates) throws CommandSyntaxException
    {
        // Non-player sources make getPlayerOrException throw a CommandSyntaxException, which
        // Brigadier reports to the sender.
        ServerPlayer player = source.getPlayerOrException();
        BlockPos pos = coordinates == null ? player.blockPosition() : coordinates;
        if (!isValidPosition(pos, player))
        {
            return error(source, "commands.eldemex.invalid_position");
        }
        CapturePointData data = data(source);
        // Read before setPlayerPost so the failure message reflects the state before this attempt:
        // with post 1 already stored, a refusal is reported as a dimension mismatch; without it,
        // as post 1 being required first.
        boolean hasFirstPost = data.hasPlayerPostOne(player.getUUID());
        if (!data.setPlayerPost(player.getUUID(), number, pos, player.serverLevel()))
        {
            return error(source, hasFirstPost
                    ? "commands.eldemex.same_dimension"
                    : "commands.eldemex.first_post_required");
        }
        reply(source, "commands.eldemex.post_saved", number);
        CapturePointData.Selection selection = data.getStagedSelection(player.getUUID());
        // With a staged selection the player gets a particle preview, plus a ready message once
        // both corners exist; without one, clients are synced instead.
        if (selection != null)
        {
            showPreview(player, selection);
            if (selection.first() != null && selection.second() != null)
            {
                reply(source, "commands.eldemex.preview_ready");
            }
        }
        else
        {
            CaptureNetwork.sync(source.getServer());
        }
        return 1;
    }

    /**
     * All four conditions must hold: X and Z within ±29,999,984, Y inside the level's build
     * height, and the position inside the world border.
     */
    static boolean isValidPosition(BlockPos pos, ServerPlayer player)
    {
        ServerLevel level = player.serverLevel();
        return pos.getX() >= -MAX_HORIZONTAL_COORDINATE && pos.getX() <= MAX_HORIZONTAL_COORDINATE
                && pos.getZ() >= -MAX_HORIZONTAL_COORDINATE && pos.getZ() <= MAX_HORIZONTAL_COORDINATE
                && !level.isOutsideBuildHeight(pos)
                && level.getWorldBorder().isWithinBounds(pos);
    }

    static void showPreview(ServerPlayer player, CapturePointData.Selection selection)
    {
        // The server tick count sets the pulse phase, and it falls back to 0 when the player has
        // no server.
        int tickCount = player.getServer() == null ? 0 : player.getServer().getTickCount();
        showPreview(player, selection, tickCount);
    }

    static void showPreview(ServerPlayer player, CapturePointData.Selection selection, int tickCount)
    {
        if (selection.first() == null)
        {
            return;
        }
        // pulse swings between 0 and 1 with a period of about 35 ticks (2π / 0.18). At tick 0,
        // pulse is 0.5, which gives a gray of 0.52 and a size of 0.925; the full ranges are 0.24
        // to 0.80 gray and 0.65 to 1.20 size.
        float pulse = 0.5F + 0.5F * (float) Math.sin(tickCount * 0.18F);
        float grayscale = 0.24F + pulse * 0.56F;
        float size = 0.65F + pulse * 0.55F;
        DustParticleOptions grayDust = new DustParticleOptions(new Vector3f(grayscale, grayscale, grayscale), size);
        // With only the first corner set, a single particle marks the center of that block.
        if (selection.second() == null)
        {
            BlockPos first = selection.first();
            player.serverLevel().sendParticles(player, grayDust, false, first.getX() + 0.5D,
                    first.getY() + 0.5D, first.getZ() + 0.5D, 1, 0D, 0D, 0D, 0D);
            return;
        }
        BlockPos first = selection.first();
        BlockPos second = selection.second();
        // min and max put the corners in order whichever post is which, and the +1 on the max side
        // makes the box cover whole blocks; for example, posts (2,65,3) and (0,64,0) outline x 0
        // to 3, y 64 to 66, z 0 to 4.
        BlockPos min = new BlockPos(Math.min(first.getX(), second.getX()),
                Math.min(first.getY(), second.getY()), Math.min(first.getZ(), second.getZ()));
        BlockPos max = new BlockPos(Math.max(first.getX(), second.getX()),
                Math.max(first.getY(), second.getY()), Math.max(first.getZ(), second.getZ()));
        // Indices 0 to 3 run around the bottom face and 4 to 7 around the top face in the same
        // order, which the edge table relies on.
        Vec3[] corners = new Vec3[]{
                new Vec3(min.getX(), min.getY(), min.getZ()),
                new Vec3(max.getX() + 1D, min.getY(), min.getZ()),
                new Vec3(max.getX() + 1D, min.getY(), max.getZ() + 1D),
                new Vec3(min.getX(), min.getY(), max.getZ() + 1D),
                new Vec3(min.getX(), max.getY() + 1D, min.getZ()),
                new Vec3(max.getX() + 1D, max.getY() + 1D, min.getZ()),
                new Vec3(max.getX() + 1D, max.getY() + 1D, max.getZ() + 1D),
                new Vec3(min.getX(), max.getY() + 1D, max.getZ() + 1D)
        };
        // The 12 edges are the bottom ring, then the top ring, then the four verticals joining
        // corner i to i+4.
        int[][] edges = {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};
        for (int[] edge : edges)
        {
            Vec3 start = corners[edge[0]];
            Vec3 end = corners[edge[1]];
            // Uses one segment per 4 blocks, rounded up and clamped to 1 to 16, and draws
            // segments+1 particles because i includes both ends. A 10-block edge gives ceil(2.5) =
            // 3 segments and particles at 0, 3.33, 6.67 and 10. Edges longer than 64 blocks keep
            // 16 segments, so their spacing grows.
            int segments = Math.max(1, Math.min(16, (int) Math.ceil(start.distanceTo(end) / 4D)));
            for (int i = 0; i <= segments; i++)
            {
                double fraction = (double) i / segments;
                // Passing the player as the receiver sends each particle only to that player, as a
                // single particle with zero spread and zero speed.
                player.serverLevel().sendParticles(player, grayDust, false,
                        start.x + (end.x - start.x) * fraction,
                        start.y + (end.y - start.y) * fraction,
                        start.z + (end.z - start.z) * fraction,
                        1, 0D, 0D, 0D, 0D);
            }
        }
    }

    /**
     * Returns 0 so the Brigadier result marks the command as failed; the arguments fill the
     * translation key's placeholders.
     */
    private static int error(CommandSourceStack source, String key, Object... arguments)
    {
        source.sendFailure(Component.translatable(key, arguments));
        return 0;
    }

    private static void reply(CommandSourceStack source, String key, Object... arguments)
    {
        // The true flag allows the success message to also be broadcast to other operators, as for
        // vanilla admin commands.
        source.sendSuccess(() -> Component.translatable(key, arguments), true);
    }

    private static LiteralArgumentBuilder<CommandSourceStack> pointRemovalCommand(String literal)
    {
        return Commands.literal(literal).then(Commands.argument("name", StringArgumentType.string()).executes(ctx -> {
            String name = StringArgumentType.getString(ctx, "name");
            CapturePointData data = data(ctx.getSource());
            // removePoint returns false when no point has that name, so nothing is synced in that
            // case.
            if (!data.removePoint(name))
            {
                return error(ctx.getSource(), "commands.eldemex.point_not_found", name);
            }
            CaptureNetwork.sync(ctx.getSource().getServer());
            reply(ctx.getSource(), "commands.eldemex.point_removed", name);
            return 1;
        }));
    }

    private static int forceCapture(CommandSourceStack source, String pointName, String teamName)
    {
        CapturePointData data = data(source);
        CapturePointData.CapturePoint point = data.getPoint(pointName);
        if (point == null)
        {
            return error(source, "commands.eldemex.point_not_found", pointName);
        }

        // Owner 0 means neutral. An empty or whitespace-only team name, which the one-argument
        // form always passes, neutralizes the point. Otherwise the trimmed name is matched
        // case-insensitively, team 1 first, so " blue " matches a configured "Blue".
        int owner = 0;
        String normalizedTeam = teamName.trim();
        if (!normalizedTeam.isEmpty())
        {
            if (normalizedTeam.equalsIgnoreCase(data.getTeam(1)))
            {
                owner = 1;
            }
            else if (normalizedTeam.equalsIgnoreCase(data.getTeam(2)))
            {
                owner = 2;
            }
            else
            {
                return error(source, "commands.eldemex.capture_unknown_team", normalizedTeam);
            }
        }

        data.setPointOwner(pointName, owner);
        CaptureNetwork.sync(source.getServer());
        if (owner == 0)
        {
            reply(source, "commands.eldemex.point_neutralized", pointName);
        }
        else
        {
            reply(source, "commands.eldemex.point_forced_owner", pointName, data.getTeam(owner));
        }
        return 1;
    }

}

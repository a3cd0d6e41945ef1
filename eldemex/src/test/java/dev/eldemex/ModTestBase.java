package dev.eldemex;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod as Forge would, on an integrated server with Alex on side 1 (Blue) and Sam on side 2 (Red). */
abstract class ModTestBase {
    @TempDir
    Path configDir;
    /**
     * Passed to the server, and each test instance starts it empty.
     */
    final Map<String, CompoundTag> saves = new HashMap<>();
    MinecraftServer server;
    ServerPlayer alex;
    ServerPlayer sam;

    @BeforeEach
    void startGame() throws ReflectiveOperationException {
        FMLEnvironment.dist = Dist.CLIENT;
        ModLoadingContext.get().configDir = configDir;
        ModLoader.load(EldeMex.class, CaptureClientEvents.class);
        server = new MinecraftServer(saves);
        server.start();
        alex = join("Alex", 1, 10, 64, 10);
        sam = join("Sam", 2, 40, 64, 40);
    }

    ServerPlayer join(String name, int side, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server.m_129783_(), name);
        // Centres the player on the block, so x 10 gives 10.5.
        player.setPos(x + 0.5D, y, z + 0.5D);
        server.getPlayerList().placeNewPlayer(player);
        // Side 0 puts the player on no team.
        if (side != 0) {
            server.getScoreboard().addPlayerToTeam(name, server.getScoreboard().getPlayerTeam(CaptureConfig.getTeamName(side)));
        }
        return player;
    }

    /** Runs a command as the player with permission level 2 and gives the last chat line the player got. */
    String run(ServerPlayer player, String command) {
        server.performCommand(new CommandSourceStack(server, player, 2), command);
        // If the command sends no chat, this gives an earlier line, or an empty string when there
        // is none.
        return last(player);
    }

    static String last(ServerPlayer player) {
        List<String> chat = player.chat;
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }

    /** Defines the point as an admin would: both corners by command, then create. */
    void zone(String name, int x1, int y1, int z1, int x2, int y2, int z2) {
        // Replies are not checked here, so a failed step shows only in what later checks find.
        run(alex, "/myr post 1 " + x1 + " " + y1 + " " + z1);
        run(alex, "/myr post 2 " + x2 + " " + y2 + " " + z2);
        run(alex, "/myr create " + name);
    }

    void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    CapturePointData data() {
        return CapturePointData.get(server);
    }
}

// Stand-in for Minecraft 1.20.1's ServerLevel (Minecraft is not served here); particles sent are kept by the receiving player.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().getPlayers().stream().filter(player -> player.level() == this).toList();
    }

    /**
     * Always records the position and returns true; Minecraft sends only to a player in range,
     * wider with longDistance, and reports whether it sent.
     */
    public boolean sendParticles(ServerPlayer player, ParticleOptions options, boolean longDistance, double x, double y, double z,
            int count, double xDist, double yDist, double zDist, double speed) {
        player.particles.add(new Vec3(x, y, z));
        return true;
    }
}

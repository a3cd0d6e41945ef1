// Stand-in for Minecraft 1.20.1's MinecraftServer (Minecraft is not served here): levels, scoreboard, players,
// commands and a tick that posts Forge's server tick events. Its saved data lives in a map handed in, so that a
// server started again on the same map reads it back.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final DimensionDataStorage dataStorage;
    private int tickCount;

    public MinecraftServer(Map<String, CompoundTag> savedData) {
        dataStorage = new DimensionDataStorage(savedData);
        createLevel(Level.OVERWORLD);
    }

    public ServerLevel createLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key, dataStorage));
    }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
    }

    /**
     * A tick here only posts the START and END server tick events around the counter; Minecraft
     * also ticks levels, entities and connections in between.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Saves the dirty data into the map this server was started on. */
    public void stop() {
        dataStorage.save();
    }

    /**
     * A failure comes back as one literal line holding the exception message; Minecraft also shows
     * where in the command parsing failed.
     */
    public int performCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
            return 0;
        }
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Scoreboard m_129896_() {
        return getScoreboard();
    }

    public int getTickCount() {
        return tickCount;
    }

    public int m_129921_() {
        return getTickCount();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public PlayerList m_6846_() {
        return getPlayerList();
    }
}

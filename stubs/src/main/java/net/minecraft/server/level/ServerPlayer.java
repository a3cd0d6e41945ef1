// Stand-in for Minecraft 1.20.1's ServerPlayer (Minecraft is not served here): keeps the chat lines and particles it received.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();
    public final List<Vec3> particles = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public ServerLevel m_284548_() {
        return serverLevel();
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
    }

    public void m_213846_(Component message) {
        sendSystemMessage(message);
    }

    /**
     * Only swaps the level and position; Minecraft also moves the player between worlds and
     * updates the client.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
    }
}

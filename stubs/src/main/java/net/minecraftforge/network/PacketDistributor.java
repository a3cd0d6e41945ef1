// Stand-in for Forge 47's PacketDistributor (Forge is not served here): the one client in this JVM gets every packet,
// so a target holds nothing.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget noArg() {
        return new PacketTarget();
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget();
    }

    public record PacketTarget() {
    }
}

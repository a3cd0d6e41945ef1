// Stand-in for Forge 47's PacketDistributor (Forge is not served here).
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget noArg() {
        return new PacketTarget(this, () -> null);
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(this, target);
    }

    public record PacketTarget(PacketDistributor<?> distributor, Supplier<?> target) {
    }
}

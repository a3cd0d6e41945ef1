// Stand-in for Minecraft 1.20.1's InteractionResult (Minecraft is not served here).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS
}

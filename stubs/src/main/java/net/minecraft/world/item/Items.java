// Stand-in for Minecraft 1.20.1's Items (Minecraft is not served here).
package net.minecraft.world.item;

public final class Items {
    public static final Item f_42585_ = new Item();

    private Items() {
    }
}

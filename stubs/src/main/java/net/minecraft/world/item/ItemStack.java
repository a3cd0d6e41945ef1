// Stand-in for Minecraft 1.20.1's ItemStack (Minecraft is not served here).
package net.minecraft.world.item;

public record ItemStack(Item item) {
    public boolean m_150930_(Item other) {
        return item == other;
    }
}

// Stand-in for Minecraft 1.20.1's Item (Minecraft is not served here).
package net.minecraft.world.item;

public class Item {
}

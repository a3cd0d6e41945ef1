// Stand-in for Minecraft 1.20.1's ChatFormatting (Minecraft is not served here).
package net.minecraft;

public enum ChatFormatting {
    BLUE,
    RED
}

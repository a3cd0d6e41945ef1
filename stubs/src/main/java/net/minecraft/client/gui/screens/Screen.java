// Stand-in for Minecraft 1.20.1's Screen (a renderer is not rebuilt here).
package net.minecraft.client.gui.screens;

public class Screen {
}

// Stand-in for Minecraft 1.20.1's RenderType (a renderer is not rebuilt here).
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LINES = new RenderType();

    private RenderType() {
    }

    public static RenderType m_110504_() {
        return LINES;
    }
}

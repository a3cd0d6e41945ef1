// Stand-in for Minecraft 1.20.1's RenderType (a renderer is not rebuilt here): lines, and the text type that Font
// draws through, whose vertex format has no normals.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType LINES = new RenderType(true);
    public static final RenderType TEXT = new RenderType(false);

    final boolean normals;

    private RenderType(boolean normals) {
        this.normals = normals;
    }

    public static RenderType m_110504_() {
        return LINES;
    }
}

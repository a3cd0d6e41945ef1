// Stand-in for Minecraft 1.20.1's LightTexture (a renderer is not rebuilt here).
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int f_94201_ = 15728880;

    private LightTexture() {
    }
}

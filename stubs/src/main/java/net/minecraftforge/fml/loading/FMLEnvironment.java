// Stand-in for Forge 47's FMLEnvironment (Forge is not served here): the host sets the dist it runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * This is a mutable field that the host may set, while Forge's is final and set by the loader.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}

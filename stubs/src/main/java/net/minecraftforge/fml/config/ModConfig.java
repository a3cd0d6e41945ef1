// Stand-in for Forge 47's ModConfig (Forge is not served here).
package net.minecraftforge.fml.config;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        COMMON,
        SERVER
    }
}

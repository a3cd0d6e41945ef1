// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (a renderer is not rebuilt here): the camera faces ahead.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public Quaternionf m_253208_() {
        return new Quaternionf();
    }
}

// Stand-in for Minecraft 1.20.1's LevelRenderer (a renderer is not rebuilt here): remembers each line box drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class LevelRenderer {
    public record Box(AABB box, float red, float green, float blue, float alpha) {
    }

    public static final List<Box> boxes = new ArrayList<>();

    private LevelRenderer() {
    }

    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        boxes.add(new Box(box, red, green, blue, alpha));
    }
}

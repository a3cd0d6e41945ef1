// Stand-in for Minecraft 1.20.1's MultiBufferSource (a renderer is not rebuilt here): buffers that draw nothing.
// As in the game, a BufferSource has one shared builder: asking for another type ends the batch being built and
// starts the builder anew for that type, so a consumer kept from before now builds the other type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private RenderType building;
        private final VertexConsumer builder = new VertexConsumer() {
            @Override
            public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
                if (building == null || !building.normals) {
                    throw new IllegalStateException("Not filled all elements of the vertex");
                }
                return this;
            }
        };

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            building = type;
            return builder;
        }

        public void m_109912_(RenderType type) {
            if (building == type) {
                building = null;
            }
        }
    }
}

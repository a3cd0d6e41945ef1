// Stand-in for Xaero's World Map (not served here): keeps the element renderers and runs them for a map frame.
package xaero.map.element;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import xaero.map.element.render.ElementRenderInfo;
import xaero.map.element.render.ElementRenderer;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

public class MapElementRenderHandler {
    private final List<ElementRenderer<?, ?, ?>> renderers = new ArrayList<>();

    public void add(ElementRenderer<?, ?, ?> renderer) {
        renderers.add(renderer);
    }

    public void render(ElementRenderInfo info, GuiGraphics graphics) {
        for (ElementRenderer<?, ?, ?> renderer : renderers) {
            renderer.render(info, graphics, new MultiBufferSource.BufferSource(), new MultiTextureRenderTypeRendererProvider());
        }
    }
}

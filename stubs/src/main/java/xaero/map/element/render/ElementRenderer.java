// Stand-in for Xaero's World Map (not served here): draws the provider's elements on the world map.
package xaero.map.element.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

public abstract class ElementRenderer<E, C, R extends ElementRenderer<E, C, R>> {
    protected final C context;
    protected final ElementRenderProvider<E, C> provider;
    protected final ElementReader<E, C, R> reader;

    protected ElementRenderer(C context, ElementRenderProvider<E, C> provider, ElementReader<E, C, R> reader) {
        this.context = context;
        this.provider = provider;
        this.reader = reader;
    }

    public void preRender(ElementRenderInfo info, MultiBufferSource.BufferSource buffers,
            MultiTextureRenderTypeRendererProvider textureRenderers, boolean highlight) {
    }

    public void postRender(ElementRenderInfo info, MultiBufferSource.BufferSource buffers,
            MultiTextureRenderTypeRendererProvider textureRenderers, boolean highlight) {
    }

    public abstract boolean shouldRender(ElementRenderLocation location, boolean fullscreenMap);

    public abstract void renderElementShadow(E element, boolean highlighted, float optionalDepth, double renderX, double renderZ,
            ElementRenderInfo info, GuiGraphics guiGraphics, MultiBufferSource.BufferSource buffers,
            MultiTextureRenderTypeRendererProvider textureRenderers);

    public abstract boolean renderElement(E element, boolean highlighted, double optionalDepth, float brightness, double renderX,
            double renderZ, ElementRenderInfo info, GuiGraphics guiGraphics, MultiBufferSource.BufferSource buffers,
            MultiTextureRenderTypeRendererProvider textureRenderers);

    /** Draws one world map frame; the map's origin is at world 0, 0. */
    public void render(ElementRenderInfo info, GuiGraphics guiGraphics, MultiBufferSource.BufferSource buffers,
            MultiTextureRenderTypeRendererProvider textureRenderers) {
        ElementRenderLocation location = ElementRenderLocation.WORLD_MAP;
        if (!shouldRender(location, true)) {
            return;
        }
        preRender(info, buffers, textureRenderers, false);
        provider.begin(location, context);
        while (provider.hasNext(location, context)) {
            E element = provider.getNext(location, context);
            if (!reader.isHidden(element, context)) {
                renderElement(element, false, 1.0D, 1.0F, reader.getRenderX(element, context, 1.0F) * info.scale,
                        reader.getRenderZ(element, context, 1.0F) * info.scale, info, guiGraphics, buffers, textureRenderers);
            }
        }
        provider.end(location, context);
        postRender(info, buffers, textureRenderers, false);
    }
}

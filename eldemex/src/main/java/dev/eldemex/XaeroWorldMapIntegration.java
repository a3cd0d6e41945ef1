/*
 * Draws capture-point zones as translucent, outlined rectangles on Xaero's World Map. sync stores
 * the latest snapshot in one shared MapContext. Once the world map reports loaded with a render
 * handler, sync registers a single ZoneRenderer. On each render pass, preRender rebuilds the
 * context's zone list for the map's dimension and its scale. ZoneProvider then walks that list by
 * index, ZoneReader supplies each zone's centre and box from the same scale, and ZoneRenderer
 * fills, outlines and labels the rectangle.
 */
package dev.eldemex;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import xaero.map.WorldMap;
import xaero.map.element.render.ElementReader;
import xaero.map.element.render.ElementRenderInfo;
import xaero.map.element.render.ElementRenderLocation;
import xaero.map.element.render.ElementRenderProvider;
import xaero.map.element.render.ElementRenderer;
import xaero.map.graphics.renderer.multitexture.MultiTextureRenderTypeRendererProvider;

public final class XaeroWorldMapIntegration {

    /**
     * These three are declared before RENDERER because static initialisers run in textual order
     * and ZoneRenderer's constructor passes them to super; reordering would hand it nulls.
     */
    private static final MapContext CONTEXT = new MapContext();
    private static final ZoneProvider PROVIDER = new ZoneProvider();
    private static final ZoneReader READER = new ZoneReader();
    private static final ZoneRenderer RENDERER = new ZoneRenderer();
    /**
     * Set once registration succeeds; while the world map is not ready, every later sync retries.
     */
    private static boolean registered;

    private XaeroWorldMapIntegration() {
    }

    public static void sync(CaptureNetwork.ClientSnapshot snapshot) {
        CONTEXT.snapshot = snapshot;
        if (!registered && WorldMap.loaded && WorldMap.mapElementRenderHandler != null) {
            WorldMap.mapElementRenderHandler.add(RENDERER);
            registered = true;
        }
    }

    /**
     * Bounds are inclusive block coordinates, so centre and size add one: blocks 0..9 give width
     * 10 and centre 5.0, the outer edge midpoint.
     */
    private record Zone(String name, String dimension, int minX, int minZ, int maxX, int maxZ, int rgb, int argb) {
        double centerX() {
            return (minX + maxX + 1.0D) / 2.0D;
        }

        double centerZ() {
            return (minZ + maxZ + 1.0D) / 2.0D;
        }

        double width() {
            return maxX - minX + 1.0D;
        }

        double depth() {
            return maxZ - minZ + 1.0D;
        }
    }

    private static final class MapContext {
        /**
         * Written by sync and read in prepare; the initial empty snapshot makes a render before
         * the first sync draw nothing.
         */
        private volatile CaptureNetwork.ClientSnapshot snapshot = new CaptureNetwork.ClientSnapshot(0, "", 0, "", List.of());
        private List<Zone> zones = List.of();
        private int index;
        private double mapScale = 1.0D;

        private void prepare(ElementRenderInfo info) {
            // Converts block sizes into render units; the divisor is clamped to avoid dividing by
            // zero. For example, scale 2 with dimension scale 0.5 gives 4.
            mapScale = info.scale / Math.max(0.0001D, info.renderEntityDimensionScale);

            String dimension = info.mapDimension.m_135782_().toString();
            zones = snapshot.points().stream()
                    .filter(point -> point.dimension().equals(dimension))
                    .map(point -> {
                        // Unlike the tactical-map markers, blocked points keep their owner colour
                        // here. The fill colour ORs alpha 0x36 onto the RGB for translucency.
                        boolean gray = point.gray() || point.owner() == 0;
                        int rgb = gray ? 0xB0B0B0 : point.owner() == 1 ? 0x4080FF : 0xFF4040;
                        return new Zone(point.name(), point.dimension(), point.minX(), point.minZ(), point.maxX(), point.maxZ(), rgb, 0x36000000 | rgb);
                    })
                    .toList();
        }
    }

    private static final class ZoneProvider extends ElementRenderProvider<Zone, MapContext> {
        @Override
        public void begin(ElementRenderLocation location, MapContext context) {
            // Resets the cursor so each pass walks the zone list from the start.
            context.index = 0;
        }

        @Override
        public boolean hasNext(ElementRenderLocation location, MapContext context) {
            // Only the world-map location yields elements; other locations see an empty sequence.
            return location == ElementRenderLocation.WORLD_MAP && context.index < context.zones.size();
        }

        @Override
        public Zone getNext(ElementRenderLocation location, MapContext context) {
            // Returns the current zone and advances, relying on hasNext having been checked.
            return context.zones.get(context.index++);
        }

        @Override
        public void end(ElementRenderLocation location, MapContext context) {
        }
    }

    private static final class ZoneReader extends ElementReader<Zone, MapContext, ZoneRenderer> {
        @Override
        public boolean isHidden(Zone element, MapContext context) {
            return false;
        }

        @Override
        public double getRenderX(Zone element, MapContext context, float partialTicks) {
            return element.centerX();
        }

        @Override
        public double getRenderZ(Zone element, MapContext context, float partialTicks) {
            return element.centerZ();
        }

        @Override
        public int getInteractionBoxLeft(Zone element, MapContext context, float partialTicks) {
            // The box is symmetric about the zone centre and is padded two units beyond half the
            // scaled size.
            return -halfWidth(element, context);
        }

        @Override
        public int getInteractionBoxRight(Zone element, MapContext context, float partialTicks) {
            return halfWidth(element, context);
        }

        @Override
        public int getInteractionBoxTop(Zone element, MapContext context, float partialTicks) {
            return -halfDepth(element, context);
        }

        @Override
        public int getInteractionBoxBottom(Zone element, MapContext context, float partialTicks) {
            return halfDepth(element, context);
        }

        @Override
        public int getRenderBoxLeft(Zone element, MapContext context, float partialTicks) {
            // The render box reuses the interaction box on every side.
            return getInteractionBoxLeft(element, context, partialTicks);
        }

        @Override
        public int getRenderBoxRight(Zone element, MapContext context, float partialTicks) {
            return getInteractionBoxRight(element, context, partialTicks);
        }

        @Override
        public int getRenderBoxTop(Zone element, MapContext context, float partialTicks) {
            return getInteractionBoxTop(element, context, partialTicks);
        }

        @Override
        public int getRenderBoxBottom(Zone element, MapContext context, float partialTicks) {
            return getInteractionBoxBottom(element, context, partialTicks);
        }

        public boolean shouldScaleBoxWithOptionalScale() {
            return false;
        }

        @Override
        public int getLeftSideLength(Zone element, Minecraft minecraft) {
            return 0;
        }

        @Override
        public String getMenuName(Zone element) {
            return element.name();
        }

        @Override
        public String getFilterName(Zone element) {
            return element.name();
        }

        @Override
        public int getMenuTextFillLeftPadding(Zone element) {
            return 0;
        }

        @Override
        public int getRightClickTitleBackgroundColor(Zone element) {
            // OR sets full alpha and the 0x20 bit of each channel: 0x4080FF becomes 0xFF60A0FF.
            return 0xFF202020 | element.rgb();
        }

        private static int halfWidth(Zone element, MapContext context) {
            // For example, width 10 at mapScale 0.5 gives ceil(2.5) = 3, plus 2 padding = 5.
            return (int) Math.ceil(element.width() * context.mapScale / 2.0D) + 2;
        }

        private static int halfDepth(Zone element, MapContext context) {
            return (int) Math.ceil(element.depth() * context.mapScale / 2.0D) + 2;
        }
    }

    private static final class ZoneRenderer extends ElementRenderer<Zone, MapContext, ZoneRenderer> {
        private ZoneRenderer() {
            super(CONTEXT, PROVIDER, READER);
        }

        public void preRender(ElementRenderInfo info,
                MultiBufferSource.BufferSource buffers,
                MultiTextureRenderTypeRendererProvider textureRenderers,
                boolean highlight) {
            // Rebuilding here makes each pass reflect the newest snapshot and the dimension being
            // shown.
            CONTEXT.prepare(info);
        }

        public void postRender(ElementRenderInfo info,
                MultiBufferSource.BufferSource buffers,
                MultiTextureRenderTypeRendererProvider textureRenderers,
                boolean highlight) {
        }

        @Override
        public void renderElementShadow(Zone element,
                boolean highlighted,
                float optionalDepth,
                double renderX,
                double renderZ,
                ElementRenderInfo info,
                GuiGraphics guiGraphics,
                MultiBufferSource.BufferSource buffers,
                MultiTextureRenderTypeRendererProvider textureRenderers) {
        }

        @Override
        public boolean renderElement(Zone element,
                boolean highlighted,
                double optionalDepth,
                float brightness,
                double renderX,
                double renderZ,
                ElementRenderInfo info,
                GuiGraphics guiGraphics,
                MultiBufferSource.BufferSource buffers,
                MultiTextureRenderTypeRendererProvider textureRenderers) {
            // Same half sizes as the reader but without the padding.
            int halfWidth = (int) Math.ceil(element.width() * CONTEXT.mapScale / 2.0D);
            int halfDepth = (int) Math.ceil(element.depth() * CONTEXT.mapScale / 2.0D);
            // When either half size is under 2, two fixed small fills in the opaque zone colour
            // replace the rectangle.
            if (halfWidth < 2 || halfDepth < 2) {
                guiGraphics.m_280509_(-3, -3, 4, 4, 0xFF000000 | element.rgb());
                guiGraphics.m_280509_(-2, -2, 3, 3, 0xFF000000 | element.rgb());
                return false;
            }

            // Floor and ceil widen the box outward to whole units around the centre.
            int left = (int) Math.floor(renderX - halfWidth);
            int right = (int) Math.ceil(renderX + halfWidth);
            int top = (int) Math.floor(renderZ - halfDepth);
            int bottom = (int) Math.ceil(renderZ + halfDepth);
            // Border thickness is optionalDepth rounded up and clamped to 1..3: 0.2 gives 1, 5.0
            // gives 3.
            int thickness = Math.max(1, Math.min(3, (int) Math.ceil(optionalDepth)));

            // Translucent fill first, then four opaque strips along the edges, drawn over it.
            guiGraphics.m_280509_(left, top, right, bottom, element.argb());
            guiGraphics.m_280509_(left, top, right, top + thickness, 0xFF000000 | element.rgb());
            guiGraphics.m_280509_(left, bottom - thickness, right, bottom, 0xFF000000 | element.rgb());
            guiGraphics.m_280509_(left, top, left + thickness, bottom, 0xFF000000 | element.rgb());
            guiGraphics.m_280509_(right - thickness, top, right, bottom, 0xFF000000 | element.rgb());
            // The name is drawn in white at the left edge, 10 units above the top.
            guiGraphics.m_280056_(Minecraft.m_91087_().f_91062_, element.name(), left, top - 10, 0xFFFFFFFF, true);
            return false;
        }

        public boolean shouldRender(ElementRenderLocation location, boolean fullscreenMap) {
            return location == ElementRenderLocation.WORLD_MAP;
        }

        public int getOrder() {
            return 250;
        }
    }
}

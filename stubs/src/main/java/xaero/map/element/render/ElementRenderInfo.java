// Stand-in for Xaero's World Map (not served here): what a map frame shows.
package xaero.map.element.render;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ElementRenderInfo {
    public final ResourceKey<Level> mapDimension;
    public final double scale;
    public final double renderEntityDimensionScale;

    public ElementRenderInfo(ResourceKey<Level> mapDimension, double scale, double renderEntityDimensionScale) {
        this.mapDimension = mapDimension;
        this.scale = scale;
        this.renderEntityDimensionScale = renderEntityDimensionScale;
    }
}

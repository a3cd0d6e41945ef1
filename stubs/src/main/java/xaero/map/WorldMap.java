// Stand-in for Xaero's World Map (not served here): whether it loaded, and its map element renderers.
package xaero.map;

import xaero.map.element.MapElementRenderHandler;

public final class WorldMap {
    public static boolean loaded;
    public static MapElementRenderHandler mapElementRenderHandler;

    private WorldMap() {
    }
}

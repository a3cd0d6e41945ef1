// Stand-in for Xaero's World Map (not served here).
package xaero.map.element.render;

public enum ElementRenderLocation {
    WORLD_MAP
}

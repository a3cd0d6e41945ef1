// Stand-in for Xaero's World Map (not served here): its texture renderers, unused by a stand-in renderer.
package xaero.map.graphics.renderer.multitexture;

public class MultiTextureRenderTypeRendererProvider {
}

// Stand-in for Minecraft 1.20.1's Font (a renderer is not rebuilt here): every character is 6 pixels wide, and
// strings drawn in the world are remembered, drawn through the buffers' text type.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

public class Font {
    public final List<GuiGraphics.Text> drawn = new ArrayList<>();

    public enum DisplayMode {
        SEE_THROUGH
    }

    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
            DisplayMode mode, int background, int packedLight) {
        buffers.m_6299_(RenderType.TEXT);
        drawn.add(new GuiGraphics.Text(text, x, y, color));
        return (int) x + m_92895_(text);
    }
}

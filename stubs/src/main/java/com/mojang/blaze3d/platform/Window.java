// Stand-in for Minecraft 1.20.1's Window (a renderer is not rebuilt here): only its GUI-scaled size.
package com.mojang.blaze3d.platform;

public record Window(int m_85445_, int m_85446_) {
}

// Stand-in for Minecraft 1.20.1's PlayerTeam (Minecraft is not served here).
package net.minecraft.world.scores;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    /**
     * Null until set here; Minecraft's teams start with RESET.
     */
    private ChatFormatting color;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String m_5758_() {
        return getName();
    }

    public ChatFormatting getColor() {
        return color;
    }

    public void setColor(ChatFormatting color) {
        this.color = color;
    }
}

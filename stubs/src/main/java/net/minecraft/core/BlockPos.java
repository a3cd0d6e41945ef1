// Stand-in for Minecraft 1.20.1's BlockPos (Minecraft is not served here).
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos m_7949_() {
        return this;
    }
}

// Stand-in for Minecraft 1.20.1's Vec3i (Minecraft is not served here).
package net.minecraft.core;

public class Vec3i {
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int m_123341_() {
        return getX();
    }

    public int m_123342_() {
        return getY();
    }

    public int m_123343_() {
        return getZ();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Vec3i pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    /**
     * Gives "[x, y, z]"; Minecraft's Vec3i prints through Guava's toStringHelper, as Vec3i{x=1,
     * y=2, z=3}.
     */
    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}

// Stand-in for Minecraft 1.20.1's Vec3 (Minecraft is not served here).
package net.minecraft.world.phys;

/**
 * Lacks equals and hashCode, so equal coordinates still compare unequal; Minecraft's Vec3 compares
 * components.
 */
public class Vec3 {
    public final double x;
    public final double y;
    public final double z;
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = f_82479_ = x;
        this.y = f_82480_ = y;
        this.z = f_82481_ = z;
    }

    public double distanceToSqr(Vec3 other) {
        double dx = other.x - x;
        double dy = other.y - y;
        double dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_82557_(Vec3 other) {
        return distanceToSqr(other);
    }

    public double distanceTo(Vec3 other) {
        return Math.sqrt(distanceToSqr(other));
    }
}

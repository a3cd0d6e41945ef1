// Stand-in for Minecraft 1.20.1's NBT Tag (Minecraft is not served here).
package net.minecraft.nbt;

import java.util.UUID;

public interface Tag {
    byte getId();

    /** The NBT type id a value is stored under: 1 byte (boolean), 3 int, 8 string, 9 list, 10 compound, 11 int array (UUID). */
    static byte idOf(Object value) {
        if (value instanceof Tag tag) {
            return tag.getId();
        }
        return value instanceof Boolean ? 1 : value instanceof Integer ? 3 : value instanceof String ? 8 : value instanceof UUID ? (byte) 11 : 0;
    }
}

/*
 * Mixin accessor reading three fields of the targeted tactical map screen under their literal
 * names, since remapping is off: a loaded flag, the markers, and a UUID-to-UUID-set connection
 * map.
 */
package dev.eldemex.compat;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "com.atsuishio.superbwarfare.client.screens.TacticalMapScreen")
public interface SbwTacticalMapScreenAccessor {
    @Accessor(value = "markersLoaded", remap = false)
    boolean eldemex$areMarkersLoaded();

    @Accessor(value = "markers", remap = false)
    List<Object> eldemex$getMarkers();

    @Accessor(value = "connections", remap = false)
    Map<UUID, Set<UUID>> eldemex$getConnections();
}

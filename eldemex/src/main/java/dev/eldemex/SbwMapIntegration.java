/*
 * Mirrors capture points from a CaptureNetwork snapshot into the SuperbWarfare tactical map's
 * marker list, but only while that map screen is open and its markers are loaded. It looks up the
 * map's marker class and persistence singleton by reflection through the screen's class loader. It
 * reads and edits the live marker list and connections through the mixin accessor. For each point
 * in the current dimension it creates or updates a marker keyed by a UUID derived from the point's
 * name, saving it when anything changed. It then removes and deletes prefixed markers whose point
 * is gone. Reflection failures are logged once and otherwise ignored.
 */
package dev.eldemex;

import com.mojang.logging.LogUtils;

import dev.eldemex.compat.SbwTacticalMapScreenAccessor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

public final class SbwMapIntegration {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Resolved once at class initialisation; the prefix both labels created markers and identifies
     * them in the cleanup pass, so any marker whose name starts with it is treated as owned here.
     */
    private static final String MARKER_PREFIX = Component.m_237115_("map.eldemex.marker_prefix").getString();
    private static final int GRAY_COLOR = 7;
    private static final int BLUE_COLOR = 11;
    private static final int RED_COLOR = 14;
    /**
     * Set on the first warning and never reset, so each warning is logged at most once while the
     * class is loaded.
     */
    private static boolean warnedAboutMixin;
    private static boolean warnedAboutApi;

    private SbwMapIntegration() {
    }

    public static void sync(CaptureNetwork.ClientSnapshot snapshot) {
        if (!ModList.get().isLoaded("superbwarfare")) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        Object screen = minecraft.f_91080_;
        // The screen is matched by class name, so this check needs no SuperbWarfare class to be
        // loadable.
        if (screen == null || !screen.getClass().getName()
                .equals("com.atsuishio.superbwarfare.client.screens.TacticalMapScreen")) {
            return;
        }
        if (!(screen instanceof SbwTacticalMapScreenAccessor accessor)) {
            if (!warnedAboutMixin) {
                warnedAboutMixin = true;
                LOGGER.warn("SuperbWarfare tactical map was found, but the Capture Points map accessor was not applied.");
            }
            return;
        }
        // Until the accessor reports markers loaded, nothing is added, saved or deleted.
        if (!accessor.eldemex$areMarkersLoaded()) {
            return;
        }

        try {
            // Classes are resolved through the screen's own loader and without running their
            // static initialisers.
            ClassLoader loader = screen.getClass().getClassLoader();
            Class<?> markerClass = Class.forName("com.atsuishio.superbwarfare.client.map.context.MapMarker", false, loader);
            java.lang.reflect.Constructor<?> constructor = markerClass.getConstructor(
                    UUID.class, String.class, int.class, int.class, int.class, int.class);
            java.lang.reflect.Method getId = markerClass.getMethod("getId");
            java.lang.reflect.Method getName = markerClass.getMethod("getName");
            java.lang.reflect.Method getX = markerClass.getMethod("getX");
            java.lang.reflect.Method getY = markerClass.getMethod("getY");
            java.lang.reflect.Method getZ = markerClass.getMethod("getZ");
            java.lang.reflect.Method getColorIndex = markerClass.getMethod("getColorIndex");
            java.lang.reflect.Method setX = markerClass.getMethod("setX", int.class);
            java.lang.reflect.Method setY = markerClass.getMethod("setY", int.class);
            java.lang.reflect.Method setZ = markerClass.getMethod("setZ", int.class);
            java.lang.reflect.Method setColorIndex = markerClass.getMethod("setColorIndex", int.class);

            Class<?> persistenceClass = Class.forName(
                    "com.atsuishio.superbwarfare.client.map.context.MarkerPersistence", false, loader);
            // Persistence is the object in the static INSTANCE field; saveMarker and
            // deleteMarkerFile are looked up on its runtime class.
            java.lang.reflect.Field instanceField = persistenceClass.getField("INSTANCE");
            Object persistence = instanceField.get(null);
            java.lang.reflect.Method saveMarker = persistence.getClass().getMethod(
                    "saveMarker", Minecraft.class, markerClass, Map.class);
            java.lang.reflect.Method deleteMarkerFile = persistence.getClass().getMethod(
                    "deleteMarkerFile", Minecraft.class, markerClass);

            // Collects the id of every point synced in this call; the cleanup pass keeps a
            // prefixed marker only if its id is here.
            Set<UUID> pointIds = new HashSet<>();
            // Falls back to an empty string when f_91073_ is null.
            String dimension = minecraft.f_91073_ == null ? "" : minecraft.f_91073_.m_46472_().m_135782_().toString();
            for (CaptureNetwork.PointSnapshot point : snapshot.points()) {
                if (!point.dimension().equals(dimension)) {
                    continue;
                }
                String markerName = MARKER_PREFIX + point.name();
                // A name-based UUID from "eldemex:<dimension>:<name>" gives the same point the
                // same marker id on every sync; two points with equal dimension and name share one
                // id.
                UUID id = UUID.nameUUIDFromBytes(("eldemex:" + point.dimension() + ":" + point.name())
                        .getBytes(StandardCharsets.UTF_8));
                pointIds.add(id);
                // Integer midpoint of the bounds, truncated toward zero: minX 10, maxX 15 gives
                // 12; minX -15, maxX -10 gives -12.
                int x = (point.minX() + point.maxX()) / 2;
                int y = (point.minY() + point.maxY()) / 2;
                int z = (point.minZ() + point.maxZ()) / 2;
                // Gray index when the point is gray, blocked or unowned (owner 0); owner 1 gets
                // the blue index, any other owner the red one.
                int color = point.gray() || point.blocked() || point.owner() == 0
                        ? GRAY_COLOR
                        : point.owner() == 1 ? BLUE_COLOR : RED_COLOR;

                Object marker = null;
                // Linear search of the live list per point, comparing ids through the reflective
                // getId.
                for (Object candidate : accessor.eldemex$getMarkers()) {
                    if (id.equals(getId.invoke(candidate))) {
                        marker = candidate;
                        break;
                    }
                }

                boolean changed = false;
                // A new marker is appended to the live list; an existing one has only differing
                // fields set, so an unchanged marker is not saved again.
                if (marker == null) {
                    marker = constructor.newInstance(id, markerName, x, y, z, color);
                    accessor.eldemex$getMarkers().add(marker);
                    changed = true;
                } else {
                    if ((int) getX.invoke(marker) != x) {
                        setX.invoke(marker, x);
                        changed = true;
                    }
                    if ((int) getY.invoke(marker) != y) {
                        setY.invoke(marker, y);
                        changed = true;
                    }
                    if ((int) getZ.invoke(marker) != z) {
                        setZ.invoke(marker, z);
                        changed = true;
                    }
                    if ((int) getColorIndex.invoke(marker) != color) {
                        setColorIndex.invoke(marker, color);
                        changed = true;
                    }
                }
                if (changed) {
                    // The screen's connections map is passed along with the marker being saved.
                    saveMarker.invoke(persistence, minecraft, marker, accessor.eldemex$getConnections());
                }
            }

            // Iterates a copy because the loop removes from the live list.
            for (Object marker : new ArrayList<>(accessor.eldemex$getMarkers())) {
                // Prefixed markers of points in other dimensions are also missing from pointIds,
                // so they are removed and their files deleted.
                if (!((String) getName.invoke(marker)).startsWith(MARKER_PREFIX)
                        || pointIds.contains(getId.invoke(marker))) {
                    continue;
                }
                accessor.eldemex$getMarkers().remove(marker);
                deleteMarkerFile.invoke(persistence, minecraft, marker);
            }
        } catch (ReflectiveOperationException | LinkageError exception) {
            if (!warnedAboutApi) {
                warnedAboutApi = true;
                LOGGER.warn("Could not sync Capture Points markers with the installed SuperbWarfare map API.", exception);
            }
        }
    }
}

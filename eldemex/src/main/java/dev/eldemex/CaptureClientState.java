/*
 * Keeps the latest server snapshot in a volatile field, which accept replaces in a single write,
 * so renderers always read one whole snapshot. Until an update arrives, it holds zero scores,
 * placeholder team names and no points. Each update is also passed to the map integrations whose
 * mods are loaded.
 */
package dev.eldemex;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/** Latest state received from the server. */
public final class CaptureClientState {
    private static volatile CaptureNetwork.ClientSnapshot snapshot =
            new CaptureNetwork.ClientSnapshot(0, "Team 1", 0, "Team 2", List.of());

    private CaptureClientState() {
    }

    public static CaptureNetwork.ClientSnapshot getSnapshot() {
        return snapshot;
    }

    public static void accept(CaptureNetwork.ClientSnapshot update) {
        snapshot = update;
        if (ModList.get().isLoaded("xaeroworldmap")) {
            try {
                XaeroWorldMapIntegration.sync(update);
            } catch (LinkageError ignored) {
                // Xaero's optional API is unavailable at an unsupported version.
            }
        }
        // This integration call has no LinkageError guard, unlike the Xaero call above.
        if (ModList.get().isLoaded("superbwarfare")) {
            SbwMapIntegration.sync(update);
        }
    }

    public static ResourceLocation dimension() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Null while no level is loaded.
        return minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_46472_().m_135782_();
    }
}

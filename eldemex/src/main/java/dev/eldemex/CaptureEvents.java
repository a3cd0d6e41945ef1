/*
 * Connects Forge server events to the capture-point state held in CapturePointData. On each server
 * tick it advances the capture logic, redraws staged-selection previews every 4 ticks and pushes
 * state to clients every 10 ticks; a player who logs in is synced at once. During a running match
 * a player's death costs their configured team points. Holding a blaze rod turns block clicks into
 * post selection: a left click sets post 1 and a right click sets post 2.
 */
package dev.eldemex;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CaptureEvents {
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        CapturePointData data = CapturePointData.get(event.getServer());
        data.tick(event.getServer());
        // Previews are redrawn on every fourth tick, e.g. ticks 0, 4 and 8. Players who are not
        // online, or who stand in a different dimension from their selection, are skipped.
        if (event.getServer().m_129921_() % 4 == 0) {
            for (Map.Entry<UUID, CapturePointData.Selection> entry : data.getStagedSelections().entrySet()) {
                ServerPlayer player = event.getServer().m_6846_().m_11259_(entry.getKey());
                if (player != null && entry.getValue().dimension().equals(player.m_284548_().m_46472_().m_135782_().toString())) {
                    CaptureCommands.showPreview(player, entry.getValue(), event.getServer().m_129921_());
                }
            }
        }
        // Clients are synced every 10 ticks, separately from the preview cadence.
        if (event.getServer().m_129921_() % 10 == 0) {
            CaptureNetwork.sync(event.getServer());
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sends the current state right away, so a joining player doesn't wait for the next
            // 10-tick sync.
            CaptureNetwork.sync(player);
        }
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        CaptureConfig.ensureTeams(event.getServer());
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_20194_() == null) {
            return;
        }

        CapturePointData data = CapturePointData.get(player.m_20194_());
        // There is no penalty outside a match or when the config turns it off.
        if (!data.isMatchRunning() || !CaptureConfig.isDeathPenaltyEnabled()) {
            return;
        }

        PlayerTeam team = player.m_20194_().m_129896_().m_83500_(player.m_6302_());
        if (team == null) {
            return;
        }

        // Teams other than the two configured ones map to 0 and cost nothing.
        int teamNumber = data.getTeamNumber(team.m_5758_());
        if (teamNumber == 0) {
            return;
        }

        data.deductPoints(player.m_20194_(), teamNumber, CaptureConfig.getDeathPenaltyAmount());
    }

    @SubscribeEvent
    public void onBlazeRodLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        handleBlazeRodSelection(event, 1, event.getPos());
    }

    @SubscribeEvent
    public void onBlazeRodRightClick(PlayerInteractEvent.RightClickBlock event) {
        handleBlazeRodSelection(event, 2, event.getPos());
    }

    private void handleBlazeRodSelection(PlayerInteractEvent event, int postNumber, BlockPos pos) {
        // Only clicks made while holding a blaze rod count, and only when the feature is enabled.
        if (!CaptureConfig.isBlazeRodSelectionEnabled() || !event.getItemStack().m_150930_(Items.f_42585_)) {
            return;
        }

        // Cancels on both sides before the side check, so the click never breaks or uses the
        // block. The steps after it run only for a server player.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!CaptureCommands.isValidPosition(pos, player)) {
            player.m_213846_(Component.m_237115_("commands.eldemex.invalid_position"));
            return;
        }

        CapturePointData data = CapturePointData.get(player.m_20194_());
        // Read before the update. Setting a post fails only for post 2, so if post 1 already
        // existed the failure means a dimension mismatch; otherwise post 1 is missing.
        boolean firstPostExisted = data.hasPlayerPostOne(player.m_20148_());
        if (!data.setPlayerPost(player.m_20148_(), postNumber, pos, player.m_284548_())) {
            String key = firstPostExisted
                    ? "commands.eldemex.same_dimension"
                    : "commands.eldemex.first_post_required";
            player.m_213846_(Component.m_237115_(key));
            return;
        }

        player.m_213846_(Component.m_237110_("commands.eldemex.blaze_rod_post_saved", postNumber));
        CapturePointData.Selection selection = data.getStagedSelection(player.m_20148_());
        // A staged selection gets a preview. With no staged selection the player was editing an
        // existing point, and clients learn of that change through a full sync.
        if (selection != null) {
            CaptureCommands.showPreview(player, selection);
            if (selection.first() != null && selection.second() != null) {
                player.m_213846_(Component.m_237115_("commands.eldemex.preview_ready"));
            }
        } else {
            CaptureNetwork.sync(player.m_20194_());
        }
    }
}

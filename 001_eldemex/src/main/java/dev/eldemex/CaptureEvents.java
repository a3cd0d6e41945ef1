/*
 * Routes Forge server events into the capture-point game. At the end of each server tick it
 * advances CapturePointData and, every tenth m_129921_() value, pushes a snapshot to all clients.
 * A player who logs in gets their own snapshot straight away, and team names are prepared on
 * server start. During a running match with the penalty on, a dying player's team loses points.
 */
package dev.eldemex;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CaptureEvents {
	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		// Only the END phase is handled, so the data ticks once per server tick instead of twice.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		CapturePointData data = CapturePointData.get(event.getServer());
		data.tick(event.getServer());
		// tick runs on every call, but the broadcast runs only when m_129921_() is a multiple of
		// 10, which keeps network traffic lower than the game-logic rate.
		if (event.getServer().m_129921_() % 10 == 0) {
			CaptureNetwork.sync(event.getServer());
		}
	}

	@SubscribeEvent
	public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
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
		if (!data.isMatchRunning() || !CaptureConfig.isDeathPenaltyEnabled()) {
			return;
		}

		PlayerTeam team = player.m_20194_().m_129896_().m_83500_(player.m_6302_());
		if (team == null) {
			return;
		}
		// A result of 0 means the player's team is neither of the two configured teams, so no
		// penalty applies.
		int teamNumber = data.getTeamNumber(team.m_5758_());
		if (teamNumber == 0) {
			return;
		}
		data.deductPoints(player.m_20194_(), teamNumber, CaptureConfig.getDeathPenaltyAmount());
	}
}

/*
 * Mod entry point: the constructor registers the config and network channel, then subscribes this
 * instance and a CaptureEvents instance to the Forge event bus, and registerCommands adds
 * CaptureCommands when commands are registered.
 */
package dev.eldemex;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(EldeMex.MOD_ID)
public final class EldeMex {
	public static final String MOD_ID = "eldemex";

	public EldeMex() {
		CaptureConfig.register();
		// The channel is registered in the constructor, before any server tick or login event can
		// call sync.
		CaptureNetwork.register();
		MinecraftForge.EVENT_BUS.register(this);
		MinecraftForge.EVENT_BUS.register(new CaptureEvents());
	}

	@SubscribeEvent
	public void registerCommands(RegisterCommandsEvent event) {
		CaptureCommands.register(event.getDispatcher());
	}
}

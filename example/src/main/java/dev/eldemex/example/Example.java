/*
 * Runs a scripted match from the console. It sets the client distribution and a fresh config
 * directory, loads the mod's classes, and starts a server with two players on the teams configured
 * as 1 and 2. Alex then issues a fixed list of /myr commands, and the server ticks until the match
 * stops, with Alex's new chat lines printed as they arrive. Last, it posts a hotbar overlay event
 * and prints each HUD string drawn, with its position.
 */
package dev.eldemex.example;

import com.mojang.blaze3d.platform.Window;

import dev.eldemex.CaptureClientEvents;
import dev.eldemex.CaptureConfig;
import dev.eldemex.CapturePointData;
import dev.eldemex.EldeMex;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Plays Forge's part on the stand-in host: loads the mod in single player and runs a short match. */
public final class Example {
    /**
     * Index of the next chat line not yet printed; it persists across printChat calls, so each
     * call prints only the lines added since the last one.
     */
    private static int shown;

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        // A new temporary directory holds no config file, so every run starts without saved
        // settings; both values are set before ModLoader.load runs.
        ModLoadingContext.get().configDir = Files.createTempDirectory("eldemex-config");
        ModLoader.load(EldeMex.class, CaptureClientEvents.class);

        // The saved-data map starts empty and stop() is never called, so no saved data is read in
        // or written back.
        MinecraftServer server = new MinecraftServer(new HashMap<>());
        // start() posts the command registration event, so commands run before it would find
        // nothing registered.
        server.start();
        ServerPlayer blue = new ServerPlayer(server.m_129783_(), "Alex");
        ServerPlayer red = new ServerPlayer(server.m_129783_(), "Sam");
        blue.setPos(10.5D, 64.0D, 10.5D);
        red.setPos(40.5D, 64.0D, 40.5D);
        server.getPlayerList().placeNewPlayer(blue);
        server.getPlayerList().placeNewPlayer(red);
        Scoreboard scoreboard = server.getScoreboard();
        scoreboard.addPlayerToTeam("Alex", scoreboard.getPlayerTeam(CaptureConfig.getTeamName(1)));
        scoreboard.addPlayerToTeam("Sam", scoreboard.getPlayerTeam(CaptureConfig.getTeamName(2)));

        // Alex runs at permission level 2, so hasPermission passes for any level up to 2.
        CommandSourceStack source = new CommandSourceStack(server, blue, 2);
        // Commands run in this order; one that fails reports its error to Alex's chat, and the
        // loop goes on to the next.
        for (String command : List.of("/myr points 3 3", "/myr capture_speed 1", "/myr post 1", "/myr post 2 12 66 12",
                "/myr create Mill", "/myr start")) {
            System.out.println("Alex> " + command);
            server.performCommand(source, command);
            printChat(blue);
        }
        // The 2000-tick cap ends the loop even if the match never stops.
        while (CapturePointData.get(server).isMatchRunning() && server.getTickCount() < 2000) {
            server.tick();
            printChat(blue);
        }
        // Chat from these ten extra ticks is not printed, since printChat is not called here.
        for (int i = 0; i < 10; i++) {
            server.tick();
        }

        // A client level and a player named Alex are set on the shared client instance before the
        // overlay event is posted.
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel(Level.OVERWORLD);
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, "Alex");
        GuiGraphics graphics = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(new Window(320, 240), graphics, VanillaGuiOverlay.HOTBAR.type()));
        // Coordinates are cast to int for printing, which drops any fraction.
        for (GuiGraphics.Text text : graphics.texts) {
            System.out.println("HUD: " + text.text() + " at " + (int) text.x() + "," + (int) text.y());
        }
    }

    private static void printChat(ServerPlayer player) {
        while (shown < player.chat.size()) {
            System.out.println("[tick " + player.getServer().getTickCount() + "] " + player.chat.get(shown++));
        }
    }
}

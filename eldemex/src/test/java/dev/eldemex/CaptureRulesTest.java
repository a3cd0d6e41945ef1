/*
 * Tests the match rules that server ticks drive, plus Blaze Rod corners, selection outlines,
 * saving and client snapshots. startMillMatch puts Mill around Alex's spawn, where Alex (Blue)
 * stands and Sam (Red, at 40 64 40) does not, with capture and recapture of 1 and 2 seconds, that
 * is 20 and 40 ticks; tests move players with moveTo and count ticks against those times.
 */
package dev.eldemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

class CaptureRulesTest extends ModTestBase {
    private CapturePointData.CapturePoint startMillMatch(int pointsOne, int pointsTwo) {
        zone("Mill", 10, 64, 10, 12, 66, 12);
        run(alex, "/myr points " + pointsOne + " " + pointsTwo);
        run(alex, "/myr capture_speed 1");
        run(alex, "/myr recapture_speed 2");
        run(alex, "/myr start");
        return data().getPoint("Mill");
    }

    /**
     * Puts the player at the block centre with x and z equal at height 64; 11 lies inside Mill, 30
     * and 40 outside.
     */
    private static void moveTo(ServerPlayer player, int x) {
        player.setPos(x + 0.5D, 64.0D, x + 0.5D);
    }

    @Test
    void serverStartCreatesTheTwoConfiguredTeams() {
        // Server start creates both configured teams with their colours, which ModTestBase.join
        // needs to place Alex and Sam.
        assertEquals(ChatFormatting.BLUE, server.getScoreboard().getPlayerTeam("Blue").getColor());
        assertEquals(ChatFormatting.RED, server.getScoreboard().getPlayerTeam("Red").getColor());
    }

    @Test
    void theTeamWithMorePlayersInsideCapturesANeutralPoint() {
        CapturePointData.CapturePoint mill = startMillMatch(10, 10);
        // Capture takes 20 ticks: after 19 Mill is still neutral, the 20th gives it to Blue, and
        // the announcement reaches Sam as well.
        tick(19);
        assertEquals(0, mill.getOwner());
        tick(1);
        assertEquals(1, mill.getOwner());
        assertEquals("Blue captured point Mill!", last(sam));
    }

    @Test
    void equalNumbersBlockAndProgressResetsWhenTheCapturersLeave() {
        CapturePointData.CapturePoint mill = startMillMatch(10, 10);
        tick(10);
        moveTo(sam, 11);
        // With one player per side inside, progress halts at 10 and the contested warning is sent
        // once, not on every tick.
        tick(5);
        assertTrue(mill.isBlocked());
        assertEquals(10, mill.getProgressTicks());
        assertEquals(1, sam.chat.stream().filter("Point Mill is contested: both teams are inside."::equals).count());

        moveTo(sam, 40);
        tick(1);
        // Progress resumes from 10 once Sam leaves; when Alex leaves too, the progress team and
        // ticks drop to 0 at once.
        assertEquals(11, mill.getProgressTicks());
        moveTo(alex, 30);
        tick(1);
        assertEquals(List.of(0, 0), List.of(mill.getProgressTeam(), mill.getProgressTicks()));
        assertEquals(0, mill.getOwner());
    }

    @Test
    void theOtherTeamNeutralisesAnOwnedPointThenCapturesIt() {
        CapturePointData.CapturePoint mill = startMillMatch(10, 10);
        // Blue owns Mill while only Sam is inside, so Red must first neutralise it.
        run(alex, "/myr capture Mill Blue");
        moveTo(alex, 30);
        moveTo(sam, 11);
        tick(1);
        assertEquals("Red started recapturing point Mill!", last(alex));
        // Neutralising takes 40 ticks: 1 + 38 = 39 leave Blue as owner, the 40th makes Mill
        // neutral, and 20 more capture it for Red.
        tick(38);
        assertEquals(1, mill.getOwner());
        tick(1);
        assertEquals(0, mill.getOwner());
        tick(20);
        assertEquals(2, mill.getOwner());
        assertEquals("Red captured point Mill!", last(alex));
        assertEquals(10, data().getPoints(1));
    }

    @Test
    void anOwnedUncontestedPointDrainsTheOtherTeamUntilItLoses() {
        startMillMatch(10, 2);
        run(alex, "/myr capture Mill Blue");
        moveTo(sam, 11);
        // Alex and Sam are both inside, so the contested point drains nothing for 40 ticks.
        tick(40);
        assertEquals(2, data().getPoints(2));

        moveTo(sam, 40);
        // Uncontested, the owned point takes one point from Red every 20 ticks, and Red reaching 0
        // ends the match with Blue as winner.
        tick(20);
        assertEquals(1, data().getPoints(2));
        tick(20);
        assertEquals(List.of(10, 0), List.of(data().getPoints(1), data().getPoints(2)));
        assertFalse(data().isMatchRunning());
        assertEquals("Red has run out of points. Blue wins the match!", last(alex));
    }

    @Test
    void deathCostsTheSideItsPenaltyOnlyDuringAMatch() {
        run(alex, "/myr death true");
        run(alex, "/myr death amount 2");
        run(alex, "/myr points 10 10");
        ServerPlayer kim = join("Kim", 0, 0, 64, 0);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(alex));
        assertEquals(10, data().getPoints(1));

        run(alex, "/myr start");
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(alex));
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(kim));
        // Before the start no death cost anything; during the match Alex's death costs Blue the
        // amount 2, and Kim, who joined on side 0 without a team, costs no side.
        assertEquals(List.of(8, 10), List.of(data().getPoints(1), data().getPoints(2)));
        run(alex, "/myr death false");
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(sam));
        // Once disabled, Sam's death leaves Red's points as they were.
        assertEquals(10, data().getPoints(2));
    }

    @Test
    void aBlazeRodSetsThePostsWhenTheConfigAllowsIt() throws Exception {
        ItemStack rod = new ItemStack(Items.f_42585_);
        // Forge's post returns true only when a handler cancels the event; with the default config
        // the rod is ignored.
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(alex, new BlockPos(5, 64, 5), rod)));

        Files.writeString(configDir.resolve("myrcapturepoints.toml"), "enable_blaze_rod_selection = true\n");
        // Setup runs again so the mod reloads with the file written above and starts a fresh
        // server.
        startGame();
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(alex, new BlockPos(5, 64, 5), new ItemStack(new Item()))));
        // A right click with the rod sets position 2 and is cancelled even when it fails for lack
        // of position 1.
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(alex, new BlockPos(7, 65, 7), rod)));
        assertEquals("Set position 1 first.", last(alex));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(alex, new BlockPos(5, 400, 5), rod));
        assertEquals("That position is outside the world.", last(alex));

        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(alex, new BlockPos(5, 64, 5), rod));
        assertEquals("Position 1 set with the Blaze Rod.", last(alex));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(alex, new BlockPos(7, 65, 7), rod));
        assertEquals(List.of("Position 2 set with the Blaze Rod.", "Both positions are set."), alex.chat.subList(alex.chat.size() - 2, alex.chat.size()));
        // The staged selection keeps the dimension with both corners: the left click set position
        // 1 and the right click position 2.
        assertEquals(new CapturePointData.Selection("minecraft:overworld", new BlockPos(5, 64, 5), new BlockPos(7, 65, 7)),
                data().getStagedSelection(alex.getUUID()));
    }

    @Test
    void stagedSelectionsAreOutlinedEveryFourTicksInTheirDimension() {
        run(alex, "/myr post 1 10 64 10");
        run(sam, "/myr post 1 40 64 40");
        sam.teleportTo(server.createLevel(new ResourceKey<>(new ResourceLocation("the_nether"))), 40, 64, 40);
        alex.particles.clear();
        sam.particles.clear();
        // The outline appears on the fourth tick, not before; Sam's selection lies in the
        // overworld while Sam is in the nether, so he sees none.
        tick(3);
        assertTrue(alex.particles.isEmpty());
        tick(1);
        assertEquals(1, alex.particles.size());
        assertTrue(sam.particles.isEmpty());
    }

    @Test
    void theWorldDataComesBackWhenTheServerStartsAgain() {
        startMillMatch(7, 9);
        run(alex, "/myr capture Mill Red");
        run(sam, "/myr post 1 40 64 40");
        // Stopping writes the world data into the saves map that the second server reads when it
        // starts.
        server.stop();

        MinecraftServer again = new MinecraftServer(saves);
        again.start();
        CapturePointData loaded = CapturePointData.get(again);
        CapturePointData.CapturePoint mill = loaded.getPoint("Mill");
        assertEquals(List.of(2, 10, 12), List.of(mill.getOwner(), mill.getMinX(), mill.getMaxX()));
        assertEquals(List.of(7, 9, 1, 2), List.of(loaded.getPoints(1), loaded.getPoints(2), loaded.getCaptureSeconds(), loaded.getRecaptureSeconds()));
        assertTrue(loaded.isMatchRunning());
        assertEquals(new BlockPos(40, 64, 40), loaded.getStagedSelection(sam.getUUID()).first());
    }

    @Test
    void theClientGetsASnapshotEveryTenTicksAndOnLogin() {
        zone("Mill", 10, 64, 10, 12, 66, 12);
        // Tower has no corners, so it is left out of the snapshot, which lists Mill alone.
        run(alex, "/myr create Tower");
        run(alex, "/myr points 4 6");
        tick(9);
        // Snapshots go out every 10 ticks, so after 9 the client still holds the 0 from before the
        // points were set.
        assertEquals(0, CaptureClientState.getSnapshot().pointsOne());
        tick(1);
        CaptureNetwork.ClientSnapshot snapshot = CaptureClientState.getSnapshot();
        assertEquals(List.of(4, 6, "Blue", "Red"), List.of(snapshot.pointsOne(), snapshot.pointsTwo(), snapshot.teamOne(), snapshot.teamTwo()));
        assertEquals(List.of(new CaptureNetwork.PointSnapshot("Mill", "minecraft:overworld", 10, 64, 10, 12, 66, 12, 0, true, false, 0, 0, 600)),
                snapshot.points());

        // A login sends a fresh snapshot at once, without waiting for the next ten-tick send.
        data().setPoints(1, 2);
        join("Kim", 0, 0, 64, 0);
        assertEquals(1, CaptureClientState.getSnapshot().pointsOne());
    }
}

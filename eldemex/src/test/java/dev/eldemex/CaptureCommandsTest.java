/*
 * Exercises each /myr admin command through ModTestBase.run, which returns the last chat line Alex
 * received, so assertions compare the reply and then read CapturePointData or the saved config
 * files for the effect. Rejected commands are checked to leave earlier state untouched; argument
 * errors come from the Brigadier argument types and carry their messages.
 */
package dev.eldemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class CaptureCommandsTest extends ModTestBase {
    @Test
    void pointsSetsBothTeamsAndIsLockedDuringAMatch() {
        assertEquals("Points set: team 1 has 5, team 2 has 7.", run(alex, "/myr points 5 7"));
        assertEquals(7, data().getPoints(2));
        run(alex, "/myr start");
        // Points are frozen while a match runs, so the 5 set above survives.
        assertEquals("Points cannot be changed while a match is running.", run(alex, "/myr points 1 1"));
        assertEquals(5, data().getPoints(1));
        // The points arguments have a minimum of 0, so -1 is rejected by the parser before the
        // command runs.
        assertEquals("Integer must not be less than 0, found -1", run(alex, "/myr points -1 2"));
    }

    @Test
    void teamAssignsAScoreboardTeamAndSavesTheConfig() throws IOException {
        server.getScoreboard().addPlayerTeam("Green");
        assertEquals("Side 1 is now scoreboard team Green.", run(alex, "/myr team 1 Green"));
        assertEquals("Green", data().getTeam(1));
        assertTrue(Files.readString(configDir.resolve("myrcapturepoints.toml")).contains("first_team_name = \"Green\""));

        assertEquals("There is no scoreboard team named Gold.", run(alex, "/myr team 2 Gold"));
        // Green already holds side 1, so side 2 is refused and keeps its default Red.
        assertEquals("That team is already assigned to the other side.", run(alex, "/myr team 2 Green"));
        assertEquals("Red", data().getTeam(2));
    }

    @Test
    void postAndCreateDefineAZoneWithAPreview() {
        // Without coordinates the corner is the player's own block, here Alex's spawn 10 64 10,
        // previewed by one particle.
        assertEquals("Position 1 saved.", run(alex, "/myr post 1"));
        assertEquals(1, alex.particles.size());
        run(alex, "/myr post 2 12 66 13");
        assertTrue(alex.chat.containsAll(List.of("Position 2 saved.", "Both positions are set.")));
        // With both corners set the preview outlines the whole box, giving far more particles than
        // the single corner.
        assertTrue(alex.particles.size() > 12);
        assertEquals("Capture point Mill created.", run(alex, "/myr create Mill"));

        CapturePointData.CapturePoint mill = data().getPoint("mill");
        // The corners are stored as the min and max on each axis, and the dimension is that of the
        // level Alex posted in; creating the point also consumes the staged selection.
        assertEquals(List.of(10, 64, 10, 12, 66, 13), List.of(mill.getMinX(), mill.getMinY(), mill.getMinZ(), mill.getMaxX(), mill.getMaxY(), mill.getMaxZ()));
        assertEquals("minecraft:overworld", mill.getDimension());
        assertNull(data().getStagedSelection(alex.getUUID()));
        // Names are compared without case, both for lookup (mill above) and for duplicates, while
        // a quoted name may contain spaces.
        assertEquals("A capture point named MILL already exists.", run(alex, "/myr create MILL"));
        assertEquals("Capture point Old Mill created.", run(alex, "/myr create \"Old Mill\""));
    }

    @Test
    void postRefusesPositionsOutsideTheWorldAndMissingOrForeignFirstPosts() {
        assertEquals("Set position 1 first.", run(alex, "/myr post 2 1 64 1"));
        // Each case breaks one limit: x beyond the world's horizontal edge, or y 320 and -65, just
        // outside the overworld's -64 to 319 build range.
        for (String outside : List.of("29999985 64 0", "0 320 0", "0 -65 0")) {
            assertEquals("That position is outside the world.", run(alex, "/myr post 1 " + outside));
        }
        // A 100-wide border centred at the origin ends at 50, so z 60 is refused too, and none of
        // these refusals staged a corner.
        server.m_129783_().getWorldBorder().setSize(100);
        assertEquals("That position is outside the world.", run(alex, "/myr post 1 0 64 60"));
        assertNull(data().getStagedSelection(alex.getUUID()));

        run(alex, "/myr post 1 0 64 0");
        alex.teleportTo(server.createLevel(new ResourceKey<>(new ResourceLocation("the_nether"))), 0, 64, 0);
        assertEquals("Both positions must be in the same dimension.", run(alex, "/myr post 2"));
        assertEquals(new BlockPos(0, 64, 0), data().getStagedSelection(alex.getUUID()).first());
    }

    @Test
    void selectLetsTheNextPostsMoveThePointsCorners() {
        zone("Mill", 10, 64, 10, 12, 66, 12);
        assertEquals("There is no capture point named Farm.", run(alex, "/myr select Farm"));
        // Selection is case-insensitive, and the next pair of posts rewrites that point's corners
        // instead of staging a new zone.
        run(alex, "/myr select mill");
        run(alex, "/myr post 1 20 70 20");
        run(alex, "/myr post 2 25 72 21");
        CapturePointData.CapturePoint mill = data().getPoint("Mill");
        assertEquals(List.of(20, 70, 20, 25, 72, 21), List.of(mill.getMinX(), mill.getMinY(), mill.getMinZ(), mill.getMaxX(), mill.getMaxY(), mill.getMaxZ()));
        assertEquals(mill, data().getActivePoint());

        // Once both corners were applied, a new post 1 only stages a selection and leaves Mill as
        // it was.
        run(alex, "/myr post 1 1 64 1");
        assertEquals(20, data().getPoint("Mill").getMinX());
        assertEquals(new BlockPos(1, 64, 1), data().getStagedSelection(alex.getUUID()).first());
    }

    @Test
    void deleteRemovesAPoint() {
        zone("Mill", 10, 64, 10, 12, 66, 12);
        assertEquals("Capture point Mill deleted.", run(alex, "/myr delete Mill"));
        assertNull(data().getPoint("Mill"));
        // A second delete finds nothing and gets the same missing-point reply as the other
        // commands.
        assertEquals("There is no capture point named Mill.", run(alex, "/myr delete Mill"));
    }

    @Test
    void captureHandsAPointToATeamOrBackToNeutral() {
        zone("Mill", 10, 64, 10, 12, 66, 12);
        // Team names match the scoreboard team without case, and the owner is stored as the side
        // number; leaving the team out makes it 0.
        assertEquals("Point Mill now belongs to Red.", run(alex, "/myr capture Mill red"));
        assertEquals(2, data().getPoint("Mill").getOwner());
        assertEquals("Green is neither of the two teams.", run(alex, "/myr capture Mill Green"));
        assertEquals(2, data().getPoint("Mill").getOwner());
        assertEquals("Point Mill is now neutral.", run(alex, "/myr capture Mill"));
        assertEquals(0, data().getPoint("Mill").getOwner());
        assertEquals("There is no capture point named Farm.", run(alex, "/myr capture Farm Blue"));
    }

    @Test
    void listShowsEachPointsOwnerAndWhetherItIsComplete() {
        assertEquals("There are no capture points.", run(alex, "/myr list"));
        zone("Mill", 10, 64, 10, 12, 66, 12);
        run(alex, "/myr capture Mill Blue");
        // No corners remain staged after Mill's creation, so Tower has no box and is listed as
        // incomplete; owners are shown as side numbers.
        run(alex, "/myr create Tower");
        run(alex, "/myr list");
        assertEquals(List.of("Mill: Team 1", "Tower: Neutral (incomplete)"), alex.chat.subList(alex.chat.size() - 2, alex.chat.size()));
    }

    @Test
    void speedsSetCaptureAndRecaptureSeconds() {
        assertEquals("Capturing a neutral point now takes 5 seconds.", run(alex, "/myr capture_speed 5"));
        assertEquals("Neutralising an owned point now takes 7 seconds.", run(alex, "/myr recapture_speed 7"));
        assertEquals(List.of(5, 7), List.of(data().getCaptureSeconds(), data().getRecaptureSeconds()));
        // Speeds are capped at 3600 seconds by the argument, and the failed command leaves the
        // capture time at 5.
        assertEquals("Integer must not be more than 3600, found 3601", run(alex, "/myr capture_speed 3601"));
        assertEquals(5, data().getCaptureSeconds());
    }

    @Test
    void deathSetsThePenaltyInTheServerConfig() throws IOException {
        assertEquals("Death penalty enabled.", run(alex, "/myr death true"));
        assertEquals("A death now costs 4 points.", run(alex, "/myr death amount 4"));
        // Death settings go to a separate server config file, not the one /myr team writes.
        String saved = Files.readString(configDir.resolve("eldemex-server.toml"));
        assertTrue(saved.contains("enabled = true") && saved.contains("amount = 4"), saved);
        assertEquals("Death penalty disabled.", run(alex, "/myr death false"));
        assertFalse(CaptureConfig.isDeathPenaltyEnabled());
        assertEquals("Invalid bool, expected true or false but found 'yes'", run(alex, "/myr death yes"));
    }

    @Test
    void startNeedsPointsAndStopAnnouncesTheWinnerOrADraw() {
        // Both sides start at 0 points, so a match cannot begin until points are set.
        assertEquals("Both teams need more than 0 points to start a match.", run(alex, "/myr start"));
        run(alex, "/myr points 5 3");
        assertEquals("The match has started!", run(alex, "/myr start"));
        // The start message is broadcast, so Sam receives it too.
        assertEquals("The match has started!", last(sam));
        assertEquals("A match is already running.", run(alex, "/myr start"));
        assertEquals("The match is over. Blue: 5 points, Red: 3 points. Blue wins!", run(alex, "/myr stop"));
        assertEquals("No match is running.", run(alex, "/myr stop"));

        run(alex, "/myr points 2 2");
        run(alex, "/myr start");
        assertEquals("The match is over. Blue: 2 points, Red: 2 points. It is a draw.", run(alex, "/myr stop"));
    }

    @Test
    void playersBelowPermissionLevelTwoCannotUseMyr() {
        // At permission level 1 the /myr node is not offered to Sam, so the command is unknown and
        // the points stay at their default 0.
        server.performCommand(new CommandSourceStack(server, sam, 1), "/myr points 9 9");
        assertEquals("Unknown or incomplete command", last(sam));
        assertEquals(0, data().getPoints(1));
    }
}

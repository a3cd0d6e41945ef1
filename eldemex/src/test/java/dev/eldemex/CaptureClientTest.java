/*
 * Checks the client-side drawing of capture points: the HUD overlay, the in-world outlines and
 * labels, and the world map element handler. Each test builds points through the server commands
 * of ModTestBase, then posts a Forge render event or calls the map handler and compares the
 * recorded texts, fills and boxes.
 */
package dev.eldemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xaero.map.WorldMap;
import xaero.map.element.MapElementRenderHandler;
import xaero.map.element.render.ElementRenderInfo;

class CaptureClientTest extends ModTestBase {
    private final Minecraft minecraft = Minecraft.m_91087_();
    private final GuiGraphics graphics = new GuiGraphics();

    /**
     * JUnit runs the superclass setup before this, so the server and players already exist; the
     * client level is the overworld, which decides which zones count as current.
     */
    @BeforeEach
    void joinTheClient() {
        minecraft.f_91073_ = new ClientLevel(Level.OVERWORLD);
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, "Alex");
        // The Minecraft instance and LevelRenderer.boxes outlive a test, so their records are
        // emptied here; graphics is new with each test instance.
        minecraft.f_91062_.drawn.clear();
        LevelRenderer.boxes.clear();
    }

    /** Mill in the overworld around Alex, Cave in the nether. */
    private void millAndCave() {
        zone("Mill", 10, 64, 10, 12, 66, 12);
        // Alex stands in the nether while Cave's corners are posted, which gives Cave that
        // dimension, then returns to his spawn inside Mill.
        alex.teleportTo(server.createLevel(new ResourceKey<>(new ResourceLocation("the_nether"))), 0, 64, 0);
        zone("Cave", 0, 30, 0, 4, 34, 4);
        alex.teleportTo(server.m_129783_(), 10.5D, 64.0D, 10.5D);
    }

    @Test
    void theHudShowsBothScoresAndTheProgressOfACapture() {
        zone("Mill", 10, 64, 10, 12, 66, 12);
        run(alex, "/myr points 5 3");
        run(alex, "/myr capture_speed 1");
        run(alex, "/myr start");
        // With a one-second capture, ten ticks leave Mill half captured by Blue, the only side
        // inside it.
        tick(10);
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(new Window(320, 240), graphics, VanillaGuiOverlay.HOTBAR.type()));

        assertEquals(List.of("Blue: 5", "Red: 3", "Mill: Blue capturing"), graphics.texts.stream().map(GuiGraphics.Text::text).toList());
        // Only the last fill drawn is compared, so fills drawn before it do not affect the test.
        assertEquals(new GuiGraphics.Fill(46, 46, 160, 51, 0xFF4080FF), graphics.fills.get(graphics.fills.size() - 1));
    }

    @Test
    void theWorldViewOutlinesAndMarksTheZonesOfTheCurrentDimension() {
        millAndCave();
        zone("Farm", 20, 64, 20, 21, 65, 21);
        run(alex, "/myr capture Mill Blue");
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new PoseStack(), new Camera(new Vec3(0.0D, 64.0D, 0.0D))));

        // Each box reaches one past the max corner so whole blocks are enclosed, Mill's 10..12
        // giving 10..13; Cave is absent because it lies in the nether, and neutral Farm gets a
        // colour apart from Blue's Mill.
        assertEquals(List.of(new LevelRenderer.Box(new AABB(10, 64, 10, 13, 67, 13), 0.2F, 0.35F, 1.0F, 1.0F),
                new LevelRenderer.Box(new AABB(20, 64, 20, 22, 66, 22), 0.65F, 0.65F, 0.65F, 1.0F)), LevelRenderer.boxes);
        assertEquals(List.of("Mill", "Held by Blue", "Farm", "Neutral"), minecraft.f_91062_.drawn.stream().map(GuiGraphics.Text::text).toList());
    }

    @Test
    void xaerosWorldMapDrawsEachZoneOfItsDimension() {
        // The mod id and the loaded flag together make the world map count as present.
        ModList.get().getMods().add("xaeroworldmap");
        WorldMap.loaded = true;
        WorldMap.mapElementRenderHandler = new MapElementRenderHandler();
        millAndCave();
        WorldMap.mapElementRenderHandler.render(new ElementRenderInfo(Level.OVERWORLD, 2.0D, 1.0D), graphics);

        assertTrue(graphics.fills.contains(new GuiGraphics.Fill(20, 20, 26, 26, 0x36B0B0B0)));
        // The second fill is a strip one unit high along the top edge of the first.
        assertTrue(graphics.fills.contains(new GuiGraphics.Fill(20, 20, 26, 21, 0xFFB0B0B0)));
        assertEquals(List.of(new GuiGraphics.Text("Mill", 20, 10, 0xFFFFFFFF)), graphics.texts);
    }
}

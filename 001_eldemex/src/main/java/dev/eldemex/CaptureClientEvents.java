/*
 * Draws client-side capture visuals from the snapshot held by CaptureClientState. After the hotbar
 * overlay, it prints both team scores centred near the top of the screen and stacks one progress
 * card for each point that has capture progress. During world rendering, it outlines each point
 * that lies in the current dimension. Neither handler writes the snapshot, so both show whatever
 * the latest server update stored. Outline colour follows the point's owner, while card colour
 * follows the team making progress, or grey when the point is blocked.
 */
package dev.eldemex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Renders the score HUD, capture progress cards and capture point zone outlines. */
@Mod.EventBusSubscriber(modid = "eldemex", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CaptureClientEvents {
    private CaptureClientEvents() {
    }

    @SubscribeEvent
    public static void renderScoreHud(RenderGuiOverlayEvent.Post event) {
        // The Post event fires after each overlay, so keying on the hotbar id draws the HUD once
        // per frame instead of once per overlay.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }
        CaptureNetwork.ClientSnapshot snapshot = CaptureClientState.getSnapshot();
        GuiGraphics graphics = event.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;
        // A blank name in the snapshot falls back to a translated default label, and the resolved
        // names are reused below for the card action text.
        String teamOneName = snapshot.teamOne().isBlank()
                ? Component.m_237115_("hud.eldemex.team_one").getString()
                : snapshot.teamOne();
        String teamTwoName = snapshot.teamTwo().isBlank()
                ? Component.m_237115_("hud.eldemex.team_two").getString()
                : snapshot.teamTwo();
        String teamOne = Component
                .m_237110_("hud.eldemex.score", teamOneName, snapshot.pointsOne())
                .getString();
        String teamTwo = Component
                .m_237110_("hud.eldemex.score", teamTwoName, snapshot.pointsTwo())
                .getString();

        int gap = 14;
        int totalWidth = font.m_92895_(teamOne) + gap + font.m_92895_(teamTwo);
        // Centres the pair of labels, e.g. a window value of 320 and a totalWidth of 120 give
        // scoreX 100, and the second label starts after the first label's width plus the 14 pixel
        // gap.
        int scoreX = (event.getWindow().m_85445_() - totalWidth) / 2;
        int scoreY = 8;
        graphics.m_280056_(font, teamOne, scoreX, scoreY, 0x55AAFF, true);
        graphics.m_280056_(font, teamTwo, scoreX + font.m_92895_(teamOne) + gap, scoreY, 0xFF5555, true);

        Minecraft minecraft = Minecraft.m_91087_();
        // Scores are drawn even without a player or level, but the progress cards below need both.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();
        int y = 25;
        for (CaptureNetwork.PointSnapshot point : snapshot.points()) {
            // Points with no progressing team or zero progress ticks get no card, so idle points
            // take no vertical space.
            if (point.progressTeam() == 0 || point.progressTicks() == 0) {
                continue;
            }
            // Cards are at most 240 wide with a 12 pixel margin on each side; a width under 100,
            // or a 34 pixel card that would come within 24 pixels of the bottom, ends the loop and
            // drops the remaining points.
            int cardWidth = Math.min(240, screenWidth - 24);
            if (cardWidth < 100 || y + 34 >= screenHeight - 24) {
                break;
            }
            int cardX = (screenWidth - cardWidth) / 2;
            // Grey when blocked, otherwise blue for team 1 and red for any other progressing team,
            // all with a fully opaque alpha byte.
            int color = point.blocked() ? 0xFFAAAAAA : point.progressTeam() == 1 ? 0xFF4080FF : 0xFFFF4040;
            graphics.m_280509_(cardX + 6, y + 6, cardX + 16, y + 16, color);

            // Blocked takes priority over ownership when choosing the verb; an unowned point reads
            // as capturing and an owned one as recapturing.
            String actionKey = point.blocked()
                    ? "hud.eldemex.contested"
                    : point.owner() == 0 ? "hud.eldemex.capturing" : "hud.eldemex.recapturing";
            String action = Component.m_237110_(actionKey, point.progressTeam() == 1 ? teamOneName : teamTwoName)
                    .getString();
            String label = Component.m_237110_("hud.eldemex.point_status", point.name(), action).getString();
            // The label is fitted to the card width minus 28, which leaves room for the 21 pixel
            // offset after the colour square.
            String fittedLabel = font.m_92834_(label, cardWidth - 28);
            graphics.m_280056_(font, fittedLabel, cardX + 21, y + 5, 0xFFFFFFFF, true);

            int trackX = cardX + 6;
            int trackY = y + 21;
            int trackWidth = cardWidth - 12;
            graphics.m_280509_(trackX, trackY, trackX + trackWidth, trackY + 5, 0xFF30343A);
            // Progress is the tick ratio clamped to 0..1, and a non-positive duration yields 0
            // instead of dividing; e.g. 30 of 120 ticks on a 228 wide track fills 57 pixels.
            float progress = point.progressDurationTicks() <= 0
                    ? 0F
                    : Math.max(0F, Math.min(1F, point.progressTicks() / (float) point.progressDurationTicks()));
            graphics.m_280509_(trackX, trackY, trackX + Math.round(trackWidth * progress), trackY + 5, color);
            // Steps by 36, two pixels more than the 34 pixel card height tested above, leaving a
            // gap between cards.
            y += 36;
        }
    }

    @SubscribeEvent
    public static void renderZoneLines(RenderLevelStageEvent event) {
        // Outlines are drawn once per frame, at the stage after translucent blocks.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }
        // The level's dimension id as text is compared with each point's dimension string, so
        // points in other dimensions are skipped.
        String dimension = minecraft.f_91073_.m_46472_().m_135782_().toString();
        CaptureNetwork.ClientSnapshot snapshot = CaptureClientState.getSnapshot();
        if (snapshot.points().isEmpty()) {
            return;
        }

        Vec3 camera = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        // Pushes the pose and shifts it by the negative camera position so boxes can use world
        // coordinates; the pop after the loop must stay paired with this push.
        pose.m_85836_();
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        // All boxes go into one line consumer, and that render type is flushed after the loop so
        // the lines are submitted this frame.
        VertexConsumer lines = buffers.m_6299_(RenderType.m_110504_());
        for (CaptureNetwork.PointSnapshot point : snapshot.points()) {
            if (!point.dimension().equals(dimension)) {
                continue;
            }
            // A point flagged gray or with no owner is drawn grey; owner 1 is blue and any other
            // owner is red.
            boolean gray = point.gray() || point.owner() == 0;
            float red = gray ? 0.65F : point.owner() == 1 ? 0.20F : 1F;
            float green = gray ? 0.65F : 0.35F;
            float blue = gray ? 0.65F : point.owner() == 1 ? 1F : 0.20F;
            // Max corners get +1 so the box encloses the whole block at the max coordinate, e.g.
            // blocks 0 to 2 outline 0.0 to 3.0.
            AABB bounds = new AABB(point.minX(), point.minY(), point.minZ(),
                    point.maxX() + 1D, point.maxY() + 1D, point.maxZ() + 1D);
            LevelRenderer.m_109646_(pose, lines, bounds, red, green, blue, 1F);
        }
        pose.m_85849_();
        buffers.m_109912_(RenderType.m_110504_());
    }
}

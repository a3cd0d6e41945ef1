/*
 * Draws the client side of a capture-point game from the snapshot held by CaptureClientState: a
 * HUD score line with progress cards, and in the world a box and a floating diamond marker for
 * each point. Both handlers read the snapshot fresh on every event and keep no state of their own.
 * The HUD handler acts only after the hotbar overlay. The world handler acts only at the
 * after-translucent-blocks stage and draws only points whose dimension matches the current level.
 * Every shape is built from line segments through drawSegment, and text is written into the same
 * buffer source.
 */
package dev.eldemex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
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

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = EldeMex.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CaptureClientEvents {
    private CaptureClientEvents() {
    }

    /**
     * Draws both team scores centred near the top, then stacks one card per point that has capture
     * progress, each with a coloured square, a title clipped to the card and a progress bar.
     */
    @SubscribeEvent
    public static void renderScoreHud(RenderGuiOverlayEvent.Post event) {
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            return;
        }

        CaptureNetwork.ClientSnapshot snap = CaptureClientState.getSnapshot();
        GuiGraphics graphics = event.getGuiGraphics();
        Font font = Minecraft.m_91087_().f_91062_;
        // A blank team name falls back to a translated default.
        String teamOneName = teamName(snap.teamOne(), "hud.eldemex.team_one");
        String teamTwoName = teamName(snap.teamTwo(), "hud.eldemex.team_two");

        String team1 = Component.m_237110_("hud.eldemex.score", teamOneName, snap.pointsOne()).getString();
        String team2 = Component.m_237110_("hud.eldemex.score", teamTwoName, snap.pointsTwo()).getString();

        int spacing = 14;
        int width = font.m_92895_(team1) + spacing + font.m_92895_(team2);
        // Centres the combined width of both labels plus the 14-unit gap, so the second label
        // starts right after the first label's measured width.
        int startX = (event.getWindow().m_85445_() - width) / 2;
        int y = 8;

        graphics.m_280056_(font, team1, startX, y, 0x55AAFF, true);
        graphics.m_280056_(font, team2, startX + font.m_92895_(team1) + spacing, y, 0xFF5555, true);

        Minecraft mc = Minecraft.m_91087_();
        // The score line is drawn even without a player or level, but the cards are only drawn
        // when both exist.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }

        // Cards keep a 12-unit margin on each side; for a width of 200 this gives min(240, 176) =
        // 176.
        int cardWidth = Math.min(240, event.getWindow().m_85445_() - 24);
        int cardHeight = 30;
        int cardGap = 6;
        int firstCardY = 25;
        int x = (event.getWindow().m_85445_() - cardWidth) / 2;
        int bottom = event.getWindow().m_85446_() - 24;

        int cardY = firstCardY;
        for (CaptureNetwork.PointSnapshot point : snap.points()) {
            // Only points with a progress team and nonzero progress ticks get a card.
            if (point.progressTeam() == 0 || point.progressTicks() == 0) {
                continue;
            }
            // Stops at the first card that would be too narrow (under 100) or would come within 34
            // units of the bottom limit, so later points are dropped rather than squeezed in; the
            // cards sit at y 25, 61, 97 and so on.
            if (cardWidth < 100 || cardY + 34 >= bottom) {
                break;
            }

            int color = point.blocked() ? 0xFFAAAAAA : point.progressTeam() == 1 ? 0xFF4080FF : 0xFFFF4040;
            graphics.m_280509_(x + 6, cardY + 6, x + 16, cardY + 16, color);

            String teamName = point.progressTeam() == 1 ? teamOneName : teamTwoName;
            // A blocked point reads as contested; otherwise an unowned point is being captured and
            // an owned one is being recaptured.
            String progressLabel = point.blocked() ? "hud.eldemex.contested" : point.owner() == 0 ? "hud.eldemex.capturing" : "hud.eldemex.recapturing";
            String action = Component.m_237110_(progressLabel, teamName).getString();
            String title = Component.m_237110_("hud.eldemex.point_status", point.name(), action).getString();
            title = font.m_92834_(title, cardWidth - 28);
            graphics.m_280056_(font, title, x + 21, cardY + 5, 0xFFFFFFFF, true);

            int barX = x + 6;
            int barY = cardY + 21;
            int barWidth = cardWidth - 12;
            graphics.m_280509_(barX, barY, barX + barWidth, barY + 5, 0xFF30343A);
            // Progress is clamped to 0..1, and a zero or negative duration gives 0 rather than
            // dividing by zero; 30 of 120 ticks on a 228-wide bar fills round(57.0) = 57 units.
            float progress = point.progressDurationTicks() <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, point.progressTicks() / (float) point.progressDurationTicks()));
            graphics.m_280509_(barX, barY, barX + Math.round(barWidth * progress), barY + 5, color);

            cardY += cardHeight + cardGap;
        }
    }

    /**
     * Outlines each point's zone and, within the distance limit, adds a marker carrying the point
     * name, its status and a progress fill.
     */
    @SubscribeEvent
    public static void renderZoneLines(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }

        String dimension = mc.f_91073_.m_46472_().m_135782_().toString();
        CaptureNetwork.ClientSnapshot snap = CaptureClientState.getSnapshot();
        if (snap.points().isEmpty()) {
            return;
        }

        Vec3 camera = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        // The outer push is popped after the loop, and every per-point push is popped inside it,
        // so the stack stays balanced.
        poseStack.m_85836_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        Font font = mc.f_91062_;

        for (CaptureNetwork.PointSnapshot point : snap.points()) {
            if (!point.dimension().equals(dimension)) {
                continue;
            }
            // The text below ends the line batch in the shared builder, so each point asks for its lines again
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110504_());

            // A point flagged gray, or one with no owner, is drawn in flat grey; owner 1 is blue
            // and any other owner red.
            boolean neutral = point.gray() || point.owner() == 0;
            float r = neutral ? 0.65F : point.owner() == 1 ? 0.20F : 1.0F;
            float g = neutral ? 0.65F : 0.35F;
            float b = neutral ? 0.65F : point.owner() == 1 ? 1.0F : 0.20F;

            // Max coordinates get one added so the box covers whole blocks: min 0 and max 2 span 0
            // to 3, three blocks.
            AABB box = new AABB(
                    point.minX(),
                    point.minY(),
                    point.minZ(),
                    point.maxX() + 1.0D,
                    point.maxY() + 1.0D,
                    point.maxZ() + 1.0D
            );

            LevelRenderer.m_109646_(poseStack, consumer, box, r, g, b, 1.0F);

            double textX = (point.minX() + point.maxX() + 1.0D) / 2.0D;
            double textY = point.maxY() + 3.0D;
            double textZ = (point.minZ() + point.maxZ() + 1.0D) / 2.0D;
            Vec3 textPos = new Vec3(textX, textY, textZ);

            // The zone box is already drawn at this point, so only the marker is skipped for far
            // points; this check must stay before the push below, or the stack would be left
            // unbalanced.
            if (camera.m_82557_(textPos) > 16384.0D) {
                continue;
            }

            int labelColor = markerColor(point);
            String status = markerStatus(point, snap);
            String name = point.name();

            float markerOffsetY = 34.0F;
            // The marker is at least 40 wide on each side and otherwise grows with the longer of
            // name and status; widths of 50 give (50 + 18) * 0.82 = 55.76.
            float markerHalfWidth = Math.max(40.0F, (Math.max(font.m_92895_(name), font.m_92895_(status)) + 18.0F) * 0.82F);
            float markerProgress = point.progressDurationTicks() <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, point.progressTicks() / (float) point.progressDurationTicks()));

            poseStack.m_85836_();
            poseStack.m_85837_(textX, textY, textZ);
            poseStack.m_252781_(mc.m_91290_().m_253208_());
            // Negates X and Y and shrinks by 0.025, so the marker shapes and text share one space
            // in which positive y points down in the world.
            poseStack.m_85841_(-0.025F, -0.025F, 0.025F);

            float borderThickness = 3.0F;
            // The progress fill is inset by the 3-unit border so it stays inside the black
            // outline.
            float innerHalfWidth = markerHalfWidth - borderThickness;
            float innerHalfHeight = markerOffsetY - borderThickness;

            drawDiamondOutline(consumer, poseStack, markerHalfWidth, markerOffsetY, 0xFF000000);

            if (markerProgress > 0.0F) {
                drawDiamondProgress(consumer, poseStack, innerHalfWidth, innerHalfHeight, markerProgress, markerColor(point.progressTeam()));
            }

            drawSegment(consumer, poseStack, -markerHalfWidth * 0.42F, 17.0F, 0.0F, markerHalfWidth * 0.42F, 17.0F, 0.0F, 0xFF111111);
            if (markerProgress > 0.0F) {
                int progressColor = point.progressTeam() == 1 ? 0xFF4080FF : 0xFFFF4040;
                // The fill starts at the left end of the dark track and reaches its full 0.84
                // width at progress 1; with a half width of 50 and progress 0.5 it runs from -21
                // to 0.
                drawSegment(consumer, poseStack, -markerHalfWidth * 0.42F, 17.0F, 0.0F, (-markerHalfWidth * 0.42F) + (markerHalfWidth * 0.84F * markerProgress), 17.0F, 0.0F, progressColor);
            }

            // The name sits 12 units above the status, and each is centred by shifting left by
            // half its own width.
            font.m_271703_(name, -font.m_92895_(name) / 2.0F, -12.0F, 0xFFFFFFFF, true, poseStack.m_85850_().m_252922_(), buffers, Font.DisplayMode.SEE_THROUGH, 0, LightTexture.f_94201_);
            font.m_271703_(status, -font.m_92895_(status) / 2.0F, 0.0F, labelColor, true, poseStack.m_85850_().m_252922_(), buffers, Font.DisplayMode.SEE_THROUGH, 0, LightTexture.f_94201_);
            poseStack.m_85849_();
        }

        poseStack.m_85849_();
        // The line batch is ended once after all points.
        buffers.m_109912_(RenderType.m_110504_());
    }

    /**
     * Draws four segments between the top, right, bottom and left tips, so halfHeight is the
     * distance from the centre to each vertical tip.
     */
    private static void drawDiamondOutline(VertexConsumer consumer, PoseStack poseStack, float halfWidth, float halfHeight, int color) {
        drawSegment(consumer, poseStack, 0.0F, -halfHeight, 0.0F, halfWidth, 0.0F, 0.0F, color);
        drawSegment(consumer, poseStack, halfWidth, 0.0F, 0.0F, 0.0F, halfHeight, 0.0F, color);
        drawSegment(consumer, poseStack, 0.0F, halfHeight, 0.0F, -halfWidth, 0.0F, 0.0F, color);
        drawSegment(consumer, poseStack, -halfWidth, 0.0F, 0.0F, 0.0F, -halfHeight, 0.0F, color);
    }

    /**
     * The fill starts at y = halfHeight and covers 2 * halfHeight * progress of the height, so
     * progress 1 reaches the opposite tip.
     */
    private static void drawDiamondProgress(VertexConsumer consumer, PoseStack poseStack, float halfWidth, float halfHeight, float progress, int color) {
        float topY = halfHeight;
        float bottomY = halfHeight - (halfHeight * 2 * progress);
        float step = 2.0F;

        // Fill the diamond with horizontal lines from the bottom tip upwards
        for (float y = topY - step; y >= bottomY; y -= step) {
            // Row half-length shrinks linearly to zero at the tips; with halfHeight 31 and
            // progress 0.5 the rows run at y 29, 27, ... 1, and the row at 29 is 2/31 of
            // halfWidth.
            float line = (1.0F - Math.abs(y) / halfHeight) * halfWidth;
            if (line <= 0.0F) {
                continue;
            }

            drawSegment(consumer, poseStack, -line, y, 0.0F, line, y, 0.0F, color);
        }
    }

    /**
     * A blocked point is grey; otherwise the team making progress sets the colour, and the owner
     * does when no team is.
     */
    private static int markerColor(CaptureNetwork.PointSnapshot point) {
        if (point.blocked()) {
            return 0xFFB0B0B0;
        }

        int team = point.progressTeam() != 0 ? point.progressTeam() : point.owner();
        return markerColor(team);
    }

    private static int markerColor(int team) {
        // Team 1 is blue, team 2 red, and any other value, including 0, is light grey.
        return team == 1 ? 0xFF5599FF : team == 2 ? 0xFFFF5555 : 0xFFD0D0D0;
    }

    /**
     * Checked in order: contested, then capturing or recapturing by the progress team, then owned,
     * and finally neutral when the owner is neither 1 nor 2.
     */
    private static String markerStatus(CaptureNetwork.PointSnapshot point, CaptureNetwork.ClientSnapshot snap) {
        if (point.blocked()) {
            return Component.m_237115_("marker.eldemex.contested").getString();
        }

        String teamOne = teamName(snap.teamOne(), "hud.eldemex.team_one");
        String teamTwo = teamName(snap.teamTwo(), "hud.eldemex.team_two");
        if (point.progressTeam() != 0) {
            String team = point.progressTeam() == 1 ? teamOne : teamTwo;
            String status = point.owner() == 0 ? "marker.eldemex.capturing" : "marker.eldemex.recapturing";
            return Component.m_237110_(status, team).getString();
        }

        if (point.owner() == 1 || point.owner() == 2) {
            String owner = point.owner() == 1 ? teamOne : teamTwo;
            return Component.m_237110_("marker.eldemex.owned", owner).getString();
        }

        return Component.m_237115_("marker.eldemex.neutral").getString();
    }

    private static String teamName(String name, String fallbackKey) {
        // Whitespace-only names count as blank and also get the fallback.
        return name.isBlank() ? Component.m_237115_(fallbackKey).getString() : name;
    }

    /**
     * Adds one line piece as two vertices, both with the same colour and a fixed up normal.
     */
    private static void drawSegment(VertexConsumer consumer, PoseStack poseStack, float x1, float y1, float z1, float x2, float y2, float z2, int color) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // The colour is packed as ARGB; 0xFF4080FF gives red 0x40, green 0x80, blue 0xFF and alpha
        // 0xFF, and the unsigned shift keeps alpha at 255 instead of going negative.
        consumer.m_252986_(pose, x1, y1, z1)
                .m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, color >>> 24)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
        consumer.m_252986_(pose, x2, y2, z2)
                .m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, color >>> 24)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }
}

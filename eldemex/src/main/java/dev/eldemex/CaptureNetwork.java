/*
 * Sends the game state from server to clients over one SimpleChannel. snapshot reads
 * CapturePointData and builds one immutable message holding both scores, both team names and every
 * point that has both corners set. sync(server) sends it to all players and sync(player) to one
 * player. On the receiving side, decode rebuilds the message and handle passes it to
 * CaptureClientState.accept on the client's main thread. register must run before any sync call
 * and registers the single message id 0, which travels only from server to client.
 */
package dev.eldemex;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class CaptureNetwork {
	private static final String PROTOCOL = "1";
	/**
	 * Both sides accept only an exact match with PROTOCOL, so changing the wire format without
	 * changing PROTOCOL would let mismatched sides connect and misread packets.
	 */
	private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(new ResourceLocation(EldeMex.MOD_ID, "main"))
		.networkProtocolVersion(() -> PROTOCOL)
		.clientAcceptedVersions(PROTOCOL::equals)
		.serverAcceptedVersions(PROTOCOL::equals)
		.simpleChannel();
	private static boolean registered;

	private CaptureNetwork() {
	}

	public static void register() {
		// Repeated calls return early, so message id 0 is registered only once.
		if (registered) {
			return;
		}
		registered = true;
		CHANNEL.registerMessage(0, ClientSnapshot.class, ClientSnapshot::encode, ClientSnapshot::decode, ClientSnapshot::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
	}

	public static void sync(MinecraftServer server) {
		CHANNEL.send(PacketDistributor.ALL.noArg(), snapshot(server));
	}

	public static void sync(ServerPlayer player) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), snapshot(player.m_20194_()));
	}

	private static ClientSnapshot snapshot(MinecraftServer server) {
		CapturePointData data = CapturePointData.get(server);
		List<PointSnapshot> points = new ArrayList<>();
		for (CapturePointData.CapturePoint point : data.getPoints()) {
			// Points without both corners are left out because the bound getters would fail on a
			// null corner.
			if (!point.isReadyForDisplay()) {
				continue;
			}
			points.add(new PointSnapshot(
				point.getName(),
				point.getDimension(),
				point.getMinX(),
				point.getMinY(),
				point.getMinZ(),
				point.getMaxX(),
				point.getMaxY(),
				point.getMaxZ(),
				point.getOwner(),
				point.isGrayOnMap(),
				point.isBlocked(),
				point.getProgressTeam(),
				point.getProgressTicks(),
				point.getProgressDurationTicks(data.getCaptureSeconds(), data.getRecaptureSeconds())
			));
		}
		return new ClientSnapshot(data.getPoints(1), data.getTeam(1), data.getPoints(2), data.getTeam(2), points);
	}

	public record PointSnapshot(String name, String dimension, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int owner, boolean gray, boolean blocked, int progressTeam, int progressTicks, int progressDurationTicks) {
		/**
		 * The write order here must match decode field for field. Names are limited to 128
		 * characters, and owner and progressTeam go out as one byte each.
		 */
		private void encode(FriendlyByteBuf buffer) {
			buffer.m_130072_(name, 128);
			buffer.m_130072_(dimension, 128);
			buffer.m_130130_(minX);
			buffer.m_130130_(minY);
			buffer.m_130130_(minZ);
			buffer.m_130130_(maxX);
			buffer.m_130130_(maxY);
			buffer.m_130130_(maxZ);
			buffer.writeByte(owner);
			buffer.writeBoolean(gray);
			buffer.writeBoolean(blocked);
			buffer.writeByte(progressTeam);
			buffer.m_130130_(progressTicks);
			buffer.m_130130_(progressDurationTicks);
		}

		private static PointSnapshot decode(FriendlyByteBuf buffer) {
			return new PointSnapshot(
				buffer.m_130136_(128),
				buffer.m_130136_(128),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.m_130242_(),
				buffer.readByte(),
				buffer.readBoolean(),
				buffer.readBoolean(),
				buffer.readByte(),
				buffer.m_130242_(),
				buffer.m_130242_()
			);
		}
	}

	public record ClientSnapshot(int pointsOne, String teamOne, int pointsTwo, String teamTwo, List<PointSnapshot> points) {
		/**
		 * List.copyOf stores an unmodifiable copy, so later changes to the caller's list do not
		 * affect a snapshot already built or queued.
		 */
		public ClientSnapshot {
			points = List.copyOf(points);
		}

		private static void encode(ClientSnapshot snapshot, FriendlyByteBuf buffer) {
			buffer.m_130130_(snapshot.pointsOne);
			buffer.m_130072_(snapshot.teamOne, 64);
			buffer.m_130130_(snapshot.pointsTwo);
			buffer.m_130072_(snapshot.teamTwo, 64);
			// The point count is written first so decode knows how many records to read.
			buffer.m_130130_(snapshot.points.size());
			for (PointSnapshot point : snapshot.points) {
				point.encode(buffer);
			}
		}

		private static ClientSnapshot decode(FriendlyByteBuf buffer) {
			int pointsOne = buffer.m_130242_();
			String teamOne = buffer.m_130136_(64);
			int pointsTwo = buffer.m_130242_();
			String teamTwo = buffer.m_130136_(64);
			int count = buffer.m_130242_();
			// A negative count only affects the initial capacity here; the loop then runs zero
			// times and yields an empty list.
			List<PointSnapshot> points = new ArrayList<>(Math.max(0, count));
			for (int i = 0; i < count; i++) {
				points.add(PointSnapshot.decode(buffer));
			}
			return new ClientSnapshot(pointsOne, teamOne, pointsTwo, teamTwo, points);
		}

		private static void handle(ClientSnapshot snapshot, Supplier<NetworkEvent.Context> supplier) {
			NetworkEvent.Context context = supplier.get();
			// enqueueWork moves the update onto the main thread, and DistExecutor runs it only on
			// a physical client, so a dedicated server that receives this does nothing.
			context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CaptureClientState.accept(snapshot)));
			context.setPacketHandled(true);
		}
	}
}

// Stand-in for Forge 47's NetworkEvent (Forge is not served here).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public final class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private boolean packetHandled;

        /**
         * Runs the work at once on the calling thread, where Forge defers it to the main thread.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}

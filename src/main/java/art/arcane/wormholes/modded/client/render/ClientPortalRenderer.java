package art.arcane.wormholes.modded.client.render;

import art.arcane.wormholes.modded.client.render.iris.IrisMeshCamera;
import art.arcane.wormholes.modded.client.render.stencil.PortalViewSelection;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Draws the portal views, native ones and the mesh views the server streams below them.
 */
public final class ClientPortalRenderer {
    private static final ClientPortalRenderer INSTANCE = new ClientPortalRenderer();
    private final List<Stream> streams = new ArrayList<>();

    public static ClientPortalRenderer instance() {
        return INSTANCE;
    }

    public record StreamSelection(PortalViewSelection.Camera camera, int width, int height) {
    }

    private record Stream(int parentKey, int key, IrisMeshCamera camera) {
    }

    // The mod's view streaming hands over each stream it receives under a parent view
    public void stream(int parentKey, int key, IrisMeshCamera camera) {
        streams.removeIf(stream -> stream.key() == key);
        streams.add(new Stream(parentKey, key, camera));
    }

    // Streams under the parent that the native selection left out and that stay within the ceiling
    public List<IrisMeshCamera> streamedCameras(int parentKey, ClientLevel home, int depth, int ceiling,
                                                Set<Integer> nativeChildren, StreamSelection selection) {
        List<IrisMeshCamera> cameras = new ArrayList<>();
        for (Stream stream : streams) {
            if (stream.parentKey() == parentKey && !nativeChildren.contains(stream.key())
                    && depth + stream.camera().cameras().size() <= ceiling) {
                cameras.add(stream.camera());
            }
        }
        return cameras;
    }
}

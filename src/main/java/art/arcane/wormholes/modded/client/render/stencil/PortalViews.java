package art.arcane.wormholes.modded.client.render.stencil;

import art.arcane.optics.math.Vec3d;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The portal views the client knows, by their stream key, and what changed since last taken.
 */
public final class PortalViews {
    /** An eye on a view's served side within this many blocks of its surface is approaching it. */
    private static final double APPROACH_BLOCKS = 8.0;

    private Map<Integer, Entry> entries = Map.of();
    private final List<TraversalContinuation> traversals = new ArrayList<>();
    private final List<CameraContinuation> cameras = new ArrayList<>();

    /** parent is the key of the view this one is seen through, 0 for a view of a loaded level. */
    public record Entry(int key, int parent, PortalView view) {
    }

    public record TraversalContinuation(PortalView crossed) {
    }

    public record CameraContinuation(PortalView previous, PortalView next) {
    }

    /**
     * The portal sync hands every view it knows, and the key of the view the player crossed since
     * the last call (0 for none).
     */
    public void update(List<Entry> views, int crossed) {
        Map<Integer, Entry> next = new LinkedHashMap<>();
        for (Entry entry : views) {
            next.put(entry.key(), entry);
            Entry previous = entries.get(entry.key());
            if (previous != null && !previous.view().toDestination().equals(entry.view().toDestination())) {
                cameras.add(new CameraContinuation(previous.view(), entry.view()));
            }
        }
        Entry through = entries.get(crossed);
        if (through != null) {
            traversals.add(new TraversalContinuation(through.view()));
        }
        entries = next;
    }

    public List<PortalView> current() {
        return under(0);
    }

    public List<PortalView> children(PortalView parent) {
        int key = streamKey(parent);
        return key == 0 ? List.of() : under(key);
    }

    public int streamKey(PortalView view) {
        for (Entry entry : entries.values()) {
            if (entry.view() == view) {
                return entry.key();
            }
        }
        return 0;
    }

    public List<TraversalContinuation> takeTraversalContinuations() {
        List<TraversalContinuation> taken = List.copyOf(traversals);
        traversals.clear();
        return taken;
    }

    public List<CameraContinuation> takeCameraContinuations() {
        List<CameraContinuation> taken = List.copyOf(cameras);
        cameras.clear();
        return taken;
    }

    public static boolean approaching(PortalView view, Vec3d eye) {
        return view.surface().servesEye(eye) && view.surface().distance(eye) <= APPROACH_BLOCKS;
    }

    /** The views the player has after travelling through view: the way back. A mirror leads nowhere. */
    public static List<PortalView> futureTravelViews(PortalView view) {
        if (view.kind() == PortalView.Kind.MIRROR) {
            return List.of();
        }
        return List.of(new PortalView(PortalView.Kind.RETURN, view.destination(), view.source(), view.recursion(),
                view.exit(), view.toDestination().inverse(), view.failingUntil()));
    }

    /** No other view of views leaves the same source into the same destination with the same camera. */
    public static boolean uniqueSourceCamera(PortalView view, List<PortalView> views) {
        for (PortalView other : views) {
            if (other != view && other.source() == view.source() && other.destination() == view.destination()
                    && other.toDestination().equals(view.toDestination())) {
                return false;
            }
        }
        return true;
    }

    private List<PortalView> under(int parent) {
        List<PortalView> views = new ArrayList<>();
        for (Entry entry : entries.values()) {
            if (entry.parent() == parent) {
                views.add(entry.view());
            }
        }
        return views;
    }
}

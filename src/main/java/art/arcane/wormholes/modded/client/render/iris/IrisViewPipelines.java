package art.arcane.wormholes.modded.client.render.iris;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.render.stencil.PortalView;
import art.arcane.wormholes.modded.client.render.stencil.PortalViews;
import art.arcane.wormholes.modded.mixin.client.IrisPortalPipelineAccess;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Which portal view paths have a pipeline prepared, and the plan of paths to prepare this frame.
 */
public final class IrisViewPipelines {
    private static final Set<IrisViewPipelinePath> PREPARED = new LinkedHashSet<>();
    private static final Map<IrisViewPipelinePath, PortalView> ANCHORS = new HashMap<>();
    private static Plan plan = new Plan(List.of(), List.of(), Set.of(), 0);

    private IrisViewPipelines() {
    }

    // What the pipelines prepare this frame; actual are the visible paths
    public record Plan(List<IrisViewPipelinePath> paths, List<IrisViewPipelinePath> actual,
                       Set<IrisViewPipelinePath> lendable, int capacityMisses) {
    }

    public static Plan plan() {
        return plan;
    }

    static void destroyed() {
        PREPARED.clear();
    }

    static IrisViewPipelinePath.Camera camera(PortalView view) {
        return new IrisViewPipelinePath.Camera(view.kind(), view.source().dimension().identifier().toString(),
                view.destination().dimension().identifier().toString(), view.toDestination().matrix());
    }

    static boolean prepared(IrisViewPipelinePath path) {
        return PREPARED.contains(path);
    }

    // After the player crossed a view, a path through it continues as the path behind it
    static void continueTraversals(List<PortalViews.TraversalContinuation> continuations,
                                   List<IrisViewPipelinePath> actual) {
        for (PortalViews.TraversalContinuation continuation : continuations) {
            IrisViewPipelinePath.Camera crossed = camera(continuation.crossed());
            for (IrisViewPipelinePath path : List.copyOf(PREPARED)) {
                List<IrisViewPipelinePath.Camera> cameras = path.cameras();
                if (cameras.size() > 1 && cameras.getFirst().equals(crossed)) {
                    carry(path, new IrisViewPipelinePath(cameras.subList(1, cameras.size()), path.dimension()), actual);
                }
            }
        }
    }

    // A view handed again with another camera continues each path it was part of
    static void continueCameras(List<PortalViews.CameraContinuation> continuations, List<PortalView> views,
                                List<IrisViewPipelinePath> actual) {
        for (PortalViews.CameraContinuation continuation : continuations) {
            IrisViewPipelinePath.Camera previous = camera(continuation.previous());
            IrisViewPipelinePath.Camera next = camera(continuation.next());
            for (IrisViewPipelinePath path : List.copyOf(PREPARED)) {
                if (views.contains(continuation.next()) && path.cameras().contains(previous)) {
                    carry(path, new IrisViewPipelinePath(path.cameras().stream()
                            .map(camera -> camera.equals(previous) ? next : camera).toList(), path.dimension()), actual);
                }
            }
        }
    }

    // The pipeline prepared for a path serves the path it became, once that one is visible
    private static void carry(IrisViewPipelinePath from, IrisViewPipelinePath to, List<IrisViewPipelinePath> actual) {
        if (actual.contains(to) && PREPARED.remove(from)) {
            PREPARED.add(to);
        }
    }

    // Drops prepared paths whose anchor is gone, out of range, or (staying in home) lands beyond reach
    static void retainPreparations(Map<IrisViewPipelinePath, PortalView> anchors, PortalViews views,
                                   ClientLevel home, Vec3d eye, double range, double reach) {
        ANCHORS.putAll(anchors);
        List<PortalView> current = views.current();
        ANCHORS.entrySet().removeIf(entry -> {
            PortalView anchor = entry.getValue();
            Vec3d mapped = anchor.toDestination().point(anchor.surface().planePoint()).subtract(eye);
            boolean dropped = !current.contains(anchor) || anchor.source() != home
                    || anchor.surface().distance(eye) > range
                    || (anchor.destination() == home && mapped.x() * mapped.x() + mapped.z() * mapped.z() > reach * reach);
            if (dropped) {
                PREPARED.remove(entry.getKey());
            }
            return dropped;
        });
    }

    /** A planned path is prepared once its dimension has a built Iris pipeline with recorded settings. */
    static void beginPreparationPlan(List<IrisViewPipelinePath> paths, List<IrisViewPipelinePath> actual,
                                     Set<IrisViewPipelinePath> lendable, int capacityMisses) {
        plan = new Plan(List.copyOf(paths), List.copyOf(actual), Set.copyOf(lendable), capacityMisses);
        var pipelines = ((IrisPortalPipelineAccess) Iris.getPipelineManager()).wormholes$pipelines();
        for (IrisViewPipelinePath path : paths) {
            if (IrisPipelines.dimensionSettings(path.dimension()) != null
                    && pipelines.get(new NamespacedId(path.dimension())) instanceof IrisRenderingPipeline) {
                PREPARED.add(path);
            }
        }
    }
}

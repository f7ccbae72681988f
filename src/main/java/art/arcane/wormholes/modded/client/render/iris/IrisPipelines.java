/*
 * Plans, every frame, which portal view paths get a shader pipeline, and builds and tracks one
 * Iris pipeline per dimension for those views. loadingStep, createAll and create build pipelines
 * for the dimensions that still lack one. create saves and restores the global Iris and render
 * state around each build, and records failures in FAILED and captured world settings in SETTINGS.
 * requestViews builds a camera and options, then preparation fills a PreparationPlan of at most
 * MAX_PREPARATION_VIEWS paths in three phases: visible native views, forecast travel views, then
 * source roots. The result goes to IrisViewPipelines. The static compiling field stacks
 * OptionalCompilation scopes, so that compilationFailed knows whether an optional build is
 * running.
 */
package art.arcane.wormholes.modded.client.render.iris;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.ClientRenderAccess;
import art.arcane.wormholes.modded.client.WormholesClient;
import art.arcane.wormholes.modded.client.render.ClientPortalRenderer;
import art.arcane.wormholes.modded.client.render.PortalFramebufferScope;
import art.arcane.wormholes.modded.client.render.PortalTextureScope;
import art.arcane.wormholes.modded.client.render.stencil.PortalLayerMath;
import art.arcane.wormholes.modded.client.render.stencil.PortalStencilRenderer;
import art.arcane.wormholes.modded.client.render.stencil.PortalSurface;
import art.arcane.wormholes.modded.client.render.stencil.PortalView;
import art.arcane.wormholes.modded.client.render.stencil.PortalViewSelection;
import art.arcane.wormholes.modded.client.render.stencil.PortalViews;
import art.arcane.wormholes.modded.client.world.ClientWorldLoader;
import art.arcane.wormholes.modded.mixin.client.IrisPortalPipelineAccess;
import art.arcane.wormholes.modded.mixin.client.IrisPortalRenderingAccess;
import art.arcane.wormholes.modded.mixin.client.IrisPortalStorageBufferAccess;
import art.arcane.wormholes.modded.mixin.client.IrisPortalStorageBuffersAccess;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.gl.buffer.ShaderStorageBuffer;
import net.irisshaders.iris.gl.program.ProgramSamplers;
import net.irisshaders.iris.gl.program.ProgramUniforms;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.PipelineManager;
import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
import net.irisshaders.iris.shaderpack.DimensionId;
import net.irisshaders.iris.shaderpack.ShaderPack;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.slf4j.Logger;

public final class IrisPipelines {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Recursion depth limit used when the camera has a frustum; without one, requestViews limits
     * preparation to a single level.
     */
    private static final int MAX_PREPARATION_DEPTH = 8;
    /**
     * Capacity of a plan: once this many distinct paths are held, full() stops every phase from
     * adding more.
     */
    private static final int MAX_PREPARATION_VIEWS = 12;
    /**
     * Extra distance, in blocks, that past() moves the eye beyond the portal plane.
     */
    private static final double NEAR_CULL_BLOCKS = 0.5;

    /**
     * The pockets level is looked up under the POCKET_TYPE dimension type when resolve reads its
     * skybox.
     */
    private static final Identifier POCKETS = Identifier.fromNamespaceAndPath("wormholes", "pockets");
    private static final Identifier POCKET_TYPE = Identifier.fromNamespaceAndPath("wormholes", "fullbright_pockets");
    /**
     * Dimension keys in "namespace:name" form whose pipeline build threw; pending() skips them
     * until createAll or destroyed clears the set.
     */
    private static final Set<String> FAILED = new HashSet<>();
    /**
     * World settings captured while each dimension's pipeline was active, keyed by text();
     * arrivalReady compares them against the live settings.
     */
    private static final Map<String, IrisWorldSettings> SETTINGS = new HashMap<>();
    /**
     * Innermost open OptionalCompilation, or null; each scope links to the one it replaced,
     * forming a stack.
     */
    private static OptionalCompilation compiling;
    private IrisPipelines() {
    }

    /**
     * Does at most one unit of work per call and returns false while work remains. It builds the
     * first pending dimension, then fills the program reserves until fill() reports done, then
     * warms the mesh frame. It returns true once nothing is left or when no pack is loaded.
     */
    public static boolean loadingStep() {
        captureCurrentSettings();
        List<String> pending = pending();
        if (!pending.isEmpty()) {
            create(pending.getFirst());
            return false;
        }
        if (Iris.getCurrentPack().isPresent()) {
            if (!IrisProgramReserves.fill()) {
                return false;
            }
            IrisMeshFrame.warm();
        }
        return true;
    }

    public static void createAll() {
        // Clearing failures first lets dimensions that failed earlier be retried in this blocking
        // pass.
        FAILED.clear();
        captureCurrentSettings();
        for (String dimension : pending()) {
            create(dimension);
        }
        if (Iris.getCurrentPack().isPresent()) {
            IrisMeshFrame.warm();
        }
    }

    public static void requestViews(CameraRenderState camera, Matrix4fc projection) {
        // Starts from the full window with no exit surface, because the main camera is not yet
        // looking through any portal.
        requestViews(new PreparationCamera(new Vec3d(camera.pos.x, camera.pos.y, camera.pos.z),
                camera.viewRotationMatrix, projection, camera.cullFrustum, PortalViewSelection.Window.FULL, null,
                ClientRenderAccess.zeroToOneDepth()));
    }

    private static void requestViews(PreparationCamera camera) {
        Minecraft minecraft = Minecraft.getInstance();
        WormholesClient client = WormholesClient.instance();
        ClientPacketListener connection = minecraft.getConnection();
        Optional<ShaderPack> pack = Iris.getCurrentPack();
        // Without a client, a connection, a level or a shader pack, nothing is requested this
        // frame and earlier plans stay as they are.
        if (client == null || connection == null || minecraft.level == null || pack.isEmpty()) {
            return;
        }
        int chunks = minecraft.options.getEffectiveRenderDistance();
        Map<NamespacedId, WorldRenderingPipeline> dimensions = ((IrisPortalPipelineAccess) Iris.getPipelineManager())
                .wormholes$pipelines();
        // A frustum-less camera cannot cull nested views, so depth drops to 1. Only dimensions
        // whose stored pipeline is a real IrisRenderingPipeline can lend a path.
        PreparationOptions options = new PreparationOptions(client.portalViews().current(),
                client.portalViews()::children, IrisViewPipelines::prepared, minecraft.level, camera.eye(), chunks,
                pack.get(), camera.frustum() == null ? 1 : MAX_PREPARATION_DEPTH,
                dimension -> dimensions.get(new NamespacedId(dimension)) instanceof IrisRenderingPipeline);
        Preparation preparation = preparation(options, camera,
                demand -> streamed(options, client.portalViews(), demand));
        // Continuations taken from portalViews are matched against the visible (phase-one) paths
        // only, not the forecast ones.
        IrisViewPipelines.continueTraversals(client.portalViews().takeTraversalContinuations(), preparation.actual());
        IrisViewPipelines.continueCameras(client.portalViews().takeCameraContinuations(), options.views(),
                preparation.actual());
        // Retention uses the same radii as PreparationPlan: with 12 chunks, range is 192 blocks
        // and reach is 176 blocks.
        IrisViewPipelines.retainPreparations(preparation.anchors(), client.portalViews(), options.home(),
                camera.eye(), chunks * 16.0, (chunks - 1) * 16.0);
        PortalStencilRenderer.instance().preparedViews(preparation.actual().size());
        IrisViewPipelines.beginPreparationPlan(preparation.paths(), preparation.actual(), preparation.lendable(),
                preparation.capacityMisses());
    }

    /**
     * Returns the streamed mesh cameras available under one parent view. A parent without a stream
     * key (0), or a camera lacking view or projection matrices, gets none.
     */
    private static List<IrisMeshCamera> streamed(PreparationOptions options, PortalViews views, NativeDemand demand) {
        int parentKey = views.streamKey(demand.parent());
        if (parentKey == 0 || demand.camera().view() == null || demand.camera().projection() == null) {
            return List.of();
        }
        Set<Integer> nativeChildren = new HashSet<>();
        // A throwaway plan with no streams is used only to learn which native children the regular
        // selection would pick. Their stream keys go to the renderer alongside the request.
        PreparationPlan selection = new PreparationPlan(options, ignored -> List.of());
        for (PortalView child : nearby(selection, demand.parent().destination(), demand.camera(), demand.depth(),
                demand.parent(), demand.ceiling())) {
            nativeChildren.add(views.streamKey(child));
        }
        return ClientPortalRenderer.instance().streamedCameras(parentKey, options.home(), demand.depth(),
                demand.ceiling(), nativeChildren, new ClientPortalRenderer.StreamSelection(demand.camera().selection(),
                        ClientRenderAccess.mainTarget(Minecraft.getInstance()).width,
                        ClientRenderAccess.mainTarget(Minecraft.getInstance()).height));
    }

    static Preparation preparation(PreparationOptions options, PreparationCamera camera) {
        return preparation(options, camera, ignored -> List.of());
    }

    /**
     * Phase one adds each visible root and, depth first, its children. That set is snapshotted as
     * actual. Phase two forecasts the views reached after travelling through an approaching root.
     * Phase three adds source roots, and then children of the admitted forecasts are added as
     * non-actual paths.
     */
    static Preparation preparation(PreparationOptions options, PreparationCamera camera,
                                   Function<NativeDemand, List<IrisMeshCamera>> streams) {
        PreparationPlan plan = new PreparationPlan(options, streams);
        List<PortalView> roots = nearby(plan, options.home(), camera, 0, null, options.depth());
        for (PortalView view : roots) {
            plan.addNative(List.of(view), true);
            if (plan.full()) {
                continue;
            }
            // The traversal list is mutated in place during recursion, so it starts as a fresh
            // mutable copy. The root's recursion value caps how deep its branch may go.
            requestChildren(plan, new ArrayList<>(List.of(view)), view, through(camera, view), view.recursion(), true);
        }
        List<IrisViewPipelinePath> actual = List.copyOf(plan.paths);

        // Seeded with phase-one paths, so a forecast already being prepared as a visible view is
        // not counted twice.
        Set<IrisViewPipelinePath> physical = new HashSet<>(plan.paths);
        List<FutureCamera> future = new ArrayList<>(roots.size());
        for (PortalView view : roots) {
            if (!PortalViews.approaching(view, camera.eye())) {
                continue;
            }
            for (PortalView travel : PortalViews.futureTravelViews(view)) {
                IrisViewPipelinePath path = plan.path(List.of(IrisViewPipelines.camera(travel)),
                        travel.destination());
                if (!physical.add(path)) {
                    continue;
                }
                // When the travel view leads back to the root's own source, the camera is moved
                // just past the root's surface instead of projected through the travel view.
                PreparationCamera render = travel.destination() == view.source()
                        ? past(camera, view) : through(camera, travel);
                future.add(new FutureCamera(travel, view, render, path));
            }
        }
        // Booleans sort false first, so paths that are already prepared come first, then nearer
        // anchors, with the path text as a stable tiebreak. Under the cap of 12, already prepared
        // forecasts keep their slots.
        future.sort(Comparator.<FutureCamera, Boolean>comparing(arrival -> !options.prepared().test(arrival.path()))
                .thenComparingDouble(arrival -> arrival.anchor().surface().distance(camera.eye()))
                .thenComparing(arrival -> arrival.path().toString()));
        int capacityMisses = 0;
        List<FutureCamera> admitted = new ArrayList<>(MAX_PREPARATION_VIEWS);
        for (FutureCamera arrival : future) {
            // add() returns false only when the plan is full, and each rejected forecast is
            // counted as a capacity miss for the plan.
            if (plan.add(arrival.path())) {
                admitted.add(arrival);
                plan.anchors.put(arrival.path(), arrival.anchor());
                plan.lend(arrival.view(), arrival.path());
                continue;
            }
            capacityMisses++;
        }

        // Runs before forecast children are requested, so that coversForecast can suppress
        // forecasts that duplicate a source root.
        prepareSourceRoots(plan, roots, camera, options.prepared());
        for (FutureCamera arrival : admitted) {
            requestChildren(plan, new ArrayList<>(List.of(arrival.view())), arrival.view(), arrival.render(),
                    arrival.view().recursion(), false);
        }
        return new Preparation(List.copyOf(plan.paths), capacityMisses, actual, Map.copyOf(plan.anchors),
                Set.copyOf(plan.lendable));
    }

    /**
     * Only runs when the camera is departing: a visible ARM root leads from home to another level,
     * allows more than one recursion level, is already planned and has a unique source camera. It
     * then reserves single-view paths for home-side ARM or MIRROR views that the eye can see
     * within range.
     */
    private static void prepareSourceRoots(PreparationPlan plan, List<PortalView> roots, PreparationCamera camera,
                                           Predicate<IrisViewPipelinePath> prepared) {
        if (plan.full() || plan.depth < 2) {
            return;
        }
        boolean departure = false;
        for (PortalView root : roots) {
            if (root.kind() != PortalView.Kind.ARM || root.source() != plan.home
                    || root.destination() == plan.home || root.recursion() <= 1
                    || !plan.paths.contains(plan.path(cameras(List.of(root)), root.destination()))
                    || !PortalViews.uniqueSourceCamera(root, plan.views)) {
                continue;
            }
            departure = true;
            break;
        }
        if (!departure) {
            return;
        }

        List<NativePreparation> candidates = new ArrayList<>();
        for (PortalView view : plan.views) {
            if (view.source() != plan.home
                    || (view.kind() != PortalView.Kind.ARM && view.kind() != PortalView.Kind.MIRROR)
                    || view.recursion() < 2 || !view.surface().servesEye(camera.eye())
                    || view.surface().distance(camera.eye()) > plan.range || !available(plan, view)
                    || !PortalViews.uniqueSourceCamera(view, plan.views)) {
                continue;
            }
            IrisViewPipelinePath path = plan.path(cameras(List.of(view)), view.destination());
            if (plan.paths.contains(path)) {
                continue;
            }
            candidates.add(new NativePreparation(path, List.of(view)));
        }
        // Same ordering as forecasts: already prepared paths first, then by surface distance, then
        // path text.
        candidates.sort(Comparator.<NativePreparation, Boolean>comparing(candidate -> !prepared.test(candidate.path()))
                .thenComparingDouble(candidate -> candidate.traversal().getFirst().surface().distance(camera.eye()))
                .thenComparing(candidate -> candidate.path().toString()));
        for (NativePreparation candidate : candidates) {
            // None of these paths are in the plan yet, so a false return means the plan is full
            // and no later candidate can fit.
            if (!plan.add(candidate.path())) {
                break;
            }
            plan.anchors.put(candidate.path(), candidate.traversal().getFirst());
            plan.lend(candidate.traversal().getFirst(), candidate.path());
            plan.sourceNative.add(candidate);
        }
    }

    /**
     * Depth-first walk. A branch stops once its traversal length reaches the smaller of the plan
     * depth and the tightest recursion along it. For example, with a root recursion of 3 and depth
     * 8, traversals grow to at most 3 views.
     */
    private static void requestChildren(PreparationPlan plan, List<PortalView> traversal, PortalView parent,
                                        PreparationCamera camera, int recursion, boolean actual) {
        if (plan.full() || traversal.size() >= Math.min(plan.depth, recursion)) {
            return;
        }
        for (PortalView view : nearby(plan, parent.destination(), camera, traversal.size(), parent, recursion)) {
            if (plan.full()) {
                return;
            }
            traversal.add(view);
            plan.addNative(traversal, actual);
            requestChildren(plan, traversal, view, through(camera, view),
                    Math.min(recursion, view.recursion()), actual);
            // Removing the last view restores the shared list for the next sibling.
            // NativePreparation copies the list, so stored traversals are unaffected.
            traversal.removeLast();
        }
        // Streamed cameras are only requested for actual paths, not for forecasts.
        if (!actual || plan.full()) {
            return;
        }
        for (IrisMeshCamera stream : plan.streams.apply(new NativeDemand(parent, camera, traversal.size(),
                Math.min(plan.depth, recursion)))) {
            // The stream's cameras are appended to the native camera chain. Its destination is
            // resolved to the pack's dimension key, the same way native paths are.
            plan.add(stream.append(cameras(traversal), text(resolve(stream, plan.pack))));
            if (plan.full()) {
                return;
            }
        }
    }

    private static List<PortalView> nearby(PreparationPlan plan, ClientLevel level, PreparationCamera camera,
                                           int depth, PortalView parent, int ceiling) {
        // The parent's children are candidates alongside all views. The ceiling is clamped to the
        // plan depth, and views failing available() are filtered out.
        return PortalViewSelection.collect(parent == null ? List.of() : plan.children.apply(parent), plan.views,
                new PortalViewSelection.Options(level, depth, Math.min(plan.depth, ceiling), plan.range,
                        view -> available(plan, view)),
                camera.selection());
    }

    /**
     * Uses the plan's single timestamp, so every check in one preparation agrees on which views
     * are failing.
     */
    private static boolean available(PreparationPlan plan, PortalView view) {
        if (view.failing(plan.now)) {
            return false;
        }
        ClientLevel destination = view.destination();
        // Views into another level need that level to be the main level or to have a resident
        // renderer.
        if (destination != plan.home) {
            return destination == ClientWorldLoader.mainLevel()
                    || ClientWorldLoader.residentRenderer(destination) != null;
        }
        // Views that stay in the home level must land within reach horizontally. For example, with
        // 8 chunks the reach is 112; a mapped point 100 east and 60 south gives 13600 > 12544, so
        // the view is unavailable.
        Vec3d mapped = view.toDestination().point(view.surface().planePoint());
        double dx = mapped.x() - plan.homeEye.x();
        double dz = mapped.z() - plan.homeEye.z();
        return dx * dx + dz * dz <= plan.reach * plan.reach;
    }

    private static PreparationCamera through(PreparationCamera camera, PortalView view) {
        PortalViewSelection.Camera inner = PortalViewSelection.through(camera.selection(), view);
        return new PreparationCamera(inner.eye(), inner.view(), inner.projection(), inner.frustum(),
                inner.window(), inner.exit(), inner.zeroToOne());
    }

    private static List<IrisViewPipelinePath.Camera> cameras(List<PortalView> traversal) {
        List<IrisViewPipelinePath.Camera> cameras = new ArrayList<>(traversal.size());
        for (PortalView view : traversal) {
            cameras.add(IrisViewPipelines.camera(view));
        }
        return cameras;
    }

    /**
     * Moves the eye back along the served normal by its signed distance plus NEAR_CULL_BLOCKS (a
     * distance of 2 moves it 2.5 blocks). The rotation is kept.
     */
    private static PreparationCamera past(PreparationCamera camera, PortalView view) {
        double distance = view.surface().signedDistance(camera.eye()) + NEAR_CULL_BLOCKS;
        Vec3d eye = camera.eye().subtract(view.surface().servedNormal().multiply(distance));
        return positioned(camera, eye, camera.view());
    }

    private static PreparationCamera positioned(PreparationCamera camera, Vec3d eye, Matrix4fc rotation) {
        // Without rotation or projection no frustum can be built, so the camera keeps only its eye
        // and the full window.
        if (rotation == null || camera.projection() == null) {
            return new PreparationCamera(eye, null, null, null, PortalViewSelection.Window.FULL, null,
                    camera.zeroToOne());
        }
        Frustum frustum = new Frustum(new Matrix4f(rotation),
                PortalLayerMath.cullingProjection(camera.projection(), camera.zeroToOne()));
        frustum.prepare(eye.x(), eye.y(), eye.z());
        return new PreparationCamera(eye, rotation, camera.projection(), frustum,
                PortalViewSelection.Window.FULL, null, camera.zeroToOne());
    }

    /** Dimensions that still need a pipeline, in schedule order starting from the current one. */
    private static List<String> pending() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientPacketListener connection = minecraft.getConnection();
        Optional<ShaderPack> pack = Iris.getCurrentPack();
        // Returns nothing until a level, a connection and a pack exist, so loadingStep then moves
        // on to reserves.
        if (connection == null || minecraft.level == null || pack.isEmpty()) {
            return List.of();
        }
        Registry<DimensionType> types = connection.registryAccess()
                .lookupOrThrow(Registries.DIMENSION_TYPE);
        List<String> dimensions = new ArrayList<>(connection.levels().size());
        for (ResourceKey<Level> level : connection.levels()) {
            // Each level is named by the pack dimension it renders with, so levels that share a
            // fallback such as the overworld collapse to one entry.
            dimensions.add(text(resolve(level, types, pack.get())));
        }
        Map<NamespacedId, WorldRenderingPipeline> existing = ((IrisPortalPipelineAccess)
                Iris.getPipelineManager()).wormholes$pipelines();
        Set<String> created = new HashSet<>(existing.size());
        for (NamespacedId dimension : existing.keySet()) {
            created.add(text(dimension));
        }
        // Dimensions already present in the manager or listed in FAILED are dropped from the
        // scheduled order.
        List<String> order = IrisPipelineSchedule.order(text(Iris.getCurrentDimension()), dimensions);
        return IrisPipelineSchedule.pending(order, created, FAILED);
    }

    /**
     * Builds the pipeline for a pack dimension. The current dimension is built directly. For any
     * other dimension, the settings, Iris state, textures, framebuffer and storage buffers are
     * scoped, so the active world render state is left as it was.
     */
    static void create(String dimension) {
        PipelineManager manager = Iris.getPipelineManager();
        NamespacedId target = new NamespacedId(dimension);
        boolean current = target.equals(Iris.getCurrentDimension());
        WorldRenderingPipeline selected = manager.getPipelineNullable();
        IrisWorldSettings settings = current ? null : IrisWorldSettings.capture();
        IrisCapturedState captured = current ? null : IrisCapturedState.capture();
        long started = System.nanoTime();
        try (PortalTextureScope textures = current ? null : new PortalTextureScope();
             PortalFramebufferScope framebuffer = current ? null : PortalFramebufferScope.capture();
             OptionalCompilation compilation = new OptionalCompilation(target, !current)) {
            WorldRenderingPipeline pipeline = manager.preparePipeline(target);
            // A different pipeline type is treated as a failure. It is thrown before completed is
            // set, so the scope destroys any storage buffers created during the build.
            if (!(pipeline instanceof IrisRenderingPipeline)) {
                throw new IllegalStateException(
                        "Shader compilation did not produce an Iris rendering pipeline for " + dimension);
            }
            compilation.completed = true;
            // Settings are captured here, while the new pipeline's values are in effect and before
            // the finally block restores the originals.
            if (!current) {
                ((IrisPortalRenderingAccess) pipeline).wormholes$initializedBlockIds(true);
                SETTINGS.put(dimension, IrisWorldSettings.capture());
            }
            LOGGER.info("Iris pipeline {} ready in {} ms", dimension,
                    (System.nanoTime() - started) / 1_000_000L);
        } catch (RuntimeException failure) {
            FAILED.add(dimension);
            LOGGER.error("Unable to create the Iris pipeline for {}", dimension, failure);
        } finally {
            // Each restore step is nested in its own finally, so that a throw in an earlier step
            // still lets the previously selected pipeline be put back and the active uniform and
            // sampler state be cleared.
            if (!current) {
                try {
                    captured.restore();
                } finally {
                    try {
                        settings.apply();
                    } finally {
                        ((IrisPortalPipelineAccess) manager).wormholes$pipeline(selected);
                        ProgramUniforms.clearActiveUniforms();
                        ProgramSamplers.clearActiveSamplers();
                    }
                }
            }
        }
    }

    static IrisWorldSettings dimensionSettings(String dimension) {
        return SETTINGS.get(dimension);
    }

    /**
     * Outside an optional compilation this returns and ignores the failure. Inside one, runtime
     * failures are rethrown as they are and checked ones are wrapped with the dimension name.
     */
    public static void compilationFailed(Exception failure) {
        if (compiling == null || compiling.retained == null) {
            return;
        }
        if (failure instanceof RuntimeException runtimeFailure) {
            throw runtimeFailure;
        }
        throw new IllegalStateException(
                "Unable to compile the optional Iris dimension " + text(compiling.dimension), failure);
    }

    /**
     * True when no pack is loaded. Otherwise Iris must already be on the level's dimension, that
     * dimension needs captured settings and a real pipeline, and its terrain settings must match
     * the live ones.
     */
    public static boolean arrivalReady(ClientLevel level) {
        Optional<ShaderPack> pack = Iris.getCurrentPack();
        if (pack.isEmpty()) {
            return true;
        }
        NamespacedId dimension = resolve(level, pack.get());
        if (!dimension.equals(Iris.getCurrentDimension())) {
            return false;
        }
        captureCurrentSettings();
        IrisWorldSettings destination = SETTINGS.get(text(dimension));
        return destination != null
                && ((IrisPortalPipelineAccess) Iris.getPipelineManager()).wormholes$pipelines()
                .get(dimension) instanceof IrisRenderingPipeline
                && destination.matchesTerrain(IrisWorldSettings.capture());
    }

    /**
     * Drops all per-dimension state and pending arrivals, so the next pack or session starts from
     * empty.
     */
    public static void destroyed() {
        SETTINGS.clear();
        FAILED.clear();
        IrisMeshFrame.warm();
        IrisViewPipelines.destroyed();
        WormholesClient client = WormholesClient.instance();
        if (client != null) {
            client.arrivals().clear();
        }
    }
    /**
     * Captures settings once per dimension, and only when the selected pipeline is the one stored
     * for the current dimension with block ids initialized. This avoids recording values from a
     * half-built or borrowed pipeline.
     */
    private static void captureCurrentSettings() {
        NamespacedId current = Iris.getCurrentDimension();
        if (current == null || Iris.getCurrentPack().isEmpty() || SETTINGS.containsKey(text(current))) {
            return;
        }
        if (Iris.getPipelineManager().getPipelineNullable() instanceof IrisRenderingPipeline selected
                && ((IrisPortalPipelineAccess) Iris.getPipelineManager()).wormholes$pipelines()
                .get(current) == selected
                && ((IrisPortalRenderingAccess) selected).wormholes$initializedBlockIds()) {
            SETTINGS.put(text(current), IrisWorldSettings.capture());
        }
    }

    static NamespacedId resolve(ResourceKey<Level> level, Registry<DimensionType> types, ShaderPack pack) {
        // The pockets level uses the POCKET_TYPE dimension type for its skybox. A type missing
        // from the registry defaults to the overworld skybox.
        Identifier type = level.identifier().equals(POCKETS) ? POCKET_TYPE : level.identifier();
        DimensionType.Skybox skybox = types
                .get(ResourceKey.create(Registries.DIMENSION_TYPE, type)).map(Holder::value)
                .map(DimensionType::skybox).orElse(DimensionType.Skybox.OVERWORLD);
        return resolve(level.identifier(), skybox, pack);
    }

    static NamespacedId resolve(ClientLevel level, ShaderPack pack) {
        return resolve(level.dimension().identifier(), level.dimensionType().skybox(), pack);
    }

    static NamespacedId resolve(IrisMeshCamera camera, ShaderPack pack) {
        // Maps the camera's skybox enum one-for-one onto the vanilla skybox values.
        DimensionType.Skybox skybox = switch (camera.destinationSkybox()) {
            case OVERWORLD -> DimensionType.Skybox.OVERWORLD;
            case END -> DimensionType.Skybox.END;
            case NONE -> DimensionType.Skybox.NONE;
        };
        return resolve(Identifier.parse(camera.destination()), skybox, pack);
    }

    /**
     * A level the pack maps explicitly keeps its own id. Otherwise, overworld and end skies fall
     * back to Iris's overworld and end dimensions, so a custom level with an overworld sky renders
     * with the overworld pipeline. Levels with no skybox keep their own id.
     */
    private static NamespacedId resolve(Identifier level, DimensionType.Skybox skybox, ShaderPack pack) {
        NamespacedId dimension = new NamespacedId(level.getNamespace(), level.getPath());
        if (pack.getDimensionMap().containsKey(dimension)) {
            return dimension;
        }
        return switch (skybox) {
            case OVERWORLD -> DimensionId.OVERWORLD;
            case END -> DimensionId.END;
            case NONE -> dimension;
        };
    }

    /**
     * Builds the "namespace:name" key used by SETTINGS, FAILED, the schedule and the path
     * dimensions.
     */
    private static String text(NamespacedId dimension) {
        return dimension.getNamespace() + ":" + dimension.getName();
    }

    /**
     * Scope around one pipeline build that pushes itself onto compiling. For optional builds it
     * snapshots the live storage buffers, so that a failed build can destroy the buffers it
     * created.
     */
    private static final class OptionalCompilation implements AutoCloseable {
        private final NamespacedId dimension;
        private final OptionalCompilation previous;
        private final Set<ShaderStorageBuffer> retained;
        private boolean completed;

        private OptionalCompilation(NamespacedId dimension, boolean optional) {
            this.dimension = dimension;
            previous = compiling;
            retained = optional ? new HashSet<>(IrisPortalStorageBuffersAccess.wormholes$activeBuffers()) : null;
            compiling = this;
        }

        @Override
        public void close() {
            // Scopes must close in the reverse order they opened; otherwise the stack would be
            // left pointing at the wrong scope.
            if (compiling != this) {
                throw new IllegalStateException("Iris dimension compilation scope order");
            }
            compiling = previous;
            // A finished build, or a build of the current dimension, keeps every buffer.
            if (completed || retained == null) {
                return;
            }
            Throwable failure = null;
            Iterator<ShaderStorageBuffer> buffers = IrisPortalStorageBuffersAccess.wormholes$activeBuffers().iterator();
            while (buffers.hasNext()) {
                ShaderStorageBuffer buffer = buffers.next();
                if (retained.contains(buffer)) {
                    continue;
                }
                // The buffer leaves the active set before it is destroyed, so a destroy that
                // throws does not leave it listed.
                buffers.remove();
                try {
                    ((IrisPortalStorageBufferAccess) buffer).wormholes$destroy();
                } catch (RuntimeException | Error cleanupFailure) {
                    // The first cleanup failure is thrown after all buffers are processed, and
                    // later ones are attached as suppressed.
                    if (failure == null) {
                        failure = cleanupFailure;
                    } else {
                        failure.addSuppressed(cleanupFailure);
                    }
                }
            }
            if (failure instanceof RuntimeException runtimeFailure) {
                throw runtimeFailure;
            }
            if (failure instanceof Error error) {
                throw error;
            }
        }
    }

    record PreparationCamera(Vec3d eye, Matrix4fc view, Matrix4fc projection,
                             Frustum frustum, PortalViewSelection.Window window,
                             PortalSurface exit, boolean zeroToOne) {
        /**
         * Converts to the selection camera consumed by PortalViewSelection.
         */
        PortalViewSelection.Camera selection() {
            return new PortalViewSelection.Camera(eye, view, projection, frustum, window, exit, zeroToOne);
        }
    }

    /**
     * Request for streamed cameras under a parent view: depth is the traversal length and ceiling
     * is the clamped recursion limit.
     */
    record NativeDemand(PortalView parent, PreparationCamera camera, int depth, int ceiling) {
    }

    /**
     * Inputs for one preparation: views and children supply candidates, prepared marks paths
     * already built, depth caps recursion, and lenders decides which dimensions may lend a path.
     */
    record PreparationOptions(List<PortalView> views,
                              Function<PortalView, List<PortalView>> children,
                              Predicate<IrisViewPipelinePath> prepared,
                              ClientLevel home, Vec3d homeEye, int chunks, ShaderPack pack, int depth,
                              Predicate<String> lenders) {
    }

    /**
     * paths holds every planned path, actual only the phase-one visible ones, anchors maps paths
     * to the view they hang from, and lendable marks single-camera paths that can be lent.
     */
    record Preparation(List<IrisViewPipelinePath> paths, int capacityMisses,
                       List<IrisViewPipelinePath> actual, Map<IrisViewPipelinePath, PortalView> anchors,
                       Set<IrisViewPipelinePath> lendable) {
    }

    record NativePreparation(IrisViewPipelinePath path, List<PortalView> traversal) {
        NativePreparation {
            // Copied, because requestChildren keeps mutating the traversal list after this record
            // is built.
            traversal = List.copyOf(traversal);
        }

        /**
         * True when the forecast starts with a CROSSING or RETURN view into home, is exactly one
         * view longer, targets the same dimension, and then repeats this traversal's cameras and
         * level chain. For example, [A: home→X] covers [R: →home, A': home→X] when A' has A's
         * camera.
         */
        boolean coversForecast(NativePreparation forecast, ClientLevel home) {
            PortalView root = forecast.traversal().getFirst();
            if ((root.kind() != PortalView.Kind.CROSSING && root.kind() != PortalView.Kind.RETURN)
                    || root.destination() != home || forecast.traversal().size() != traversal.size() + 1
                    || !path.dimension().equals(forecast.path().dimension())) {
                return false;
            }
            ClientLevel source = home;
            for (int index = 0; index < traversal.size(); index++) {
                PortalView expected = traversal.get(index);
                PortalView candidate = forecast.traversal().get(index + 1);
                if (!path.cameras().get(index).equals(forecast.path().cameras().get(index + 1))
                        || expected.source() != source || candidate.source() != expected.source()
                        || candidate.destination() != expected.destination()) {
                    return false;
                }
                source = expected.destination();
            }
            return true;
        }
    }

    /**
     * view is the forecast travel view, anchor the visible root it was reached through, and render
     * the camera used for its children.
     */
    private record FutureCamera(PortalView view, PortalView anchor, PreparationCamera render,
                                IrisViewPipelinePath path) {
    }

    private static final class PreparationPlan {
        private final List<PortalView> views;
        private final Function<PortalView, List<PortalView>> children;
        private final ClientLevel home;
        private final Vec3d homeEye;
        private final double range;
        private final double reach;
        /**
         * Fixed when the plan is created, so every availability check in one preparation uses the
         * same moment.
         */
        private final long now = System.currentTimeMillis();
        private final ShaderPack pack;
        private final int depth;
        /**
         * Insertion ordered, so the returned path order follows the order in which the phases
         * admitted them.
         */
        private final Set<IrisViewPipelinePath> paths = new LinkedHashSet<>();
        /**
         * Actual native paths and source roots, used to suppress forecasts they already cover.
         */
        private final List<NativePreparation> sourceNative = new ArrayList<>(MAX_PREPARATION_VIEWS);
        private final Map<IrisViewPipelinePath, PortalView> anchors = new LinkedHashMap<>();
        private final Set<IrisViewPipelinePath> lendable = new LinkedHashSet<>();
        private final Predicate<String> lenders;
        private final Function<NativeDemand, List<IrisMeshCamera>> streams;

        private PreparationPlan(PreparationOptions options,
                                Function<NativeDemand, List<IrisMeshCamera>> streams) {
            this.streams = streams;
            views = options.views();
            children = options.children();
            home = options.home();
            homeEye = options.homeEye();
            // range limits how far away a visible surface may be; reach limits the horizontal
            // offset of same-level destinations, one chunk tighter than range.
            range = options.chunks() * 16.0;
            reach = (options.chunks() - 1) * 16.0;
            pack = options.pack();
            depth = options.depth();
            lenders = options.lenders();
        }

        private boolean full() {
            return paths.size() >= MAX_PREPARATION_VIEWS;
        }

        /**
         * Forecasts are skipped when an actual or source path already covers them. Only actual
         * paths are recorded for later coverage checks.
         */
        private void addNative(List<PortalView> traversal, boolean actual) {
            NativePreparation preparation = new NativePreparation(path(IrisPipelines.cameras(traversal),
                    traversal.getLast().destination()), traversal);
            if (!actual) {
                for (NativePreparation existing : sourceNative) {
                    if (existing.coversForecast(preparation, home)) {
                        return;
                    }
                }
            }
            if (add(preparation.path()) && actual) {
                sourceNative.add(preparation);
            }
        }

        /**
         * Only single-camera paths qualify, and only when their dimension has a real pipeline and
         * differs from the dimension of the root's own source level.
         */
        private void lend(PortalView root, IrisViewPipelinePath path) {
            if (path.cameras().size() != 1 || !lenders.test(path.dimension())
                    || path.dimension().equals(text(resolve(root.source(), pack)))) {
                return;
            }
            lendable.add(path);
        }

        private IrisViewPipelinePath path(List<IrisViewPipelinePath.Camera> traversal,
                                          ClientLevel destination) {
            return new IrisViewPipelinePath(traversal, text(resolve(destination, pack)));
        }

        /**
         * A path already in the plan counts as added even when the plan is full. New paths are
         * refused once the capacity of 12 is reached.
         */
        private boolean add(IrisViewPipelinePath path) {
            if (paths.contains(path)) {
                return true;
            }
            return !full() && paths.add(path);
        }
    }
}

/*
 * Integration tests of IrisPipelines and IrisViewPipelines, driven through the game's own entry
 * points: loading-screen ticks, pack reloads, level renders and pipeline destruction. A small pack
 * has a default program folder and a nether folder, and each test begins with no level and no
 * pack. The tests check which dimensions are built and when, and that a build step leaves the
 * selected pipeline and the live GL and uniform state as found. They also check when an arrival
 * level can render, and how each frame's plan of view paths is chosen, forecast, kept and dropped
 * as the camera and the handed views change.
 */
package art.arcane.wormholes.modded.client.render.iris;

import static org.junit.jupiter.api.Assertions.*;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.WormholesClient;
import art.arcane.wormholes.modded.client.render.stencil.PortalStencilRenderer;
import art.arcane.wormholes.modded.client.render.stencil.PortalSurface;
import art.arcane.wormholes.modded.client.render.stencil.PortalView;
import art.arcane.wormholes.modded.client.render.stencil.PortalViews;
import art.arcane.wormholes.modded.client.world.ClientWorldLoader;
import art.arcane.wormholes.modded.mixin.client.IrisPortalPipelineAccess;
import art.arcane.wormholes.modded.mixin.client.IrisPortalStorageBuffersAccess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.gl.program.ProgramUniforms;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.programs.SodiumPrograms;
import net.irisshaders.iris.pipeline.transform.PatchShaderType;
import net.irisshaders.iris.shaderpack.ShaderPack;
import net.irisshaders.iris.shaderpack.WorldRenderingSettings;
import net.irisshaders.iris.shaderpack.materialmap.NamespacedId;
import net.irisshaders.iris.shaderpack.programs.ProgramSet;
import net.irisshaders.iris.shaderpack.programs.ProgramSource;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.DimensionType.Skybox;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL30C;

class IrisPipelinesTest {
    private static final String NETHER = "minecraft:the_nether";
    private static final ClientLevel OVERWORLD = new ClientLevel(key("overworld"), new DimensionType(Skybox.OVERWORLD));
    private static final ClientLevel NETHER_LEVEL = new ClientLevel(key(NETHER), new DimensionType(Skybox.NONE));
    /**
     * Nether programs that compile, with ambient occlusion 0.5 and no storage buffers. The value
     * differs from the default folder's 1.0, so the tests can tell whose settings were applied.
     */
    private static final ProgramSet NETHER_PROGRAMS = programs(0.5F, 0);
    /**
     * Pack folders by name. join fills it, and a test may edit it later so that a rebuild picks up
     * new programs.
     */
    private final Map<String, ProgramSet> folders = new HashMap<>();

    private static ResourceKey<Level> key(String id) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.parse(id));
    }

    /**
     * A program set with one terrain pass whose fragment colour is ao. ao is also the ambient
     * occlusion level, stone's id is ao times 10 (5 for 0.5), and buffers is the storage-buffer
     * count.
     */
    private static ProgramSet programs(float ao, int buffers) {
        ProgramSource source = new ProgramSource(Map.of(PatchShaderType.VERTEX,
                "#version 150\nvoid main() { gl_Position = vec4(0.0); }\n",
                PatchShaderType.FRAGMENT, "#version 150\nout vec4 color;\nvoid main() { color = vec4(" + ao + "); }\n"));
        return new ProgramSet(Map.of(SodiumPrograms.Pass.TERRAIN, source), ao, Map.of("stone", (int) (ao * 10)), buffers);
    }

    /**
     * The manager's live map of built pipelines by dimension.
     */
    private static Map<NamespacedId, ?> pipelines() {
        return ((IrisPortalPipelineAccess) Iris.getPipelineManager()).wormholes$pipelines();
    }

    /**
     * Loads the pack and joins a world in the overworld whose registry knows the overworld, the
     * nether, the pockets dimension and one extra dimension type. loadFirst picks whether the pack
     * reloads before or after the level is set.
     */
    private void join(ProgramSet nether, boolean loadFirst) {
        folders.put("", programs(1.0F, 1));
        folders.put("nether", nether);
        ShaderPack pack = new ShaderPack(Map.of(new NamespacedId(NETHER), "nether"), folders);
        if (loadFirst) {
            Iris.reload(pack);
        }
        Minecraft.getInstance().setLevel(new ClientPacketListener(new RegistryAccess(Map.of(Registries.DIMENSION_TYPE,
                new Registry<>(Map.of(ResourceKey.create(Registries.DIMENSION_TYPE,
                        Identifier.parse("wormholes:fullbright_pockets")), new DimensionType(Skybox.END))))),
                Set.of(key("overworld"), key(NETHER), key("wormholes:pockets"))), OVERWORLD);
        if (!loadFirst) {
            Iris.reload(pack);
        }
    }

    /**
     * Snapshot of the draw framebuffer, current program, active texture unit and bound 2D texture,
     * used to prove a build step restores them.
     */
    private static int[] glState() {
        return IntStream.of(GL30C.GL_DRAW_FRAMEBUFFER_BINDING, GL30C.GL_CURRENT_PROGRAM, GL30C.GL_ACTIVE_TEXTURE,
                GL30C.GL_TEXTURE_BINDING_2D).map(GL30C::glGetInteger).toArray();
    }

    @BeforeEach
    void leave() {
        Minecraft.getInstance().setLevel(null, null);
        Iris.reload(null);
    }

    @Test
    void loadingBuildsEachPackDimensionOnceCurrentFirstLeavingTheLiveStateAloneAndSkipsFailuresUntilCreateAll() {
        // With no pack and no level, loading has nothing to wait on.
        assertTrue(IrisPipelines.loadingStep());
        var buffers = IrisPortalStorageBuffersAccess.wormholes$activeBuffers();
        // The count of Iris's live storage buffers before the failing build.
        int before = buffers.size();
        // The nether's build makes two storage buffers, then its terrain shader fails to compile
        join(new ProgramSet(Map.of(SodiumPrograms.Pass.TERRAIN, new ProgramSource(Map.of(PatchShaderType.VERTEX,
                "void main() { gl_Position = nope; }"))), 0.5F, Map.of(), 2), true);
        LevelLoadingScreen screen = new LevelLoadingScreen();
        screen.tick();
        // The first tick builds only the dimension the player is in.
        assertEquals(Set.of(new NamespacedId("minecraft:overworld")), pipelines().keySet());
        var selected = Iris.getPipelineManager().getPipelineNullable();
        // Recorded before the next tick, which builds another dimension; the selected pipeline and
        // these bindings must come out unchanged.
        int[] state = glState();
        screen.tick();
        assertSame(selected, Iris.getPipelineManager().getPipelineNullable());
        assertArrayEquals(state, glState());
        // No program's uniforms may be left active by that build either.
        assertNull(ProgramUniforms.getActive());
        // Capped at 20 ticks, so a screen that never finishes fails the test instead of looping.
        for (int frame = 0; frame < 20 && !screen.isDone(); frame++) {
            screen.tick();
        }
        assertTrue(screen.isDone());
        // Loading ends with the overworld and the_end built and the nether left out after its
        // failure. The live buffer set has grown by exactly the failed build's two.
        assertEquals(Set.of(new NamespacedId("minecraft:overworld"), new NamespacedId("minecraft:the_end")), pipelines().keySet());
        assertEquals(before + 2, buffers.size());
        assertTrue(IrisMeshFrame.ready("minecraft:the_end"));
        // With working nether programs in the folder, createAll builds the dimension that loading
        // skipped.
        folders.put("nether", NETHER_PROGRAMS);
        IrisPipelines.createAll();
        assertTrue(pipelines().get(new NamespacedId(NETHER)) instanceof IrisRenderingPipeline);
        // The nether's recorded settings hold its own 0.5, while the live settings keep the
        // default folder's 1.0, so building it did not overwrite the active state.
        assertEquals(0.5F, IrisPipelines.dimensionSettings(NETHER).ambientOcclusionLevel());
        assertEquals(1.0F, WorldRenderingSettings.INSTANCE.ambientOcclusionLevel);
    }

    @Test
    void arrivalNeedsIrisOnTheDimensionWithMatchingTerrainSettingsThatDestroyedForgets() {
        // With no pack, any level counts as ready.
        assertTrue(IrisPipelines.arrivalReady(NETHER_LEVEL));
        join(NETHER_PROGRAMS, false);
        // Pack reloaded after joining, then a single render of the overworld.
        new LevelRenderer().renderLevel(new CameraRenderState(), new Matrix4f());
        // The overworld, just rendered, is ready; the nether is not.
        assertTrue(IrisPipelines.arrivalReady(OVERWORLD));
        assertFalse(IrisPipelines.arrivalReady(NETHER_LEVEL));
        // Moving the live ambient occlusion away from the overworld's recorded 1.0 makes the
        // overworld no longer ready.
        WorldRenderingSettings.INSTANCE.ambientOcclusionLevel = 0.25F;
        assertFalse(IrisPipelines.arrivalReady(OVERWORLD));
        WormholesClient.instance().arrivals().add("arrival");
        // Destroying the pipelines clears the recorded settings and mesh readiness and drops the
        // pending arrival added just before.
        Iris.getPipelineManager().destroyPipeline();
        assertNull(IrisPipelines.dimensionSettings("minecraft:overworld"));
        assertFalse(IrisMeshFrame.ready(NETHER));
        assertTrue(WormholesClient.instance().arrivals().isEmpty());
    }

    // An arm through a 2x2 portal at (x, 64 * parent, z) serving the side its normal (0, 0, nz) points to
    private static PortalViews.Entry entry(int key, int parent, ClientLevel source, ClientLevel destination, double x,
                                           double z, double nz, long failingUntil) {
        // The transform lifts by 64 times the key, so each view's camera differs; failingUntil
        // passes straight through.
        return new PortalViews.Entry(key, parent, new PortalView(PortalView.Kind.ARM, source, destination, 2,
                new PortalSurface(new Vec3d(x, 64 * parent, z), new Vec3d(0, 0, nz), new Vec3d(1, 0, 0), new Vec3d(0, 1, 0)),
                new PortalView.Transform(new Matrix4d().translation(0, 64 * key, 0)), failingUntil));
    }

    @Test
    void eachFramePlansVisibleViewsThenForecastsAndRetainsWhatIsInRange() {
        join(NETHER_PROGRAMS, false);
        // Seen, then left out: facing away, behind, too far, other level, failing, no renderer; then a child
        // seen through the first, one outside its window, one below it past the recursion
        List<PortalViews.Entry> entries = List.of(entry(1, 0, OVERWORLD, NETHER_LEVEL, 0, -4, 1, 0),
                entry(2, 0, OVERWORLD, NETHER_LEVEL, 0, -4, -1, 0), entry(3, 0, OVERWORLD, NETHER_LEVEL, 0, 4, -1, 0),
                entry(4, 0, OVERWORLD, NETHER_LEVEL, 0, -300, 1, 0), entry(5, 0, NETHER_LEVEL, OVERWORLD, 0, -4, 1, 0),
                entry(6, 0, OVERWORLD, NETHER_LEVEL, 0, -4, 1, Long.MAX_VALUE),
                entry(7, 0, OVERWORLD, new ClientLevel(key("wormholes:pockets"), new DimensionType(Skybox.END)), 0, -4, 1, 0),
                entry(8, 1, NETHER_LEVEL, OVERWORLD, 0, -10, 1, 0), entry(9, 1, NETHER_LEVEL, OVERWORLD, 6, -10, 1, 0),
                entry(10, 8, OVERWORLD, NETHER_LEVEL, 0, -20, 1, 0));
        // Crossed is 0, so no traversal continuation is queued.
        WormholesClient.instance().portalViews().update(entries, 0);
        PortalView view = entries.getFirst().view();
        LevelRenderer renderer = new LevelRenderer();
        // Only the nether gets a resident renderer, which leaves entry 7, into the pockets level,
        // without one.
        ClientWorldLoader.resident(NETHER_LEVEL, new LevelRenderer());
        // Vertical field of view of 1.5 radians, square aspect, near plane 0.05 and far plane 500.
        Matrix4f projection = new Matrix4f().perspective(1.5F, 1.0F, 0.05F, 500.0F);
        CameraRenderState camera = new CameraRenderState();
        // An identity view at the origin looks down negative z. Entry 1 at z -4 with normal +z
        // faces the eye, entry 2 at the same spot faces away, entry 3 at z +4 is behind, and entry
        // 4 at z -300 is too far.
        camera.cullFrustum = new Frustum(new Matrix4f(), projection);
        renderer.renderLevel(camera, projection);
        // The overworld's settings are recorded once it has rendered
        IrisPipelines.loadingStep();
        // This second render plans with the settings recorded by the loading step.
        renderer.renderLevel(camera, projection);
        var plan = IrisViewPipelines.plan();
        var camera1 = IrisViewPipelines.camera(view);
        // The actual plan is entry 1 into the nether, then the entry keyed 8 (index 7) seen
        // through it back into the overworld. A path lists its cameras from the outermost in.
        assertEquals(List.of(new IrisViewPipelinePath(List.of(camera1), NETHER), new IrisViewPipelinePath(
                List.of(camera1, IrisViewPipelines.camera(entries.get(7).view())), "minecraft:overworld")), plan.actual());
        // The stencil renderer prepared one view for each of the two actual paths.
        assertEquals(2, PortalStencilRenderer.instance().preparedViews());
        // Paths after the actual ones are forecasts; the third one here leads into the overworld.
        IrisViewPipelinePath forecast = plan.paths().get(2);
        assertEquals("minecraft:overworld", forecast.dimension());
        assertTrue(IrisViewPipelines.prepared(forecast));
        // With the eye moved to z 400, the earlier forecast is no longer kept prepared.
        camera.pos = new Vec3(0, 0, 400);
        camera.cullFrustum.prepare(0, 0, 400);
        renderer.renderLevel(camera, projection);
        assertFalse(IrisViewPipelines.prepared(forecast));
        // The first view handed again with another camera carries its prepared path over
        WormholesClient.instance().portalViews().update(List.of(new PortalViews.Entry(1, 0, new PortalView(
                PortalView.Kind.ARM, OVERWORLD, NETHER_LEVEL, 2, view.surface(), entries.get(1).view().toDestination(), 0))), 0);
        camera.pos = Vec3.ZERO;
        camera.cullFrustum.prepare(0, 0, 0);
        renderer.renderLevel(camera, projection);
        // Back at the origin, the path built under the old camera no longer counts as prepared.
        assertFalse(IrisViewPipelines.prepared(plan.actual().getFirst()));
        // Unloading the pack drops the remaining prepared actual path as well.
        Iris.reload(null);
        assertFalse(IrisViewPipelines.prepared(plan.actual().get(1)));
    }
}

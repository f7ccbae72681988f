package art.arcane.wormholes.modded.client.render.iris;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import art.arcane.optics.math.Vec3d;
import art.arcane.wormholes.modded.client.WormholesClient;
import art.arcane.wormholes.modded.client.render.stencil.PortalStencilRenderer;
import art.arcane.wormholes.modded.client.render.stencil.PortalSurface;
import art.arcane.wormholes.modded.client.render.stencil.PortalView;
import art.arcane.wormholes.modded.client.render.stencil.PortalViews;
import art.arcane.wormholes.modded.client.world.ClientWorldLoader;
import art.arcane.wormholes.modded.mixin.client.IrisPortalPipelineAccess;
import art.arcane.wormholes.modded.mixin.client.IrisPortalStorageBuffersAccess;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.gl.buffer.ShaderStorageBuffer;
import net.irisshaders.iris.gl.program.ProgramUniforms;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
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
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.DimensionType.Skybox;

import org.joml.Matrix4d;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL30C;

class IrisPipelinesTest {
    private static final String NETHER = "minecraft:the_nether";
    private static final Map<String, Skybox> TYPES = Map.of("overworld", Skybox.OVERWORLD, NETHER, Skybox.NONE,
            "wormholes:fullbright_pockets", Skybox.END, "wormholes:custom", Skybox.OVERWORLD);
    private static final ClientLevel OVERWORLD = level("overworld", Skybox.OVERWORLD);
    private static final ClientLevel NETHER_LEVEL = level(NETHER, Skybox.NONE);
    private final Map<String, ProgramSet> folders = new HashMap<>();

    private static ClientLevel level(String id, Skybox sky) {
        return new ClientLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(id)), new DimensionType(sky));
    }

    private static ProgramSet programs(float ao, String fragment, int buffers) {
        ProgramSource source = new ProgramSource(Map.of(PatchShaderType.VERTEX,
                "#version 150\nin vec3 a_Position;\nvoid main() { gl_Position = vec4(a_Position, 1.0); }\n",
                PatchShaderType.FRAGMENT, "#version 150\nout vec4 color;\nvoid main() { " + fragment + " }\n"));
        return new ProgramSet(Map.of(SodiumPrograms.Pass.TERRAIN, source), ao, false, Map.of("stone", (int) (ao * 10)),
                ao, buffers);
    }

    private static Map<NamespacedId, WorldRenderingPipeline> pipelines() {
        return ((IrisPortalPipelineAccess) Iris.getPipelineManager()).wormholes$pipelines();
    }

    // Joins the four levels of the overworld, with the pack's nether folder, and loads the pack
    private void join(ProgramSet nether, boolean loadFirst) {
        Map<ResourceKey<DimensionType>, DimensionType> types = new HashMap<>();
        TYPES.forEach((id, sky) -> types.put(ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.parse(id)),
                new DimensionType(sky)));
        folders.put("", programs(1.0F, "color = vec4(1.0);", 1));
        folders.put("nether", nether);
        ShaderPack pack = new ShaderPack(Map.of(new NamespacedId(NETHER), "nether"), folders);
        if (loadFirst) {
            Iris.reload(pack);
        }
        Minecraft.getInstance().setLevel(new ClientPacketListener(new RegistryAccess(Map.of(Registries.DIMENSION_TYPE,
                new Registry<>(types))), Set.of(OVERWORLD.dimension(), NETHER_LEVEL.dimension(),
                level("wormholes:pockets", Skybox.NONE).dimension(), level("wormholes:custom", Skybox.NONE).dimension())),
                OVERWORLD);
        if (!loadFirst) {
            Iris.reload(pack);
        }
    }

    private static int[] glState() {
        return new int[] {GL30C.glGetInteger(GL30C.GL_DRAW_FRAMEBUFFER_BINDING), GL30C.glGetInteger(GL30C.GL_CURRENT_PROGRAM),
                GL30C.glGetInteger(GL30C.GL_ACTIVE_TEXTURE), GL30C.glGetInteger(GL30C.GL_TEXTURE_BINDING_2D)};
    }

    @BeforeEach
    void leave() {
        Minecraft.getInstance().setLevel(null, null);
        Iris.reload(null);
    }

    @Test
    void loadingBuildsEachPackDimensionOnceCurrentFirstLeavingTheLiveStateAlone() {
        assertTrue(IrisPipelines.loadingStep());
        join(programs(0.5F, "color = vec4(0.5);", 0), true);
        LevelLoadingScreen screen = new LevelLoadingScreen();
        screen.tick();
        assertEquals(Set.of(new NamespacedId("minecraft:overworld")), pipelines().keySet());
        WorldRenderingPipeline selected = Iris.getPipelineManager().getPipelineNullable();
        int[] state = glState();
        screen.tick();
        assertSame(selected, Iris.getPipelineManager().getPipelineNullable());
        assertEquals(List.of(state[0], state[1], state[2], state[3]), List.of(glState()[0], glState()[1], glState()[2], glState()[3]));
        assertNull(ProgramUniforms.getActive());
        for (int frame = 0; frame < 20 && !screen.isDone(); frame++) {
            screen.tick();
        }
        assertTrue(screen.isDone());
        assertEquals(0.5F, IrisPipelines.dimensionSettings(NETHER).ambientOcclusionLevel());
        assertEquals(1.0F, WorldRenderingSettings.INSTANCE.getAmbientOcclusionLevel());
        assertEquals(3, pipelines().size());
        assertTrue(pipelines().values().stream().allMatch(IrisRenderingPipeline.class::isInstance));
        assertTrue(IrisMeshFrame.ready("minecraft:the_end"));
    }

    @Test
    void failedBuildsAreSkippedUntilCreateAllAndDropTheirStorageBuffers() {
        Set<ShaderStorageBuffer> buffers = IrisPortalStorageBuffersAccess.wormholes$activeBuffers();
        int before = buffers.size();
        // The nether's build makes two storage buffers, then throws
        join(new ProgramSet(null, 0.5F, false, Map.of(), 0.5F, 2), false);
        assertEquals(Set.of(new NamespacedId("minecraft:overworld"), new NamespacedId("minecraft:the_end")), pipelines().keySet());
        assertEquals(before + 2, buffers.size());
        folders.put("nether", programs(0.5F, "color = vec4(0.5);", 0));
        while (!IrisPipelines.loadingStep()) {
        }
        assertFalse(pipelines().containsKey(new NamespacedId(NETHER)));
        IrisPipelines.compilationFailed(new IOException("outside a build"));
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log));
        try {
            folders.remove("nether");
            IrisPipelines.create(NETHER);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Unable to compile the optional Iris dimension " + NETHER), log.toString());
        folders.put("nether", programs(0.5F, "color = vec4(0.5);", 0));
        IrisPipelines.createAll();
        assertTrue(pipelines().get(new NamespacedId(NETHER)) instanceof IrisRenderingPipeline);
    }

    @Test
    void destroyedForgetsSettingsAndPendingArrivals() {
        join(programs(0.5F, "color = vec4(0.5);", 0), false);
        WormholesClient.instance().arrivals().add("arrival");
        assertTrue(IrisPipelines.dimensionSettings(NETHER) != null);
        Iris.getPipelineManager().destroyPipeline();
        assertNull(IrisPipelines.dimensionSettings(NETHER));
        assertTrue(WormholesClient.instance().arrivals().isEmpty());
    }

    @Test
    void arrivalNeedsIrisOnTheDimensionWithMatchingTerrain() {
        assertTrue(IrisPipelines.arrivalReady(NETHER_LEVEL));
        join(programs(0.5F, "color = vec4(0.5);", 0), false);
        new LevelRenderer().renderLevel(new CameraRenderState(), new Matrix4f());
        assertTrue(IrisPipelines.arrivalReady(level("wormholes:custom", Skybox.OVERWORLD)));
        assertFalse(IrisPipelines.arrivalReady(NETHER_LEVEL));
        WorldRenderingSettings.INSTANCE.setAmbientOcclusionLevel(0.25F);
        assertFalse(IrisPipelines.arrivalReady(OVERWORLD));
    }

    @Test
    void eachFramePlansVisibleViewsThenForecastsAndRetainsWhatIsInRange() {
        join(programs(0.5F, "color = vec4(0.5);", 0), false);
        PortalView view = new PortalView(PortalView.Kind.ARM, OVERWORLD, NETHER_LEVEL, 2,
                new PortalSurface(new Vec3d(0, 0, -4), new Vec3d(0, 0, 1), new Vec3d(1, 0, 0), new Vec3d(0, 1, 0)),
                new PortalView.Transform(new Matrix4d().translation(0, 64, 0)), 0L);
        WormholesClient.instance().portalViews().update(List.of(new PortalViews.Entry(1, 0, view)), 0);
        ClientWorldLoader.resident(NETHER_LEVEL, new LevelRenderer());
        Matrix4f projection = new Matrix4f().perspective(1.5F, 1.0F, 0.05F, 500.0F);
        CameraRenderState camera = new CameraRenderState();
        camera.cullFrustum = new Frustum(new Matrix4f(), projection);
        new LevelRenderer().renderLevel(camera, projection);
        // The overworld's settings are recorded once it has rendered
        IrisPipelines.loadingStep();
        new LevelRenderer().renderLevel(camera, projection);
        IrisViewPipelines.Plan plan = IrisViewPipelines.plan();
        IrisViewPipelinePath visible = new IrisViewPipelinePath(List.of(IrisViewPipelines.camera(view)), NETHER);
        assertEquals(List.of(visible), plan.actual());
        assertEquals(2, plan.paths().size());
        assertEquals(1, PortalStencilRenderer.instance().preparedViews());
        assertTrue(IrisViewPipelines.prepared(visible));
        IrisViewPipelinePath forecast = plan.paths().get(1);
        assertEquals("minecraft:overworld", forecast.dimension());
        assertTrue(IrisViewPipelines.prepared(forecast));
        camera.pos = new net.minecraft.world.phys.Vec3(0, 0, 400);
        camera.cullFrustum.prepare(0, 0, 400);
        new LevelRenderer().renderLevel(camera, projection);
        assertFalse(IrisViewPipelines.prepared(forecast));
        plan = IrisViewPipelines.plan();
        Minecraft.getInstance().setLevel(null, null);
        new LevelRenderer().renderLevel(camera, projection);
        assertSame(plan, IrisViewPipelines.plan());
    }
}

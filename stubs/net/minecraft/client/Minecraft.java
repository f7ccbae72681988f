// Stand-in for the game client: a hidden window with a GL context.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    public final Options options = new Options();
    public ClientLevel level;
    private ClientPacketListener connection;
    private final ModelManager modelManager = new ModelManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final RenderTarget mainRenderTarget;

    /**
     * Opens a hidden window with a 3.2 core context, while the game opens a visible window.
     */
    private Minecraft() {
        GLFW.glfwInit();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        long window = GLFW.glfwCreateWindow(854, 480, "Minecraft", 0L, 0L);
        if (window == 0L) {
            throw new IllegalStateException("The game window could not be made (is there a display?)");
        }
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        RenderSystem.initRenderer(new GpuDevice());
        mainRenderTarget = new MainTarget(854, 480);
    }

    /**
     * Builds the client lazily on the first call, so whichever caller comes first opens the
     * window. The game's getInstance only returns the instance that its main already made.
     */
    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setLevel(ClientPacketListener connection, ClientLevel level) {
        this.connection = connection;
        this.level = level;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}

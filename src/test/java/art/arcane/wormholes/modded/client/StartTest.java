/*
 * Checks that starting the client under the loader applies its mixins, creates a GL context and
 * reaches the entrypoint. It also checks that a required mixin with no target makes a fresh game
 * process exit with failure.
 */
package art.arcane.wormholes.modded.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.Loader;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StartTest {
    @Test
    void loaderAppliesEveryMixinMakesTheContextAndCallsTheEntrypoint() {
        // The test JVM has already started the client: the entrypoint's instance exists and a GLFW
        // context is current.
        assertNotNull(WormholesClient.instance());
        assertNotEquals(0L, GLFW.glfwGetCurrentContext());
        // All 29 the configuration lists
        assertEquals(29, Loader.applied().size());
    }

    @Test
    void mixinThatFailsToApplyFailsTheStart() throws Exception {
        // A throwaway mod folder whose metadata points at this client entrypoint and a required
        // mixin config listing BrokenMixin. With defaultRequire 1, an injection that matches
        // nothing is an error.
        Path mod = Files.createTempDirectory("broken");
        Files.writeString(mod.resolve(Loader.METADATA), """
                {"id": "broken", "entrypoints": {"client": ["%s"]}, "mixins": ["broken.mixins.json"]}
                """.formatted(WormholesClient.class.getName()));
        Files.writeString(mod.resolve("broken.mixins.json"), """
                {"required": true, "package": "art.arcane.wormholes.broken", "mixins": [], "client": ["BrokenMixin"],
                 "injectors": {"defaultRequire": 1}}
                """);
        // The child JVM reuses this test's Java agent, found among the JVM's input arguments;
        // orElseThrow fails the test if none was given.
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(argument -> argument.startsWith("-javaagent:")).findFirst().orElseThrow();
        // The class path puts the mod folder first, ahead of this test's own class path, and the
        // process runs the game's main class.
        Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), agent,
                "-cp", mod + ":" + System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .redirectErrorStream(true).start();
        String output = new String(start.getInputStream().readAllBytes());
        // Exit code 1 is the expected failure, and the combined output appears in the message if
        // it differs.
        assertEquals(1, start.waitFor(), output);
        assertTrue(output.contains("BrokenMixin"), output);
    }
}

package art.arcane.wormholes.modded.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.Loader;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StartTest {
    @Test
    void loaderAppliesEveryMixinMakesTheContextAndCallsTheEntrypoint() {
        assertNotNull(WormholesClient.instance());
        assertNotEquals(0L, GLFW.glfwGetCurrentContext());
        var config = JsonParser.parseReader(new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("wormholes.mixins.json"))).getAsJsonObject();
        assertEquals(Stream.of("mixins", "client").flatMap(side -> config.getAsJsonArray(side).asList().stream())
                .map(name -> config.get("package").getAsString() + "." + name.getAsString()).sorted().toList(),
                List.copyOf(Loader.applied().keySet()));
    }

    @Test
    void mixinThatFailsToApplyFailsTheStart() throws Exception {
        Path mod = Files.createTempDirectory("broken");
        Files.writeString(mod.resolve(Loader.METADATA), """
                {"id": "broken", "entrypoints": {"client": ["%s"]}, "mixins": ["broken.mixins.json"]}
                """.formatted(WormholesClient.class.getName()));
        Files.writeString(mod.resolve("broken.mixins.json"), """
                {"required": true, "package": "art.arcane.wormholes.broken", "mixins": [], "client": ["BrokenMixin"],
                 "injectors": {"defaultRequire": 1}}
                """);
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(argument -> argument.startsWith("-javaagent:")).findFirst().orElseThrow();
        Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), agent,
                "-cp", mod + ":" + System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .redirectErrorStream(true).start();
        String output = new String(start.getInputStream().readAllBytes());
        assertEquals(1, start.waitFor(), output);
        assertTrue(output.contains("BrokenMixin"), output);
    }
}

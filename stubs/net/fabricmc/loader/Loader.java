// Stand-in for the mod loader: a Java agent that applies the mod's mixins with the real Mixin
// framework as classes load, starts the stand-in game (which makes the GL context) and calls the
// client entrypoints named in the mod metadata.
package net.fabricmc.loader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Loader {
    public static final String METADATA = "fabric.mod.json";
    private static final List<String> SKIPPED = List.of("net/fabricmc/loader/", "java/", "javax/", "jdk/", "sun/",
            "com/sun/", "org/spongepowered/", "com/llamalad7/mixinextras/", "org/objectweb/asm/", "org/junit/",
            "org/apache/maven/", "org/lwjgl/", "com/google/gson/");
    private static final List<String> LOADED = new ArrayList<>();
    private static final List<JsonObject> CONFIGS = new ArrayList<>();
    private static IMixinTransformer transformer;

    private Loader() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        try {
            start(instrumentation);
        } catch (Throwable failure) {
            failure.printStackTrace();
            System.exit(1);
        }
    }

    /** The mods whose entrypoints ran, as "id: entrypoint". */
    public static List<String> loaded() {
        return List.copyOf(LOADED);
    }

    /** Each mixin of the mod's configurations that was applied, with the classes it was applied to. */
    public static Map<String, List<String>> applied() {
        Map<String, List<String>> applied = new TreeMap<>();
        for (JsonObject config : CONFIGS) {
            for (String side : List.of("mixins", "client")) {
                for (var entry : config.getAsJsonArray(side)) {
                    String mixin = config.get("package").getAsString() + "." + entry.getAsString();
                    for (IMixinInfo info : Mixins.getMixinsForClass(mixin)) {
                        applied.put(mixin, info.getTargetClasses());
                    }
                }
            }
        }
        return applied;
    }

    private static void start(Instrumentation instrumentation) throws Exception {
        JsonObject metadata = read(METADATA);
        MixinService.loadedAtStart = Arrays.stream(instrumentation.getAllLoadedClasses())
                .map(Class::getName).collect(Collectors.toSet());
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        for (var config : metadata.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
            CONFIGS.add(read(config.getAsString()));
        }
        transformer = ((MixinService) org.spongepowered.asm.service.MixinService.getService()).transformer();
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.enterDefaultPhase();
        // Selects the configurations now, so that a broken one fails the start.
        try (var own = ClassLoader.getSystemResourceAsStream("net/fabricmc/loader/Loader.class")) {
            transformer.transformClassBytes(Loader.class.getName(), Loader.class.getName(), own.readAllBytes());
        }
        instrumentation.addTransformer(new Transformer());

        // The game makes its window and GL context before it loads the mods' client entrypoints.
        Class.forName("net.minecraft.client.Minecraft").getMethod("getInstance").invoke(null);
        for (var entrypoint : metadata.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance())
                    .onInitializeClient();
            LOADED.add(metadata.get("id").getAsString() + ": " + entrypoint.getAsString());
        }
        // Loads every mixin target now, so a mixin that fails to apply fails the start.
        transformer.audit(MixinEnvironment.getCurrentEnvironment());
    }

    private static JsonObject read(String resource) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                ClassLoader.getSystemResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                byte[] bytes) {
            if (loader == null || redefined != null || name == null
                    || SKIPPED.stream().anyMatch(name::startsWith)) {
                return null;
            }
            try {
                String className = name.replace('/', '.');
                return transformer.transformClassBytes(className, className, bytes);
            } catch (Throwable failure) {
                // The JDK would swallow this and load the unmixed class: a truncated class fails
                // the load instead.
                failure.printStackTrace();
                return new byte[] {(byte) 0xCA, (byte) 0xFE};
            }
        }
    }
}

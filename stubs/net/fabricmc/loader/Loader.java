// Stand-in for the mod loader: a Java agent that mixes classes as they load and calls the client entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Loader {
    public static final String METADATA = "fabric.mod.json";
    private static final List<String> SKIPPED = List.of("net/fabricmc/loader/", "java/", "javax/", "jdk/", "sun/",
            "com/sun/", "org/spongepowered/", "com/llamalad7/mixinextras/", "org/objectweb/asm/", "org/junit/",
            "org/apache/maven/", "org/lwjgl/", "com/google/gson/");
    private static final List<String> LOADED = new ArrayList<>();
    private static final List<String> MIXINS = new ArrayList<>();

    public static void premain(String arguments, Instrumentation instrumentation) {
        try {
            start(instrumentation);
        } catch (Throwable failure) {
            failure.printStackTrace();
            System.exit(1);
        }
    }

    public static List<String> loaded() {
        return List.copyOf(LOADED);
    }

    public static Map<String, List<String>> applied() {
        Map<String, List<String>> applied = new TreeMap<>();
        MIXINS.forEach(mixin -> Mixins.getMixinsForClass(mixin).forEach(info -> applied.put(mixin, info.getTargetClasses())));
        return applied;
    }

    private static void start(Instrumentation instrumentation) throws Exception {
        JsonObject metadata = read(METADATA);
        MixinService.loadedAtStart = Arrays.stream(instrumentation.getAllLoadedClasses())
                .map(Class::getName).collect(Collectors.toSet());
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        for (var name : metadata.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(name.getAsString());
            JsonObject config = read(name.getAsString());
            for (String side : List.of("mixins", "client")) {
                config.getAsJsonArray(side).forEach(mixin -> MIXINS.add(config.get("package").getAsString() + "." + mixin.getAsString()));
            }
        }
        IMixinTransformer transformer = ((MixinService) org.spongepowered.asm.service.MixinService.getService()).transformer();
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinService.enterDefaultPhase();
        // Selects the configurations now, so that a broken one fails the start
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), Loader.class.getName());
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || redefined != null || name == null || SKIPPED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable failure) {
                    // The JDK would load the unmixed class: a truncated one fails the load instead
                    failure.printStackTrace();
                    return new byte[] {(byte) 0xCA, (byte) 0xFE};
                }
            }
        });
        Minecraft.getInstance();
        for (var entrypoint : metadata.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
            LOADED.add(metadata.get("id").getAsString() + ": " + entrypoint.getAsString());
        }
        // Loads every mixin target, so a mixin that fails to apply fails the start
        transformer.audit(MixinEnvironment.getCurrentEnvironment());
    }

    private static JsonObject read(String resource) throws IOException {
        try (var reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(resource))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}

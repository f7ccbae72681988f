// Stand-in for the mod loader: a Java agent applying mixins with its own Mixin service.
package net.fabricmc.loader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterJava;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * Runs as a Java agent whose class file transformer applies mixins, with this class as the Mixin
 * service, while Fabric Loader loads the game's classes through its own Knot class loader.
 */
public final class Loader extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IClassTracker, IGlobalPropertyService {
    public static final String METADATA = "fabric.mod.json";
    private static final List<String> SKIPPED = List.of("net/fabricmc/loader/", "java/", "jdk/", "sun/",
            "org/spongepowered/", "com/llamalad7/mixinextras/", "org/objectweb/asm/", "org/junit/",
            "org/apache/maven/");
    private static final List<String> LOADED = new ArrayList<>();
    private static final List<String> MIXINS = new ArrayList<>();
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static Set<String> loadedAtStart;
    private static IConsumer<Phase> phases;

    private record Key(String name) implements IPropertyKey {
    }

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
        for (String mixin : MIXINS) {
            Mixins.getMixinsForClass(mixin).forEach(info -> applied.put(mixin, info.getTargetClasses()));
        }
        return applied;
    }

    private static void start(Instrumentation instrumentation) throws Exception {
        // Reads a single fabric.mod.json, the first one the system class loader finds, while
        // Fabric Loader collects one from every mod it discovers.
        JsonObject metadata = read(METADATA);
        loadedAtStart = Arrays.stream(instrumentation.getAllLoadedClasses()).map(Class::getName)
                .collect(Collectors.toSet());
        System.setProperty("mixin.service", Loader.class.getName());
        MixinBootstrap.init();
        // Each mixins entry must be a plain config name here, while Fabric Loader also accepts an
        // object that names a config together with an environment.
        for (var name : metadata.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(name.getAsString());
            JsonObject config = read(name.getAsString());
            String prefix = config.get("package").getAsString() + ".";
            for (String side : List.of("mixins", "client")) {
                config.getAsJsonArray(side).forEach(mixin -> MIXINS.add(prefix + mixin.getAsString()));
            }
        }
        IMixinTransformer transformer = ((Loader) MixinService.getService()).getInternal(IMixinTransformerFactory.class)
                .createTransformer();
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        phases.accept(Phase.DEFAULT);
        // A broken configuration fails here
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), Loader.class.getName());
        instrumentation.addTransformer(new ClassFileTransformer() {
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
                    // Else the JDK loads the unmixed class
                    failure.printStackTrace();
                    return new byte[] {(byte) 0xCA, (byte) 0xFE};
                }
            }
        });
        Minecraft.getInstance();
        // Only client entrypoints run here, each given as a plain class name with a public
        // no-argument constructor. Fabric Loader runs main entrypoints before client ones and also
        // accepts language adapters and method or field references.
        for (var entrypoint : metadata.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Class<?> initializer = Class.forName(entrypoint.getAsString());
            ((ClientModInitializer) initializer.getConstructor().newInstance()).onInitializeClient();
            LOADED.add(metadata.get("id").getAsString() + ": " + entrypoint.getAsString());
        }
        // A mixin that fails to apply fails the start
        transformer.audit(MixinEnvironment.getCurrentEnvironment());
    }

    private static JsonObject read(String resource) throws IOException {
        try (var reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(resource))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Override
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        phases = phaseConsumer;
    }

    // java.util.logging prints to stderr; stdout belongs to surefire
    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterJava(name);
    }

    @Override
    public String getName() {
        return "Loader";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return this;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return ClassLoader.getSystemResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    @Override
    public void registerInvalidClass(String className) {
    }

    @Override
    public boolean isClassLoaded(String className) {
        return loadedAtStart.contains(className);
    }

    @Override
    public String getClassRestrictions(String className) {
        return "";
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        return (T) PROPERTIES.get(key);
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        PROPERTIES.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) PROPERTIES.getOrDefault(key, defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        return Objects.toString(PROPERTIES.get(key), defaultValue);
    }
}

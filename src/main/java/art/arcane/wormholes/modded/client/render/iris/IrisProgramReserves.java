package art.arcane.wormholes.modded.client.render.iris;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.irisshaders.iris.gl.shader.ShaderCompileException;

import org.slf4j.Logger;

/**
 * Terrain programs linked ahead of the builds that ask for them: sources a build found none for.
 */
public final class IrisProgramReserves {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<IrisProgramReserve.Stages, IrisProgramReserve.Inputs> WANTED = new LinkedHashMap<>();
    private static final Map<IrisProgramReserve.Stages, Integer> LINKED = new HashMap<>();

    private IrisProgramReserves() {
    }

    // Links one wanted program; true once none is left
    public static boolean fill() {
        Iterator<IrisProgramReserve.Inputs> wanted = WANTED.values().iterator();
        if (!wanted.hasNext()) {
            return true;
        }
        IrisProgramReserve.Inputs inputs = wanted.next();
        // Taken off first, so sources that fail to link are not tried again on every call
        wanted.remove();
        try {
            LINKED.put(inputs.stages(), IrisSodiumPrograms.link(inputs));
        } catch (ShaderCompileException failure) {
            LOGGER.warn("Unable to link a reserved Sodium terrain program", failure);
        }
        return false;
    }

    // The program linked from exactly these sources, handed over once, or 0
    public static int sodium(String pass, String vertex, String geometry, String tessControl, String tessEval,
                             String fragment) {
        IrisProgramReserve.Stages stages = new IrisProgramReserve.Stages(vertex, geometry, tessControl, tessEval, fragment);
        Integer program = LINKED.remove(stages);
        if (program != null) {
            return program;
        }
        WANTED.putIfAbsent(stages, new IrisProgramReserve.Inputs(pass, stages));
        return 0;
    }
}

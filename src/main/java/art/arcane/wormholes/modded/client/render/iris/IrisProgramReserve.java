package art.arcane.wormholes.modded.client.render.iris;

/**
 * What a reserved Sodium terrain program is linked from.
 */
public final class IrisProgramReserve {
    private IrisProgramReserve() {
    }

    public record Inputs(String name, Stages stages) {
    }

    // A null stage is absent
    public record Stages(String vertex, String geometry, String tessControl, String tessEval, String fragment) {
    }
}

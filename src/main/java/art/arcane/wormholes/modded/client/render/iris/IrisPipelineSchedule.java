package art.arcane.wormholes.modded.client.render.iris;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The order in which pack dimensions get their pipelines.
 */
final class IrisPipelineSchedule {
    private IrisPipelineSchedule() {
    }

    // One entry per dimension, the current one first, the rest in the order given
    static List<String> order(String current, List<String> dimensions) {
        Set<String> order = new LinkedHashSet<>();
        order.add(current);
        order.addAll(dimensions);
        return List.copyOf(order);
    }

    static List<String> pending(List<String> order, Set<String> created, Set<String> failed) {
        return order.stream().filter(dimension -> !created.contains(dimension) && !failed.contains(dimension)).toList();
    }
}

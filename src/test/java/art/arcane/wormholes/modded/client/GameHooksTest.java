/*
 * Tests client hooks that mixins add to game classes: per-clock tick rates, the client entity
 * tick, shifting pending interpolation when an entity crosses a portal, and pointing section
 * rendering at an arrival level. Each test casts a game object to a mixin-added interface and
 * checks concrete numbers.
 */
package art.arcane.wormholes.modded.client;

import static org.junit.jupiter.api.Assertions.*;

import art.arcane.wormholes.modded.mixin.client.ArrivalDispatcherAccess;
import art.arcane.wormholes.modded.mixin.client.ArrivalViewAreaAccess;
import art.arcane.wormholes.modded.seamless.CrossingInterpolation;

import net.minecraft.client.ClientClockManager;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ViewArea;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class GameHooksTest {
    @Test
    void clockRateIsTheInstanceRateOrOne() {
        ClientClockManager clocks = new ClientClockManager();
        Holder<WorldClock> day = Holder.direct(new WorldClock("day"));
        clocks.handleUpdate(day, 0L, 2.5F);
        assertEquals(2.5F, ((ClientClockRate) clocks).wormholes$rate(day));
        assertEquals(1.0F, ((ClientClockRate) clocks).wormholes$rate(Holder.direct(new WorldClock("moon"))));
    }

    @Test
    void entityTickSavesOldPositionCountsAndStepsInterpolation() {
        // Starting at x 3 with a target of x 9, one call lands on x 5, covering 2 of the 6 blocks.
        // xo keeps the pre-tick 3, and tickCount reaches 1.
        LivingEntity living = new LivingEntity();
        living.setPos(new Vec3(3.0, 0.0, 0.0));
        living.getInterpolation().interpolateTo(new Vec3(9.0, 0.0, 0.0), 0.0F, 0.0F);
        ClientEntityTick.interpolate(living);
        assertEquals(3.0, living.xo);
        assertEquals(1, living.tickCount);
        assertEquals(new Vec3(5.0, 0.0, 0.0), living.position());
        // A plain Entity, not a LivingEntity, also goes through; the only requirement is that it
        // does not throw.
        ClientEntityTick.interpolate(new Entity());
    }

    @Test
    void crossingMovesTheInterpolationAndThePreviousTickPosition() {
        LivingEntity living = new LivingEntity();
        living.setPos(new Vec3(1.0, 1.0, 1.0));
        InterpolationHandler handler = living.getInterpolation();
        handler.interpolateTo(new Vec3(2.0, 1.0, 1.0), 0.0F, 0.0F);
        ((CrossingInterpolation) handler).wormholesTranslate(new Vec3(100.0, 0.0, -50.0));
        // The target (2, 1, 1) and the previous tick position (1, 1, 1) both shift by (100, 0,
        // -50), giving (102, 1, -49) and (101, 1, -49).
        assertEquals(new Vec3(102.0, 1.0, -49.0), handler.position());
        assertEquals(new Vec3(101.0, 1.0, -49.0), handler.previousTickPosition());
        // One that has no previous tick position yet
        ((CrossingInterpolation) new LivingEntity().getInterpolation()).wormholesTranslate(Vec3.ZERO);
    }

    @Test
    void arrivalSwapsLevelsAndFindsTheViewAreasSection() {
        ClientLevel home = new ClientLevel(null, null);
        ClientLevel arrival = new ClientLevel(null, null);
        SectionRenderDispatcher dispatcher = new SectionRenderDispatcher(home);
        ViewArea area = new ViewArea(dispatcher, home, 2, 4);
        ((ArrivalDispatcherAccess) dispatcher).wormholes$arrivalLevel(arrival);
        ((ArrivalViewAreaAccess) area).wormholes$arrivalLevel(arrival);
        SectionRenderDispatcher.RenderSection section =
                ((ArrivalViewAreaAccess) area).wormholes$arrivalSection(new BlockPos(17, 20, -3));
        assertSame(arrival, area.level());
        assertSame(arrival, section.compileLevel());
        // The section origin snaps each coordinate down to a multiple of 16: 17 becomes 16, 20
        // becomes 16, and -3 becomes -16.
        assertEquals(new BlockPos(16, 16, -16), section.origin());
    }
}

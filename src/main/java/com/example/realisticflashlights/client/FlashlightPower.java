package com.example.realisticflashlights.client;

import com.example.realisticflashlights.RealisticFlashlights;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Output multiplier of battery and carbide lamps, as a pure function of charge and render time.
 */
public final class FlashlightPower {
    private static final int EPISODE_TICKS = 90;

    private FlashlightPower() {}

    /** Battery charge thresholds where output starts to sag, to dim, and to stutter. */
    private static final float SAG_START = 0.42f;
    private static final float DIM_START = 0.26f;
    private static final float STUTTER_BELOW = 0.10f;

    /** @return output multiplier in [0, 1]. */
    public static float sample(ItemStack stack, double tick) {
        float fuel = RealisticFlashlights.chargeFraction(stack);
        return RealisticFlashlights.isCarbide(stack) ? carbidePower(fuel, tick) : batteryPower(fuel, tick);
    }

    /**
     * Carbide output: brightness falls as fuel runs low, and the flicker deepens toward exhaustion.
     */
    static float carbidePower(float fuel, double tick) {
        if (fuel <= 0.0f) {
            return 0.0f;
        }
        // Brightness sags as the fuel runs down, then drops steeply near empty.
        float thin = smoothUnit((0.22f - fuel) / 0.16f);
        float fail = smoothUnit((0.07f - fuel) / 0.07f); // 0 above 7% charge -> 1 at exhaustion
        // 1.0 at full fuel, falling to 0.15 at empty.
        float level = 1.0f - 0.18f * thin - 0.67f * fail;

        // Flicker interpolates hash noise between 11-tick points; its depth widens with fuel loss.
        int window = (int) (tick / 11.0);
        float phase = (float) ((tick - window * 11.0) / 11.0);
        float blend = smoothUnit(phase);
        // Interpolating adjacent hash points keeps the flicker continuous across 11-tick
        // boundaries.
        float flicker = Mth.lerp(blend, noise(window), noise(window + 1));
        float jitter = Mth.lerp(fail, 0.055f, 0.41f);
        // With flicker in [0, 1], output spans 1 - jitter to 1 - 0.15 * jitter: 0.945 to 0.992 at
        // full fuel.
        return level * (1.0f - jitter * (0.15f + 0.85f * flicker));
    }

    /** Battery output: at most one hash-placed dip episode per 90-tick window once the charge is low. */
    static float batteryPower(float fuel, double tick) {
        if (fuel <= 0.0f) {
            return 0.0f;
        }
        if (fuel >= SAG_START) {
            // Above the sag threshold the lamp runs at full output.
            return 1.0f;
        }
        // sag reaches 1 at 16% charge, dim at 0%, and frantic at 4%.
        float sag = Mth.clamp((SAG_START - fuel) / 0.26f, 0.0f, 1.0f);
        float dim = Mth.clamp((DIM_START - fuel) / 0.26f, 0.0f, 1.0f);
        float frantic = Mth.clamp((STUTTER_BELOW - fuel) / 0.06f, 0.0f, 1.0f);
        float floor = Mth.lerp(dim, 1.0f, 0.30f);

        int window = (int) (tick / EPISODE_TICKS);
        int spread = mixBits(window);
        // Some even windows have no episode at all.
        boolean episodic = (window & 1) != 0 || (spread & 7) >= 3;
        if (!episodic) {
            return floor;
        }
        float age = (float) (tick - (double) window * EPISODE_TICKS);
        // Starts 12 to 43 ticks into the window. The latest end, 43 + 13 + 22 = 78, stays under
        // 90, so an episode never runs past its window.
        float start = 12 + ((spread >>> 8) & 31);
        float width = 2.4f + 3.6f * sag + 9.0f * frantic;
        // Up to 1.0 when frantic, so output can drop fully to zero.
        float depth = Mth.lerp(sag, 0.12f, 0.75f) + 0.25f * frantic;
        // Bits 3 and 4 both clear: one window in four.
        if ((spread & 24) == 0 && frantic > 0.5f) {
            // Critical episodes: two short drops followed by a long fade.
            float dropout = Math.max(0.66f * fade(age, start, 2.5f), 0.83f * fade(age, start + 6.0f, 3.0f));
            dropout = Math.max(dropout, frantic * fade(age, start + 13.0f, 22.0f));
            return floor * (1.0f - dropout);
        }
        return floor * (1.0f - depth * fade(age, start, width));
    }

    private static int mixBits(int window) {
        // Integer overflow wraps, which this hash relies on.
        int h = window * 0x45D9F3B;
        h = (h ^ (h >>> 16)) * 0x45D9F3B;
        return h ^ (h >>> 16);
    }

    private static float noise(int window) {
        return (mixBits(window) & 1023) / 1023.0f;
    }

    /** Smoothstep of the value clamped to [0, 1]. */
    private static float smoothUnit(float value) {
        float t = Mth.clamp(value, 0.0f, 1.0f);
        return t * t * (3.0f - 2.0f * t);
    }

    /** One dip: ramps in over 0.55 ticks from start and back out over the 1.25 ticks before start + width. */
    private static float fade(float age, float start, float width) {
        // 0 before start. The minimum width of 2.4 is long enough for the dip to reach full depth
        // before recovery begins.
        float drain = Mth.clamp((age - start) / 0.55f, 0.0f, 1.0f);
        float recovery = Mth.clamp((start + width - age) / 1.25f, 0.0f, 1.0f);
        return drain * recovery;
    }
}

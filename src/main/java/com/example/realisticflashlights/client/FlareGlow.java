package com.example.realisticflashlights.client;

import com.example.realisticflashlights.SignalFlare;
import com.example.realisticflashlights.SignalLights;

import net.minecraft.util.Mth;

/**
 * Converts the signal flare's burn deadline into an interpolated intensity: a slow pulse that
 * fades out smoothly over the last 90 ticks.
 */
final class FlareGlow {
    private FlareGlow() {
    }

    static float sample(SignalFlare flare, float partialTick) {
        long remaining = SignalLights.deadline(flare.getItem()) - flare.level().getGameTime();
        // Subtracting the partial tick interpolates the fade between game ticks.
        return intensity(remaining - partialTick);
    }

    static float intensity(double remaining) {
        if (remaining <= 0.0) return 0.0F;
        double elapsed = SignalLights.FLARE_TICKS - remaining;
        // The cosine repeats every 2π / 0.1309 ≈ 48 ticks.
        double phase = elapsed * 0.1308996938995747;
        float breath = 0.79F + 0.21F * (float) Math.cos(phase);
        float tail = Mth.clamp((float) (remaining / 90.0), 0.0F, 1.0F);
        // Smoothstep on the last 90 ticks: 45 ticks left gives 0.5.
        return breath * tail * tail * (3.0F - 2.0F * tail);
    }
}

package com.example.realisticflashlights.lighting;

/** Pure math helpers. */
public final class SpotlightMath {
    private SpotlightMath() {}

    /** Softened inverse-square light with a smooth outer-cone edge and a fade towards the range limit. */
    public static double intensity(double distance, double range, double cos, double innerCos, double outerCos) {
        // Rejecting innerCos <= outerCos keeps the cone divisor positive; distance at or past
        // range yields 0.
        if (!Double.isFinite(distance) || !Double.isFinite(range) || !Double.isFinite(cos)
            || range <= 0.0 || distance < 0.0 || distance >= range || innerCos <= outerCos) return 0.0;
        double cone = clamp((cos - outerCos) / (innerCos - outerCos));
        // Smoothstep easing: 0.5 stays 0.5, 0.25 becomes 0.15625.
        cone = cone * cone * (3.0 - 2.0 * cone);
        double inverseSquare = 1.0 / (1.0 + 0.12 * distance * distance);
        double rangeFade = clamp(1.0 - distance / range);
        return cone * inverseSquare * rangeFade * rangeFade;
    }

    private static double clamp(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }
}

// Stand-in for Minecraft's API.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static int floor(double value) { return (int) Math.floor(value); }
    public static int ceil(float value) { return (int) Math.ceil(value); }
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }

    public static int hsvToRgb(float hue, float saturation, float value) {
        float sector = (hue - (float) Math.floor(hue)) * 6.0F;
        int index = (int) sector % 6;
        float fraction = sector - (int) sector;
        float low = value * (1.0F - saturation);
        float falling = value * (1.0F - fraction * saturation);
        float rising = value * (1.0F - (1.0F - fraction) * saturation);
        float[] rgb = switch (index) {
            case 0 -> new float[] {value, rising, low};
            case 1 -> new float[] {falling, value, low};
            case 2 -> new float[] {low, value, rising};
            case 3 -> new float[] {low, falling, value};
            case 4 -> new float[] {rising, low, value};
            default -> new float[] {value, low, falling};
        };
        return clamp((int) (rgb[0] * 255.0F), 0, 255) << 16 | clamp((int) (rgb[1] * 255.0F), 0, 255) << 8
                | clamp((int) (rgb[2] * 255.0F), 0, 255);
    }
}

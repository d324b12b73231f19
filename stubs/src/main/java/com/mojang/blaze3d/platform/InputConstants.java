// Stand-in for Minecraft's API.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) {
        /** GLFW numbers printable keys by their character. */
        public Component getDisplayName() {
            return Component.literal(type == Type.KEYSYM && value > 32 && value < 97 ? String.valueOf((char) value) : type + " " + value);
        }
    }
}

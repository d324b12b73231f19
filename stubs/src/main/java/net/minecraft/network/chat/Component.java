// Stand-in for the Minecraft 1.21.1 API: text shown to the player.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the client shows it, translations and key names resolved. */
    String getString();

    static MutableComponent literal(String text) { return new MutableComponent(MutableComponent.Kind.LITERAL, text); }

    static MutableComponent translatable(String key) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, args);
    }

    static MutableComponent keybind(String name) { return new MutableComponent(MutableComponent.Kind.KEYBIND, name); }
}

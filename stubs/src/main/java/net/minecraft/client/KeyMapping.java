// Stand-in for Minecraft's API: a key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    /** Stand-in: the bindings in the game's options, filled by the registration event. */
    public static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private final String name;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
    }

    public String getName() { return name; }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public static void click(InputConstants.Key key) {
        ALL.values().stream().filter(mapping -> mapping.key.equals(key)).forEach(mapping -> mapping.clickCount++);
    }

    /** The name of the key a binding is on, as a keybind text shows it; unknown bindings show their name. */
    public static String nameOf(String name) {
        KeyMapping mapping = ALL.get(name);
        return mapping == null ? name : mapping.key.getDisplayName().getString();
    }
}

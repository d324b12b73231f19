// Stand-in for Minecraft's API: en_us translations, read from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();

    public static Language getInstance() { return INSTANCE; }

    /** The translation, or the key itself where there is none, as the game shows it. */
    public synchronized String getOrDefault(String key) {
        // Namespaces are read as they appear, since mods register theirs after start.
        for (String namespace : ResourceManager.namespaces()) {
            if (loaded.add(namespace)) {
                ResourceManager.readAll("assets/" + namespace + "/lang/en_us.json").forEach(json -> json.getAsJsonObject()
                        .entrySet().forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString())));
            }
        }
        return translations.getOrDefault(key, key);
    }
}

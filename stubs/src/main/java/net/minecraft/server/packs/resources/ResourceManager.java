// Stand-in for Minecraft's API: the game's data and assets, read from every mod's resources on the classpath.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {
    private ResourceManager() {}

    /** The game's own namespace and that of every mod with registered items. */
    public static TreeSet<String> namespaces() {
        // Namespaces come from registered item ids, not from the loaded packs as in the game's
        // getNamespaces, so a mod with data but no items is left out.
        TreeSet<String> namespaces = new TreeSet<>(List.of("minecraft"));
        BuiltInRegistries.ITEM.keySet().forEach(id -> namespaces.add(id.getNamespace()));
        return namespaces;
    }

    public static List<JsonElement> readAll(String path) {
        List<JsonElement> all = new ArrayList<>();
        for (URL url : roots(path)) {
            try (InputStream in = url.openStream()) {
                all.add(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException error) {
                throw new UncheckedIOException(error);
            }
        }
        return all;
    }

    /** The .json files in data/<namespace>/<directory>/ of every resource root, by id. */
    public static Map<ResourceLocation, JsonElement> listJson(String namespace, String directory) {
        Map<ResourceLocation, JsonElement> found = new HashMap<>();
        for (URL url : roots("data/" + namespace + "/" + directory)) {
            try {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException opened) {
                        // An earlier read opened the jar.
                    }
                }
                // Only files directly in the directory are read; the game's resource listing also
                // walks subdirectories and puts their paths into the id.
                try (Stream<Path> files = Files.list(Path.of(uri))) {
                    for (Path file : files.filter(file -> file.toString().endsWith(".json")).toList()) {
                        String name = file.getFileName().toString();
                        found.put(ResourceLocation.fromNamespaceAndPath(namespace, name.substring(0, name.length() - 5)),
                                JsonParser.parseString(Files.readString(file)));
                    }
                }
            } catch (IOException | java.net.URISyntaxException error) {
                throw new IllegalStateException("Could not read " + url, error);
            }
        }
        return found;
    }

    private static List<URL> roots(String path) {
        try {
            return Collections.list(Thread.currentThread().getContextClassLoader().getResources(path));
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}

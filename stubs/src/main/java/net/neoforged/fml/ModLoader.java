// Stand-in for NeoForge's mod loading (FML): loads one mod on the client the way the game does.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.fluids.capability.wrappers.FluidBucketWrapper;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {}

    /**
     * Registers the game's own content, builds the mod bus, constructs the @Mod class with it,
     * registers the @EventBusSubscriber classes of the mod's jar for the client, then posts the
     * loading events: one per registry, payloads, key mappings, client setup (running the queued
     * work after it), renderers and layers, and the creative tabs' contents.
     */
    public static IEventBus load(Class<?> modClass) throws ReflectiveOperationException, IOException, URISyntaxException {
        Bootstrap.bootStrap();
        String modId = modClass.getAnnotation(Mod.class).value();
        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor that takes just the bus is looked up, while NeoForge also accepts
        // constructors that take the mod container or the Dist.
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        for (Class<?> type : classes(modClass)) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.registries()) {
            modBus.post(new RegisterEvent(registry));
        }
        // NeoForge gives every bucket its fluid handler.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BucketItem) {
                // No RegisterCapabilitiesEvent is posted, so a mod's listeners for it are never
                // called and its handlers never reach this table.
                Capabilities.FluidHandler.ITEM.register((stack, context) -> new FluidBucketWrapper(stack), item);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        List<Runnable> queued = new ArrayList<>();
        // No common setup event is posted first, though NeoForge posts one before client setup.
        modBus.post(new FMLClientSetupEvent(queued::add));
        queued.forEach(Runnable::run);
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        dispatcher.createRenderers(renderers.getProviders());
        modBus.post(new EntityRenderersEvent.AddLayers(dispatcher.getSkinMap(),
                new EntityRendererProvider.Context(dispatcher, dispatcher.getItemInHandRenderer())));
        // NeoForge posts these when a tab's contents are built, not while mods load.
        for (var tab : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab creativeTab = BuiltInRegistries.CREATIVE_MODE_TAB.get(tab);
            modBus.post(new BuildCreativeModeTabContentsEvent(creativeTab, ResourceKey.create(Registries.CREATIVE_MODE_TAB, tab)));
        }
        return modBus;
    }

    /** Every class in the jar or directory the mod class came from, loaded but not initialised. */
    private static List<Class<?>> classes(Class<?> modClass) throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
             Stream<Path> files = Files.walk(jar == null ? root : jar.getPath("/"))) {
            Path base = jar == null ? root : jar.getPath("/");
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                String name = base.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader()));
            }
        }
        return classes;
    }
}

/*
 * Client-only wiring, split into two subscribers. ModEvents, on the mod bus, registers the two key
 * mappings, installs the game-time clock for SignalLights, adds item model properties, the flare
 * renderer and the Curios helmet layer. GameEvents, on the game bus, hands each level render stage
 * to FlashlightRenderer. After every client tick it drains the key presses: the helmet key sends a
 * toggle packet to the server, and the flashlight key triggers a normal item use.
 */
package com.example.realisticflashlights.client;

import com.example.realisticflashlights.HelmetNetwork;
import com.example.realisticflashlights.RealisticFlashlights;
import com.example.realisticflashlights.SignalLights;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredItem;

import org.lwjgl.glfw.GLFW;

/** Client-only event handlers and item-model predicates. */
public final class FlashlightClient {
    /**
     * Defaults to G.
     */
    private static final KeyMapping TOGGLE = new KeyMapping("key.realisticflashlights.toggle",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, "key.categories.realisticflashlights");
    /**
     * Defaults to H.
     */
    private static final KeyMapping TOGGLE_HELMET = new KeyMapping("key.realisticflashlights.toggle_helmet",
        InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, "key.categories.realisticflashlights");

    @EventBusSubscriber(modid = "realisticflashlights", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModEvents {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(TOGGLE);
            event.register(TOGGLE_HELMET);
        }

        @SubscribeEvent
        public static void models(FMLClientSetupEvent event) {
            // enqueueWork defers this to the main thread, where ItemProperties registration
            // belongs.
            event.enqueueWork(() -> {
                // Gives SignalLights' bar rendering the client level's game time, or 0 when no
                // world is loaded.
                SignalLights.setDisplayClock(() -> {
                    ClientLevel world = Minecraft.getInstance().level;
                    return world == null ? 0 : world.getGameTime();
                });
                ResourceLocation lit = ResourceLocation.fromNamespaceAndPath("realisticflashlights", "lit");
                ResourceLocation loaded = ResourceLocation.fromNamespaceAndPath("realisticflashlights", "dynamo_loaded");
                ResourceLocation cranking = ResourceLocation.fromNamespaceAndPath("realisticflashlights", "cranking");
                // 1 when the stack's container holds a first item, otherwise 0.
                ItemProperties.registerGeneric(loaded, (stack, world, entity, seed) ->
                    stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyOne().isEmpty() ? 0.0F : 1.0F);
                // Alternates every 5 ticks of use (ticks 0 to 4 give 0, 5 to 9 give 1), only while
                // the entity is using a stack equal to this one in item and components.
                ItemProperties.registerGeneric(cranking, (stack, world, entity, seed) ->
                    (entity != null && entity.isUsingItem() && ItemStack.isSameItemSameComponents(entity.getUseItem(), stack))
                        ? (entity.getTicksUsingItem() / 5) & 1 : 0.0F);
                for (DeferredItem<Item> lamp : List.of(RealisticFlashlights.HELMET, RealisticFlashlights.ADVANCED_HELMET,
                        RealisticFlashlights.CARBIDE_HEADLAMP, RealisticFlashlights.HEADBAND,
                        RealisticFlashlights.ADVANCED_HEADBAND, RealisticFlashlights.CARBIDE_HEADBAND)) {
                    // Each of the six lamps reports lit as 1 when isOn holds and 0 otherwise.
                    ItemProperties.register(lamp.get(), lit, (stack, world, entity, seed) ->
                        RealisticFlashlights.isOn(stack) ? 1.0F : 0.0F);
                }
                ItemProperties.register(SignalLights.GLOW_STICK.get(), lit, (stack, world, entity, seed) -> {
                    // Falls back to the client level when the model is resolved without a world,
                    // such as in a GUI.
                    ClientLevel level = world != null ? world : Minecraft.getInstance().level;
                    long until = SignalLights.deadline(stack);
                    if (level == null || until == 0) return 0.0F;
                    // 0 for an unlit stick, 0.5 while burning and 1 once spent.
                    return until > level.getGameTime() ? 0.5F : 1.0F;
                });
            });
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(SignalLights.FLARE.get(), SignalFlareRenderer::new);
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            for (PlayerSkin.Model model : event.getSkins()) {
                // Adds one layer to each player renderer, one per skin model.
                if (event.getSkin(model) instanceof PlayerRenderer renderer) {
                    renderer.addLayer(new CuriosHelmetLayer(renderer, event.getContext().getItemInHandRenderer()));
                }
            }
        }
    }

    @EventBusSubscriber(modid = "realisticflashlights", value = Dist.CLIENT)
    public static class GameEvents {
        @SubscribeEvent
        public static void render(RenderLevelStageEvent event) {
            FlashlightRenderer.render(event);
        }

        @SubscribeEvent
        public static void tick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            // Drains every queued press, but sends the toggle only in a world, with no screen open
            // and with a helmet equipped.
            while (TOGGLE_HELMET.consumeClick()) {
                if (mc.player != null && mc.screen == null && !RealisticFlashlights.equippedHelmet(mc.player).isEmpty()) {
                    PacketDistributor.sendToServer(HelmetNetwork.TOGGLE);
                }
            }
            while (TOGGLE.consumeClick()) {
                // continue rather than break, so later presses are still drained.
                if (mc.player == null || mc.gameMode == null || mc.screen != null) continue;
                // Toggle the flashlight in the main hand, or else the one in the offhand.
                if (RealisticFlashlights.isFlashlight(mc.player.getMainHandItem())) {
                    // Goes through the normal use path, so the server runs the same toggle.
                    mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
                } else if (RealisticFlashlights.isFlashlight(mc.player.getOffhandItem())) {
                    mc.gameMode.useItem(mc.player, InteractionHand.OFF_HAND);
                }
            }
        }
    }
}

// Stand-in for Minecraft's API.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    private final ItemInHandRenderer itemInHandRenderer;
    /**
     * This stays the identity rotation here, while the game sets it from the camera each frame.
     */
    private Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher(ItemInHandRenderer itemInHandRenderer) {
        this.itemInHandRenderer = itemInHandRenderer;
    }

    /** Stand-in for the game's renderer reload: builds the registered renderers and both player ones. */
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, itemInHandRenderer);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Every client player gets the wide renderer here, while the game picks the one that
        // matches the player's skin model, so slim-armed players get the slim renderer.
        return (EntityRenderer<? super T>) (entity instanceof AbstractClientPlayer
                ? playerRenderers.get(PlayerSkin.Model.WIDE) : renderers.get(entity.getType()));
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() { return playerRenderers; }
    public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }
    public Quaternionf cameraOrientation() { return cameraOrientation; }
}

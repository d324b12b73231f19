// Stand-in for Minecraft's API.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private boolean detached;
    private Vec3 position = Vec3.ZERO;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        Vec3 eyes = entity.getEyePosition(partialTick);
        // Unlike the game, no block collision shortens the 4-block distance here.
        position = detached ? eyes.subtract(entity.getViewVector(partialTick).scale(mirrored ? -4 : 4)) : eyes;
    }

    public Vec3 getPosition() { return position; }
    public Entity getEntity() { return entity; }
    public boolean isDetached() { return detached; }
}

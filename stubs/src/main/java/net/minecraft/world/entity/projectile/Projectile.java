// Stand-in for Minecraft's API.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }
    public void setOwner(Entity owner) { this.owner = owner; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0075 * inaccuracy;
        setDeltaMovement(new Vec3(x, y, z).normalize().add(level().random.nextGaussian() * spread,
                level().random.nextGaussian() * spread, level().random.nextGaussian() * spread).scale(velocity));
    }

    /** Shoots along the pitch (plus the roll offset) and yaw, carrying the shooter's own motion. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        shoot(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + zRot)), Math.cos(yaw) * Math.cos(pitch),
                velocity, inaccuracy);
        // Adds the shooter's vertical motion even on the ground; Minecraft adds it only while the
        // shooter is airborne.
        setDeltaMovement(getDeltaMovement().add(shooter.getDeltaMovement()));
    }

    /**
     * Never hits the owner, while Minecraft allows it once the projectile has left the owner.
     */
    protected boolean canHitEntity(Entity target) { return target != owner && !target.isSpectator(); }

    protected void onHit(HitResult hit) {
        if (hit instanceof BlockHitResult block) {
            onHitBlock(block);
        } else if (hit instanceof EntityHitResult entity) {
            onHitEntity(entity);
        }
    }

    protected void onHitBlock(BlockHitResult hit) {}
    protected void onHitEntity(EntityHitResult hit) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}
}

/*
 * Implements a fired signal flare that ignores entities, stops at the first block it hits and
 * removes itself when its burn time runs out. When fired, it carries a flare round marked with a
 * deadline of the current game time plus SignalLights.FLARE_TICKS, and tick discards the entity on
 * the server once game time reaches that deadline. Landing is kept in a synced and saved flag that
 * freezes movement on both sides.
 */
package com.example.realisticflashlights;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class SignalFlare extends ThrowableItemProjectile {

    private static final EntityDataAccessor<Boolean> LANDED =
            SynchedEntityData.defineId(SignalFlare.class, EntityDataSerializers.BOOLEAN);

    /**
     * Set on the server by a block hit, applied once at the end of that same tick, then cleared.
     */
    private Vec3 landingPosition;

    public SignalFlare(EntityType<? extends SignalFlare> type, Level level) {
        super(type, level);
    }

    SignalFlare(LivingEntity shooter, Level level) {
        super(SignalLights.FLARE.get(), shooter, level);
        ItemStack burning = new ItemStack(SignalLights.FLARE_ROUND.get());
        SignalLights.ignite(burning, level.getGameTime() + SignalLights.FLARE_TICKS);
        setItem(burning);
    }

    @Override
    protected Item getDefaultItem() {
        return SignalLights.FLARE_ROUND.get();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(LANDED, false);
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Never hitting entities lets the flare fly through mobs and players until it meets a
        // block.
        return false;
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        if (level().isClientSide()) {
            return;
        }
        // Offsets the stop point 0.12 blocks out along the hit face, so a hit on a top face at y
        // 64.0 rests at y 64.12.
        landingPosition = hit.getLocation().add(
                Vec3.atLowerCornerOf(hit.getDirection().getNormal()).scale(0.12));
        entityData.set(LANDED, true);
    }

    @Override
    public void tick() {
        if (!level().isClientSide() && SignalLights.deadline(getItem()) <= level().getGameTime()) {
            discard();
            return;
        }
        // Once the flare has landed, super.tick is skipped, so it gets no gravity and no further
        // movement.
        if (entityData.get(LANDED)) {
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        super.tick();
        if (landingPosition != null) {
            // Applied after super.tick so it replaces wherever that tick moved the flare, and
            // hasImpulse marks the new position and motion to be sent to clients.
            setPos(landingPosition);
            setDeltaMovement(Vec3.ZERO);
            hasImpulse = true;
            landingPosition = null;
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the landed flag is written here; the burn deadline travels in the projectile's
        // item, which the superclass saves.
        tag.putBoolean("Landed", entityData.get(LANDED));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(LANDED, tag.getBoolean("Landed"));
    }
}

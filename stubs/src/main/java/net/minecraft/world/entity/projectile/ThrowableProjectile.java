// Stand-in for Minecraft's API.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        setOldPosAndRot();
        setOwner(shooter);
    }

    /**
     * Hits the nearest entity it may hit along this tick's move, else the first block; then moves
     * the whole way, loses 1% speed and falls 0.03 per tick.
     */
    @Override
    public void tick() {
        super.tick();
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        HitResult hit = level().clip(new ClipContext(from, from.add(motion), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 end = hit.getLocation();
        HitResult entityHit = level().getEntitiesOfClass(Entity.class, new AABB(from.x, from.y, from.z, end.x, end.y, end.z).inflate(1),
                        entity -> entity != this && canHitEntity(entity)
                                && entity.getBoundingBox().inflate(0.3).clip(from, end).isPresent())
                .stream().min(Comparator.comparingDouble(entity -> entity.distanceToSqr(from)))
                .<HitResult>map(EntityHitResult::new).orElse(hit);
        if (entityHit.getType() != HitResult.Type.MISS) {
            onHit(entityHit);
        }
        if (isRemoved()) {
            return;
        }
        setPos(from.add(motion));
        // Drag stays 1% in water too; Minecraft's throwables keep only 80% of their speed each
        // tick in water.
        setDeltaMovement(motion.scale(0.99).add(0, -0.03, 0));
    }
}

// Stand-in for Minecraft's API: a world of blocks, block entities and entities, kept in maps and lists.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level implements BlockGetter {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    private static RecipeManager recipes;
    public final boolean isClientSide;
    /**
     * Seeded with zero, so every run draws the same numbers, unlike the game's random source.
     */
    public final Random random = new Random(0);
    /** Stand-in: every sound played, in order. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    /** A single-player world serves both sides; a client-side one runs the client branches. */
    public Level(boolean isClientSide) { this.isClientSide = isClientSide; }
    public boolean isClientSide() { return isClientSide; }
    public long getGameTime() { return gameTime; }
    public HolderLookup.Provider registryAccess() { return REGISTRIES; }

    /**
     * Loaded once and shared by all levels; the game's recipes reload with data packs.
     */
    public RecipeManager getRecipeManager() {
        if (recipes == null) {
            recipes = RecipeManager.load();
        }
        return recipes;
    }

    /** Time goes on one tick, then every entity ticks; removed ones are dropped. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.setOldPosAndRot();
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * The server tells the old state it is being replaced, which drops its block entity when the
     * block changes; a new block with an entity gets one.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and the new state gets no onPlace call, unlike the game's level.
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return false;
        }
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (!isClientSide) {
            old.onRemove(this, pos, state, false);
        } else if (!old.is(state.getBlock())) {
            removeBlockEntity(pos);
        }
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null) {
            entity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block) {
            setBlockEntity(block.newBlockEntity(pos, state));
        }
        return true;
    }

    /**
     * The drop flag is ignored; the game drops the block's loot when it is true.
     */
    public boolean destroyBlock(BlockPos pos, boolean drop) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity entity) {
        entity.setLevel(this);
        blockEntities.put(entity.getBlockPos(), entity);
    }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    public boolean addFreshEntity(Entity entity) {
        return !entity.isRemoved() && !entities.contains(entity) && entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return entities.stream().filter(entity -> !entity.isRemoved() && type.isInstance(entity)
                && area.intersects(entity.getBoundingBox())).map(type::cast).filter(filter).toList();
    }

    public List<? extends Player> players() { return getEntitiesOfClass(Player.class, AABB.INFINITE, player -> true); }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** Walks the blocks the ray crosses and stops at the first face of one that is not air. */
    public BlockHitResult clip(ClipContext context) {
        // The start block is never tested and every non-air block counts as a full cube, unlike
        // the game's clip.
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        double[] start = {from.x, from.y, from.z};
        double[] step = {delta.x, delta.y, delta.z};
        int[] cell = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        double[] next = new double[3];
        double[] each = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            each[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / step[axis]);
            double edge = step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis];
            next[axis] = step[axis] == 0 ? Double.POSITIVE_INFINITY : edge * each[axis];
        }
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        while (true) {
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            double t = next[axis];
            if (t > 1) {
                // Always faces up here; the game's miss faces the ray's nearest direction.
                return BlockHitResult.miss(context.getTo(), Direction.UP, BlockPos.containing(context.getTo().x,
                        context.getTo().y, context.getTo().z));
            }
            cell[axis] += step[axis] > 0 ? 1 : -1;
            next[axis] += each[axis];
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!getBlockState(pos).isAir()) {
                // The face crossed points back along the ray.
                return new BlockHitResult(from.add(delta.scale(t)), faces[axis][step[axis] > 0 ? 1 : 0], pos, false);
            }
        }
    }
}

/*
 * Adds a battery-charging dynamo in two forms: a hand item that stacks to one, and a placeable
 * block backed by a block entity. Holding use with the hand item adds one charge every five ticks
 * on the server. It stops when the battery is full, cannot take more, or leaves the dynamo. The
 * block takes a battery on right-click. An empty-handed click then adds one charge, at most once
 * per six game ticks, and flips a crank state for the model. Both forms charge through
 * RealisticFlashlights.rechargeBattery. register must be given the mod event bus so the block and
 * block-entity registers are attached.
 */
package com.example.realisticflashlights;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

final class BatteryDynamo {
    /**
     * The block and block-entity registers belong to this class, while both items go through the
     * shared RealisticFlashlights.ITEMS register.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("realisticflashlights");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "realisticflashlights");
    /**
     * noOcclusion keeps the block from hiding neighbouring faces, since its shape does not fill
     * the whole cube.
     */
    static final DeferredBlock<DynamoBlock> BLOCK = BLOCKS.register("battery_dynamo",
            () -> new DynamoBlock(BlockBehaviour.Properties.of()
                    .strength(2.4F, 5.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()));

    /**
     * The block-entity type is valid only for BLOCK, and build(null) attaches no data-fixer type.
     */
    private static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DynamoState>> TYPE =
            BLOCK_ENTITIES.register("battery_dynamo", () -> BlockEntityType.Builder
                    .of(DynamoState::new, BLOCK.get())
                    .build(null));

    /**
     * The hand dynamo starts with an empty CONTAINER component and stacks to one. Its battery is
     * read and written through RealisticFlashlights.battery and storeBattery.
     */
    static final DeferredItem<Item> ITEM = RealisticFlashlights.ITEMS.registerItem("battery_dynamo",
            HandDynamo::new,
            new Item.Properties().stacksTo(1)
                    .component(DataComponents.CONTAINER, ItemContainerContents.EMPTY));
    /**
     * This is a separate item that places the block, so a battery in a placed dynamo lives in the
     * block entity, not in this item.
     */
    static final DeferredItem<BlockItem> BLOCK_ITEM = RealisticFlashlights.ITEMS.registerItem("battery_dynamo_block",
            p -> new BlockItem(BLOCK.get(), p), new Item.Properties());

    private BatteryDynamo() {}

    /**
     * If this is not called with the mod bus, BLOCK and TYPE stay unbound and the items that
     * reference BLOCK cannot be built.
     */
    static void register(IEventBus bus) {
        BLOCKS.register(bus);
        BLOCK_ENTITIES.register(bus);
    }

    /**
     * Returns true for any battery, whatever its charge.
     */
    private static boolean hasBattery(ItemStack stack) {
        return !RealisticFlashlights.battery(stack).isEmpty();
    }

    private static final class HandDynamo extends Item {
        /**
         * The use duration is effectively unlimited, because onUseTick ends the use itself.
         */
        private static final int USE_TICKS = 72000;
        /**
         * One charge per five ticks, so a full second of 20 ticks adds four charges.
         */
        private static final int TICKS_PER_CHARGE = 5;

        HandDynamo(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player,
                InteractionHand hand) {
            ItemStack dynamo = player.getItemInHand(hand);
            ItemStack battery = RealisticFlashlights.battery(dynamo);
            // Cranking only starts with a battery that is not full.
            if (!battery.isEmpty() && RealisticFlashlights.charge(battery) < RealisticFlashlights.CAPACITY) {
                // Starting use is what makes onUseTick run each tick. On fail nothing starts.
                player.startUsingItem(hand);
                return InteractionResultHolder.consume(dynamo);
            }
            return InteractionResultHolder.fail(dynamo);
        }

        @Override
        public int getUseDuration(ItemStack stack, LivingEntity user) {
            return USE_TICKS;
        }

        @Override
        public UseAnim getUseAnimation(ItemStack stack) {
            return UseAnim.NONE;
        }

        @Override
        public boolean canContinueUsing(ItemStack oldStack, ItemStack currentStack) {
            // Cranking continues only while the hand still holds a dynamo with a battery, so
            // swapping the battery out ends it.
            return currentStack.is(this) && hasBattery(currentStack);
        }

        @Override
        public void onUseTick(Level level, LivingEntity user, ItemStack dynamo,
                int remainingTicks) {
            // elapsed is 1 on the first tick (remaining 72000), so the first charge lands at
            // remaining 71996, when elapsed is 5.
            int elapsed = USE_TICKS - remainingTicks + 1;
            // Only the server changes the charge, so the client never applies a charge of its own.
            if (level.isClientSide() || elapsed % TICKS_PER_CHARGE != 0) {
                return;
            }
            ItemStack battery = RealisticFlashlights.battery(dynamo);
            // When rechargeBattery reports no change, cranking ends instead of spinning with no
            // effect.
            if (!RealisticFlashlights.rechargeBattery(battery, 1)) {
                user.stopUsingItem();
                return;
            }
            // Writes the recharged battery back into the dynamo, so the new charge is kept on the
            // held item.
            RealisticFlashlights.storeBattery(dynamo, battery);
            // The sound plays every 15 ticks, which is every third charge.
            if (elapsed % 15 == 0) {
                level.playSound(null, user.blockPosition(), SoundEvents.GRINDSTONE_USE,
                        SoundSource.PLAYERS, 0.22F, 1.8F);
            }
            // Use stops at exactly CAPACITY so no further ticks run on a full battery.
            if (RealisticFlashlights.charge(battery) == RealisticFlashlights.CAPACITY) {
                user.stopUsingItem();
            }
        }

        @Override
        public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack carried, Slot slot,
                ClickAction action, Player player, SlotAccess cursor) {
            // Right-clicking a stack onto the dynamo in a slot swaps batteries through
            // exchangeBattery. slot.set stores the changed dynamo back into the slot. Returning
            // true stops the normal stack handling.
            if (action == ClickAction.SECONDARY && slot.allowModification(player)
                    && RealisticFlashlights.exchangeBattery(stack, carried, cursor)) {
                slot.set(stack);
                return true;
            }
            return false;
        }

        @Override
        public boolean isBarVisible(ItemStack stack) {
            return hasBattery(stack);
        }

        /**
         * Returns a charge fraction, for example 50 of 100 gives 0.5.
         */
        private static float fraction(ItemStack stack) {
            return RealisticFlashlights.charge(RealisticFlashlights.battery(stack))
                    / (float) RealisticFlashlights.CAPACITY;
        }

        @Override
        public int getBarWidth(ItemStack stack) {
            // The bar is 13 pixels wide, so half charge gives 6.5, which rounds to 7.
            return Math.round(fraction(stack) * 13.0F);
        }

        @Override
        public int getBarColor(ItemStack stack) {
            // The hue runs from 0 (red) when empty to 1/3 (green) when full.
            return Mth.hsvToRgb(fraction(stack) / 3.0F, 1.0F, 1.0F);
        }

        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                List<Component> lines, TooltipFlag flags) {
            ItemStack battery = RealisticFlashlights.battery(stack);
            lines.add(battery.isEmpty() ? Component.translatable(
                            "tooltip.realisticflashlights.no_battery")
                    : RealisticFlashlights.chargeLabel(RealisticFlashlights.charge(battery)));
            lines.add(Component.translatable("tooltip.realisticflashlights.swap_battery"));
            lines.add(Component.translatable("tooltip.realisticflashlights.dynamo_crank"));
        }
    }

    /**
     * LOADED records on the block state whether a battery is inserted, so both sides can check it.
     * CRANK flips on each successful crank.
     */
    private static final class DynamoBlock extends BaseEntityBlock {
        private static final MapCodec<DynamoBlock> CODEC = simpleCodec(DynamoBlock::new);
        private static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
        private static final BooleanProperty LOADED = BooleanProperty.create("loaded");
        private static final BooleanProperty CRANK = BooleanProperty.create("crank");
        /**
         * The shape is 14 by 12 by 14 pixels, centred and resting on the floor.
         */
        private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 12, 15);

        DynamoBlock(Properties properties) {
            super(properties);
            registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH)
                    .setValue(LOADED, false).setValue(CRANK, false));
        }

        @Override
        protected MapCodec<DynamoBlock> codec() {
            return CODEC;
        }

        @Override
        protected RenderShape getRenderShape(BlockState state) {
            return RenderShape.MODEL;
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos position,
                CollisionContext context) {
            return SHAPE;
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(FACING, LOADED, CRANK);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext context) {
            // The block faces back toward the player who places it.
            return defaultBlockState().setValue(FACING,
                    context.getHorizontalDirection().getOpposite());
        }

        @Override
        protected BlockState rotate(BlockState state, Rotation rotation) {
            return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
        }

        @Override
        protected BlockState mirror(BlockState state, Mirror mirror) {
            // Mirroring is done as the rotation the mirror maps the current facing to.
            return state.rotate(mirror.getRotation(state.getValue(FACING)));
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos position, BlockState state) {
            return new DynamoState(position, state);
        }

        @Override
        protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level,
                BlockPos position, Player player, InteractionHand hand, BlockHitResult hit) {
            // Other items fall back to the default interaction, which reaches useWithoutItem.
            if (!held.is(RealisticFlashlights.BATTERY.get())) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            if (!(level.getBlockEntity(position) instanceof DynamoState dynamo)) {
                return ItemInteractionResult.FAIL;
            }
            // LOADED is checked on both sides, so the client also refuses when a battery is
            // already inserted.
            if (state.getValue(LOADED)) {
                return ItemInteractionResult.FAIL;
            }
            if (!level.isClientSide()) {
                // The server checks the block entity itself as well, in case the state and the
                // entity disagree.
                if (!dynamo.battery.isEmpty()) {
                    return ItemInteractionResult.FAIL;
                }
                // The battery is copied with a count of one before the held stack shrinks, so the
                // held stack loses exactly one battery.
                dynamo.battery = held.copyWithCount(1);
                held.shrink(1);
                dynamo.setChanged();
                // Flag 2 sends the new state to clients without causing neighbour updates.
                level.setBlock(position, state.setValue(LOADED, true), 2);
                level.playSound(null, position, SoundEvents.IRON_TRAPDOOR_CLOSE,
                        SoundSource.BLOCKS, 0.32F, 1.45F);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level,
                BlockPos position, Player player, BlockHitResult hit) {
            // Only an empty main hand on a loaded dynamo is handled. Anything else passes.
            if (!player.getMainHandItem().isEmpty() || !state.getValue(LOADED)) {
                return InteractionResult.PASS;
            }
            // The client reports success at once, and the server does the real work below.
            if (level.isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            if (!(level.getBlockEntity(position) instanceof DynamoState dynamo)
                    || dynamo.battery.isEmpty()) {
                return InteractionResult.PASS;
            }
            // Sneaking removes the battery. It goes to the inventory, or is dropped at the player
            // if the inventory is full.
            if (player.isShiftKeyDown()) {
                ItemStack battery = dynamo.takeBattery();
                level.setBlock(position, state.setValue(LOADED, false), 2);
                if (!player.getInventory().add(battery)) {
                    player.drop(battery, false);
                }
                level.playSound(null, position, SoundEvents.IRON_TRAPDOOR_OPEN,
                        SoundSource.BLOCKS, 0.32F, 1.4F);
                return InteractionResult.CONSUME;
            }
            // CRANK flips and the sound plays only when a charge was really added. The charge
            // message is shown either way.
            if (dynamo.crank(level.getGameTime())) {
                level.setBlock(position, state.cycle(CRANK), 2);
                level.playSound(null, position, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS,
                        0.3F, 1.7F);
            }
            player.displayClientMessage(RealisticFlashlights.chargeLabel(
                    RealisticFlashlights.charge(dynamo.battery)), true);
            return InteractionResult.CONSUME;
        }

        @Override
        protected void onRemove(BlockState state, Level level, BlockPos position,
                BlockState replacement, boolean moving) {
            // The battery drops only when the block becomes a different block. setBlock calls that
            // only change LOADED or CRANK keep the same block and so keep the battery.
            if (!state.is(replacement.getBlock()) && !level.isClientSide()
                    && level.getBlockEntity(position) instanceof DynamoState dynamo) {
                popResource(level, position, dynamo.takeBattery());
            }
            super.onRemove(state, level, position, replacement, moving);
        }
    }

    /**
     * Holds the inserted battery and the game time of the last successful crank.
     */
    private static final class DynamoState extends BlockEntity {
        private ItemStack battery = ItemStack.EMPTY;
        /**
         * Long.MIN_VALUE marks "never cranked". Without that check, gameTime minus MIN_VALUE would
         * overflow to a negative number and block the first crank.
         */
        private long lastCrank = Long.MIN_VALUE;

        DynamoState(BlockPos position, BlockState state) {
            super(TYPE.get(), position, state);
        }

        boolean crank(long gameTime) {
            // A crank at tick 100 blocks further cranks until tick 106.
            if (lastCrank != Long.MIN_VALUE && gameTime - lastCrank < 6) {
                return false;
            }
            // A refused recharge leaves lastCrank unchanged, so it does not start a cooldown.
            if (!RealisticFlashlights.rechargeBattery(battery, 1)) {
                return false;
            }
            lastCrank = gameTime;
            setChanged();
            return true;
        }

        /**
         * Empties the slot and marks the entity changed. The caller now owns the returned stack.
         */
        ItemStack takeBattery() {
            ItemStack result = battery;
            battery = ItemStack.EMPTY;
            setChanged();
            return result;
        }

        @Override
        protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            super.loadAdditional(tag, registries);
            // A missing Battery tag reads as an empty compound, which parses to EMPTY. That
            // matches saveAdditional, which leaves the tag out for an empty slot.
            battery = ItemStack.parseOptional(registries, tag.getCompound("Battery"));
        }

        @Override
        protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
            super.saveAdditional(tag, registries);
            if (!battery.isEmpty()) {
                tag.put("Battery", battery.save(registries));
            }
        }
    }
}

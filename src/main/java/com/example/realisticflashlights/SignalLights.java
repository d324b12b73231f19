/*
 * Provides short-lived signal lights: it registers the signal flare entity type and the glow
 * stick, flare gun and flare round items, and keeps each burn deadline as an absolute game time
 * under one custom-data key on the stack. A glow stick moves through three states read from that
 * key: unlit (no key, so zero), burning (deadline after now) and spent (deadline at or before
 * now). Its first use lights it, a later use throws it as an item entity, and once spent it does
 * nothing. The flare gun spends a flare round and launches a SignalFlare. The inventory bar reads
 * a static clock that the client installs.
 */
package com.example.realisticflashlights;

import java.util.List;
import java.util.function.LongSupplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Short-lived signal equipment: glow sticks and the flare gun.  Burn deadlines are stored as
 * absolute game times in the stack's custom data.
 */
public final class SignalLights {
    /**
     * Burn length of a lit glow stick, in ticks; the tooltip divides by 20, so a fresh stick shows
     * 180 seconds.
     */
    public static final int STICK_TICKS = 3_600;
    /**
     * Flare burn length in ticks; FlareGlow subtracts the remaining time from it to get how long
     * the flare has burned.
     */
    public static final int FLARE_TICKS = 700;

    /**
     * Key for the absolute deadline; when it is absent, deadline() reads 0, which the code treats
     * as never lit.
     */
    private static final String BURN_UNTIL = "realisticflashlights_burn_until";

    /** Clock used for inventory bar rendering; the client installs its level time here. */
    private static LongSupplier displayClock = () -> 0;

    /**
     * This register is attached to the mod bus only through register(bus); without that call FLARE
     * is never registered.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(Registries.ENTITY_TYPE, "realisticflashlights");
    /**
     * A 0.18-block cube hitbox, tracked by clients within 8 chunks, with its position sent every
     * tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SignalFlare>> FLARE = ENTITIES.register("signal_flare",
        () -> EntityType.Builder.<SignalFlare>of(SignalFlare::new, MobCategory.MISC)
            .sized(0.18F, 0.18F).clientTrackingRange(8).updateInterval(1)
            .build("realisticflashlights:signal_flare"));

    /**
     * One stick per stack, so each stack's deadline tag belongs to one item.
     */
    public static final DeferredItem<Item> GLOW_STICK = RealisticFlashlights.ITEMS.registerItem(
        "glow_stick", GlowStick::new, new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> FLARE_GUN = RealisticFlashlights.ITEMS.registerItem(
        "flare_gun", FlareGun::new, new Item.Properties().stacksTo(1));
    /**
     * A plain item that FlareGun spends one at a time.
     */
    public static final DeferredItem<Item> FLARE_ROUND = RealisticFlashlights.ITEMS.registerItem(
        "flare_round", Item::new, new Item.Properties().stacksTo(16));

    private SignalLights() {
    }

    /**
     * Must be called with the mod event bus during mod construction, before the registry events
     * fire.
     */
    static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    /**
     * Replaces the supplier read by remainingFraction. Until this is called it returns 0, so a lit
     * stick's bar shows full: deadline minus 0 is at least STICK_TICKS, which clamps to 1.
     */
    public static void setDisplayClock(LongSupplier clock) {
        displayClock = clock;
    }

    /**
     * Reads from a copy of the custom data. A missing component or key gives 0, which callers read
     * as unlit.
     */
    public static long deadline(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getLong(BURN_UNTIL);
    }

    /**
     * Merges the deadline into the stack's custom data and keeps any other keys. until is an
     * absolute game time, not a duration.
     */
    static void ignite(ItemStack stack, long until) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(BURN_UNTIL, until));
    }

    /**
     * True only for a glow stick whose deadline is strictly after now. For an unlit stick the
     * deadline is 0, so this is false at any non-negative now.
     */
    public static boolean glowingStick(ItemStack stack, long now) {
        return stack.is(GLOW_STICK.get()) && deadline(stack) > now;
    }

    private static final class GlowStick extends Item {
        /**
         * Multiplier on the unit look vector, giving the starting speed in blocks per tick.
         */
        private static final double THROW_SPEED = 1.18;

        GlowStick(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            long until = deadline(stack);
            // A stick lit at game time 1000 stores 4600 and counts as spent from tick 4600 on.
            long now = level.getGameTime();

            // Spent sticks do nothing; the first use lights the stick, later uses throw it.
            if (until != 0 && until <= now) return InteractionResultHolder.pass(stack);
            // Only the server changes the stack or spawns anything. The client falls through to
            // sidedSuccess, so the hand still swings.
            if (!level.isClientSide()) {
                if (until == 0) {
                    ignite(stack, now + STICK_TICKS);
                    level.playSound(null, player.blockPosition(), SoundEvents.BAMBOO_BREAK,
                        SoundSource.PLAYERS, 0.6F, 1.5F);
                } else if (!throwStick(level, player, stack)) return InteractionResultHolder.fail(stack);
                // The cooldown follows both lighting and throwing, so a second use within 10 ticks
                // cannot throw a stick that was just lit.
                player.getCooldowns().addCooldown(this, 10);
            }
            // Success on the client and consume on the server, each through sidedSuccess.
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }

        /**
         * The thrown entity carries a one-count copy that keeps the deadline tag, so it goes on
         * burning on the ground and AreaLights still finds it. Returns false, with the held stack
         * untouched, if the level refuses the entity.
         */
        private static boolean throwStick(Level level, Player player, ItemStack stack) {
            Vec3 look = player.getLookAngle();
            // Starts 0.18 blocks below the eyes.
            Vec3 origin = player.getEyePosition().add(0, -0.18, 0);
            // Look direction at THROW_SPEED, plus a 0.06 upward lift.
            Vec3 velocity = look.scale(THROW_SPEED).add(0, 0.06, 0);
            ItemEntity thrown = new ItemEntity(level, origin.x, origin.y, origin.z,
                stack.copyWithCount(1), velocity.x, velocity.y, velocity.z);
            thrown.setThrower(player);
            // 16 ticks pass before anyone, the thrower included, can pick the stick back up.
            thrown.setPickUpDelay(16);
            if (!level.addFreshEntity(thrown)) return false;
            // Shrinks only after the spawn succeeds, so a refused spawn loses no stick.
            stack.shrink(1);
            level.playSound(null, player.blockPosition(), SoundEvents.SNOWBALL_THROW,
                SoundSource.PLAYERS, 0.37F, 1.04F);
            return true;
        }

        @Override
        public boolean isBarVisible(ItemStack stack) {
            // Stays visible after the stick is spent, because the deadline remains above 0; the
            // bar is then empty.
            return deadline(stack) > 0;
        }

        @Override
        public int getBarWidth(ItemStack stack) {
            // Width runs from 0 to 13 pixels, rounded up: 1800 of 3600 ticks left gives 6.5, shown
            // as 7.
            return Mth.ceil(13.0F * remainingFraction(stack));
        }

        @Override
        public int getBarColor(ItemStack stack) {
            // Hue runs from one third (green) when full down to 0 (red) when empty.
            return Mth.hsvToRgb(remainingFraction(stack) / 3.0F, 0.86F, 1.0F);
        }

        private static float remainingFraction(ItemStack stack) {
            // Uses the installed clock because the bar methods receive no level.
            long remaining = deadline(stack) - displayClock.getAsLong();
            // A spent stick gives a negative remainder, which clamps to 0.
            return Mth.clamp(remaining / (float) STICK_TICKS, 0.0F, 1.0F);
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines,
                                    TooltipFlag flags) {
            lines.add(Component.translatable("tooltip.realisticflashlights.glow_stick"));
            long until = deadline(stack);
            // With no level, or for an unlit stick, only the base line is shown.
            if (context.level() != null && until > 0) {
                // Clamped so that a spent stick reads exactly 0 and gets the spent line.
                long ticks = Math.max(0, until - context.level().getGameTime());
                // Rounds up to whole seconds: 21 ticks give (21+19)/20 = 2 and 1 tick gives 1.
                lines.add(ticks == 0 ? Component.translatable("tooltip.realisticflashlights.glow_stick_spent")
                    : Component.translatable("tooltip.realisticflashlights.glow_stick_time", (ticks + 19) / 20));
            }
        }
    }

    private static final class FlareGun extends Item {
        FlareGun(Properties properties) {
            super(properties);
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack launcher = player.getItemInHand(hand);
            ItemStack ammo = ammunition(player);
            // Fails on both sides when there is no round, unless the player has infinite
            // materials.
            if (ammo.isEmpty() && !player.hasInfiniteMaterials()) return InteractionResultHolder.fail(launcher);

            if (!level.isClientSide()) {
                SignalFlare flare = new SignalFlare(player, level);
                // Pitch and yaw from the player, no extra pitch, speed 1.55 and spread 0.60.
                flare.shootFromRotation(player, player.getXRot(), player.getYRot(), 0, 1.55F, 0.60F);
                // Returns before the round is spent if the level refuses the flare.
                if (!level.addFreshEntity(flare)) return InteractionResultHolder.fail(launcher);
                // ammo is the live inventory stack, so shrinking it removes the round from the
                // inventory. With infinite materials nothing is spent.
                if (!player.hasInfiniteMaterials()) ammo.shrink(1);
                // Blocks another shot for 24 ticks.
                player.getCooldowns().addCooldown(this, 24);
                level.playSound(null, player.blockPosition(), SoundEvents.FIREWORK_ROCKET_LAUNCH,
                    SoundSource.PLAYERS, 0.85F, 0.85F);
            }
            return InteractionResultHolder.sidedSuccess(launcher, level.isClientSide());
        }

        /** Flare rounds in the offhand take priority over those in the main inventory. */
        private static ItemStack ammunition(Player player) {
            ItemStack offhand = player.getOffhandItem();
            if (offhand.is(FLARE_ROUND.get())) return offhand;
            // Takes the first matching slot of the main inventory list.
            for (ItemStack stack : player.getInventory().items) {
                if (stack.is(FLARE_ROUND.get())) return stack;
            }
            return ItemStack.EMPTY;
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> lines, TooltipFlag flags) {
            lines.add(Component.translatable("tooltip.realisticflashlights.flare_gun"));
        }
    }
}

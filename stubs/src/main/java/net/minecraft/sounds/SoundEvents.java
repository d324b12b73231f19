// Stand-in for Minecraft's API.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent BAMBOO_BREAK = create("block.bamboo.break");
    public static final SoundEvent FIREWORK_ROCKET_LAUNCH = create("entity.firework_rocket.launch");
    public static final SoundEvent GRINDSTONE_USE = create("block.grindstone.use");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = create("block.iron_trapdoor.close");
    public static final SoundEvent IRON_TRAPDOOR_OPEN = create("block.iron_trapdoor.open");
    public static final SoundEvent SNOWBALL_THROW = create("entity.snowball.throw");

    private SoundEvents() {}

    /**
     * Unlike Minecraft, this builds the event without adding it to the sound registry.
     */
    private static SoundEvent create(String name) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name));
    }
}

// Stand-in for Minecraft's API.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;

public final class Potions {
    /**
     * Unregistered direct holder, unlike the game's.
     */
    public static final Holder<Potion> WATER = Holder.direct(new Potion("water"));

    private Potions() {}
}

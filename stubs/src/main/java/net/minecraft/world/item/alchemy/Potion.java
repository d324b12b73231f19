// Stand-in for Minecraft's API.
package net.minecraft.world.item.alchemy;

/**
 * Holds a name but no effects.
 */
public class Potion {
    private final String name;

    public Potion(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}

// Stand-in for Minecraft's API.
package net.minecraft.world.level.material;

public class Fluid {
}

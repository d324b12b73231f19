// Stand-in for the Minecraft 1.21.1 API: a fluid.
package net.minecraft.world.level.material;

public class Fluid {
}

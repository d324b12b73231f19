// Stand-in for Minecraft's API.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public BlockPos relative(Direction direction) {
        Vec3i step = direction.getNormal();
        return new BlockPos(getX() + step.getX(), getY() + step.getY(), getZ() + step.getZ());
    }

    public BlockPos above() { return relative(Direction.UP); }
}

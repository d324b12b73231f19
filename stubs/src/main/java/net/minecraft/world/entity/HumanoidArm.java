// Stand-in for Minecraft's API.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}

// Stand-in for Minecraft's API.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    public int getIndex() { return ordinal() - FEET.ordinal(); }
}

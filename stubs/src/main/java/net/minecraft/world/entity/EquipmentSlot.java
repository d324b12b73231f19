// Stand-in for the Minecraft 1.21.1 API: hands and armour slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    /** Armour index, feet 0 to head 3. */
    public int getIndex() { return ordinal() - FEET.ordinal(); }
}

// Stand-in for Minecraft's API.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * The game's enum also has SUCCESS_NO_ITEM_USED and CONSUME_PARTIAL, which this stub leaves
     * out.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
    public static InteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}

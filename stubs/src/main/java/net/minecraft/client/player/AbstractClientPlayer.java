// Stand-in for Minecraft's API.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    /**
     * The game's constructor also takes the player's profile; this one takes only the level.
     */
    public AbstractClientPlayer(ClientLevel level) { super(level); }
}

// Stand-in for Minecraft's API: the client's world; in single player the same world serves both sides.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(boolean isClientSide) { super(isClientSide); }

    @Override
    public List<AbstractClientPlayer> players() {
        return super.players().stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
    }
}

// Stand-in for Minecraft's API.
package net.minecraft.client.model;

import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** The stand-in draws no arms, so the arm width is not kept. */
    public PlayerModel(boolean slim) {}
}

// Stand-in for the game's players.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    private Player() {
        super(null, 0, null, null, 0f);
    }
}

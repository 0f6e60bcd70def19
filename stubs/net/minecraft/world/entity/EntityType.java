// Stand-in for Minecraft (not served by any registry here): a kind of entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;

/**
 * Only a name in this stub; Minecraft's EntityType also holds the factory that creates its
 * entities.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item");
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
    /** SNOWBALL */
    public static final EntityType<ThrowableItemProjectile> f_20477_ = new EntityType<>("snowball");

    private final String name;

    public EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}

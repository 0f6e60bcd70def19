// Stand-in for Minecraft (not served by any registry here): a thrown item, such as a snowball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public abstract class ThrowableItemProjectile extends Entity {
    private final Entity owner;
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, level);
        this.owner = shooter;
        setPos(shooter.m_20185_(), shooter.m_20186_() + 1.5, shooter.m_20189_());
    }

    public Entity getOwner() {
        return owner;
    }

    /** getDefaultItem */
    protected abstract Item m_7881_();

    public ItemStack getItem() {
        return item.m_41619_() ? new ItemStack(m_7881_()) : item;
    }

    public void setItem(ItemStack item) {
        this.item = item.m_41777_();
    }

    /** onHit */
    protected void m_6532_(HitResult hitResult) {
    }
}

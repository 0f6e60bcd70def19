package net.mcreator.smp.utilities.item;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * Thrown like a snowball; stacks to 16.
 */
public class LittlePoopItem extends SnowballItem {
  public LittlePoopItem() {
    super(new Item.Properties().m_41487_(16));
  }

  protected ThrowableItemProjectile getProjectile(Level level, LivingEntity livingEntity) {
    return new ThrowableItemProjectile(EntityType.f_20477_, livingEntity, level) {
      @Override
      protected Item m_7881_() {
        // LittlePoopItem.this is the enclosing item instance, so the projectile reports this item.
        return LittlePoopItem.this;
      }

      @Override
      protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // super runs on both sides first; the event byte 3 is sent before m_146870_ so it goes out
        // while the entity still exists.
        if (!this.m_9236_().f_46443_) {
          this.m_9236_().m_7605_(this, (byte) 3);
          this.m_146870_();
        }
      }
    };
  }
}

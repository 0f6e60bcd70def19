/*
 * A throwable item stacking to 16 whose use spawns an anonymous ThrowableItemProjectile that
 * reports this item as its own and removes itself on impact. m_7203_ builds the projectile through
 * getProjectile, aims it from the player's rotation with speed 1.5 and inaccuracy 1.0, adds it to
 * the level, and then shrinks the held stack by one.
 */
package net.mcreator.smp.utilities.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class LittlePoopItem extends SnowballItem {
  public LittlePoopItem() {
    super(new Item.Properties().m_41487_(16));
  }

  @Override
  public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
    ItemStack stack = player.m_21120_(hand);
    if (!level.f_46443_) {
      ThrowableItemProjectile projectile = getProjectile(level, player);
      projectile.m_37446_(stack);
      projectile.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
      level.m_7967_(projectile);
    }
    // The shrink sits outside the f_46443_ check, so it happens even on the side where no
    // projectile is spawned.
    stack.m_41774_(1);
    return InteractionResultHolder.m_19092_(stack, level.m_5776_());
  }

  protected ThrowableItemProjectile getProjectile(Level level, LivingEntity livingEntity) {
    return new ThrowableItemProjectile(EntityType.f_20477_, livingEntity, level) {
      @Override
      protected Item m_7881_() {
        return LittlePoopItem.this;
      }

      @Override
      protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // Event byte 3 is sent and the projectile discarded only where f_46443_ is unset, and only
        // after the parent's impact handling has run.
        if (!this.m_9236_().f_46443_) {
          this.m_9236_().m_7605_(this, (byte) 3);
          this.m_146870_();
        }
      }
    };
  }
}

// Stand-in for Minecraft (not served by any registry here): a thrown item, such as a snowball. Each
// tick it flies on, slowed by the air and pulled down, and hits the first block in its way.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Entity {
    private ItemStack item = ItemStack.f_41583_;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, level);
        setPos(shooter.m_20185_(), shooter.m_20186_() + 1.5, shooter.m_20189_());
    }

    /** getDefaultItem */
    protected abstract Item m_7881_();

    public ItemStack getItem() {
        return item.m_41619_() ? new ItemStack(m_7881_()) : item;
    }

    /** setItem */
    public void m_37446_(ItemStack item) {
        this.item = item.m_41777_();
    }

    /** shootFromRotation: sets off the way the angles (in degrees) point, at the velocity; no spread, no shooter motion */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        setDeltaMovement(new Vec3(-Math.sin(yaw) * Math.cos(pitch) * velocity, -Math.sin(pitch + Math.toRadians(roll)) * velocity,
                Math.cos(yaw) * Math.cos(pitch) * velocity));
    }

    @Override
    public void tick() {
        Vec3 move = getDeltaMovement();
        int steps = 1 + (int) (4 * Math.sqrt(move.f_82479_ * move.f_82479_ + move.f_82480_ * move.f_82480_ + move.f_82481_ * move.f_82481_));
        for (int step = 1; step <= steps; step++) {
            Vec3 at = m_20182_().add(move.f_82479_ * step / steps, move.f_82480_ * step / steps, move.f_82481_ * step / steps);
            BlockPos pos = new BlockPos((int) Math.floor(at.f_82479_), (int) Math.floor(at.f_82480_), (int) Math.floor(at.f_82481_));
            if (!m_9236_().m_8055_(pos).isAir()) {
                m_6532_(new BlockHitResult(at, pos));
                return;
            }
        }
        setPos(m_20185_() + move.f_82479_, m_20186_() + move.f_82480_, m_20189_() + move.f_82481_);
        setDeltaMovement(new Vec3(move.f_82479_ * 0.99, move.f_82480_ * 0.99 - 0.03, move.f_82481_ * 0.99));
    }

    /** onHit */
    protected void m_6532_(HitResult hitResult) {
    }
}

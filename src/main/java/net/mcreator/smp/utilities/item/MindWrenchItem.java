package net.mcreator.smp.utilities.item;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public class MindWrenchItem extends SwordItem {
    
    /**
     * The stored key is "MindWrenched"; changing it loses the toggle state of mobs already marked.
     */
    private static final String MINDS_WIPED_TAG = "MindWrenched";

    /**
     * The goals and target goals taken from each mob whose AI is off, given back when it is
     * restored. A mob loaded again since then was built with its goals and has no entry.
     */
    private static final Map<Mob, Set<WrappedGoal>> WIPED_GOALS = new WeakHashMap<>();
    private static final Map<Mob, Set<WrappedGoal>> WIPED_TARGETS = new WeakHashMap<>();
    
    public MindWrenchItem() {
        super(new Tier() {
            public int m_6609_() {
                return Integer.MAX_VALUE; // Unbreakable
            }

            public float m_6624_() {
                return 4.0f;
            }

            public float m_6631_() {
                return 0.0f; // Base damage
            }

            public int m_6604_() {
                // 255 here, where the other items in this package return 4.
                return 255;
            }

            public int m_6601_() {
                return 2;
            }

            public Ingredient m_6282_() {
                return Ingredient.m_151265_(); // No repair materials
            }
        }, 0, -2.4f, new Item.Properties().m_41486_().m_41487_(1));
    }
    
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false; // Never damages
    }
    
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Duration Integer.MAX_VALUE with amplifier 254, i.e. level 255; all three flags are
        // false. Each hit reapplies it.
        if (!target.m_9236_().f_46443_) {
            // Apply extreme, effectively permanent slowness
            MobEffectInstance slowness = new MobEffectInstance(
                MobEffects.f_19597_, 
                Integer.MAX_VALUE, 
                254, 
                false, 
                false, 
                false
            );
            target.m_7292_(slowness);
        }
        return super.m_7579_(stack, target, attacker);
    }
    
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, 
                                     LivingEntity target, InteractionHand hand) {
        // Only Mob targets toggle, and only when f_46443_ is false; otherwise super's result is
        // returned.
        if (!target.m_9236_().f_46443_ && target instanceof Mob mob) {
            CompoundTag tag = mob.getPersistentData();
            
            // A missing key reads as false, so the first use on a mob disables it.
            if (tag.m_128471_(MINDS_WIPED_TAG)) {
                // Restore AI if already wiped
                restoreMobAI(mob);
                // The key is removed rather than set to false; both read back as false.
                tag.m_128473_(MINDS_WIPED_TAG);
            } else {
                // Disable AI if not wiped
                disableMobAI(mob);
                tag.m_128379_(MINDS_WIPED_TAG, true);
            }
            return InteractionResult.SUCCESS;
        }
        return super.m_6880_(stack, player, target, hand);
    }
    
    /**
     * The cleared goals are kept in WIPED_GOALS and WIPED_TARGETS, and restoreMobAI gives them back.
     */
    private void disableMobAI(Mob mob) {
        // Remove all goals, keeping them for restoreMobAI
        WIPED_GOALS.put(mob, new LinkedHashSet<>(mob.f_21345_.m_148105_()));
        WIPED_TARGETS.put(mob, new LinkedHashSet<>(mob.f_21346_.m_148105_()));
        mob.f_21345_.m_148105_().clear();
        mob.f_21346_.m_148105_().clear();
        
        // Set no AI
        mob.m_21557_(true);
        
    }
    
    private void restoreMobAI(Mob mob) {
        // Give back the goals taken when it was disabled, and remove the no-AI flag
        mob.f_21345_.m_148105_().addAll(WIPED_GOALS.getOrDefault(mob, Set.of()));
        mob.f_21346_.m_148105_().addAll(WIPED_TARGETS.getOrDefault(mob, Set.of()));
        WIPED_GOALS.remove(mob);
        WIPED_TARGETS.remove(mob);
        mob.m_21557_(false);
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Added before super's lines, so they show first.
        tooltip.add(Component.m_237115_("tooltip.mind_wrench.right"));
        tooltip.add(Component.m_237115_("tooltip.mind_wrench.left"));
        super.m_7373_(stack, level, tooltip, flag);
    }
}

/*
 * A sword item that, on hitting a ServerPlayer, either bans and disconnects that player or only
 * disconnects them, chosen by the stack's level of one enchantment. m_7579_ reads that level
 * through EnchantmentHelper: a level above zero adds a UserBanListEntry to the server's ban list
 * and then disconnects with one translated message, while zero disconnects with a different
 * message. Every path then ends in the inherited SwordItem hit handling via super. m_7373_ puts
 * two translated lines ahead of the inherited tooltip.
 */
package net.mcreator.smp.utilities.item;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.UserBanList;
import net.minecraft.server.players.UserBanListEntry;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class BanSwordItem extends SwordItem {
    
    public BanSwordItem() {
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
                return 4; // Netherite level harvest
            }

            public int m_6601_() {
                return 2;
            }

            public Ingredient m_6282_() {
                return Ingredient.f_43901_; // No repair materials
            }
        }, 0, -2.4f, new Item.Properties().m_41486_().m_41487_(1));
    }
    
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false; // Never damages
    }
    
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Targets that are not ServerPlayer, and targets whose level has f_46443_ set, skip both
        // branches and go straight to super.
        if (!target.m_9236_().f_46443_ && target instanceof ServerPlayer player) {
            // Any level of 1 or more takes the ban branch; higher levels change nothing.
            if (EnchantmentHelper.m_44843_(Enchantments.f_44962_, stack) > 0) {
                // Enchanted - Ban the player
                MutableComponent banMessage = Component.m_237115_("message.ban_sword.ban");
                
                // Ban the player using UserBanList (no expiry date)
                UserBanList banList = player.f_8924_.m_6846_().m_11295_();
                // The entry records the hit player's profile, the current time as its creation
                // date, the attacker's display name as source, a null expiry argument and a fixed
                // reason string.
                UserBanListEntry banEntry = new UserBanListEntry(
                    player.m_36316_(),
                    new Date(),
                    attacker.m_7755_().getString(),
                    null,
                    "Banned by Ban Sword"
                );
                // The entry is added before the disconnect, so it is already in the list when the
                // connection is closed.
                banList.m_11381_(banEntry);
                
                // Disconnect the player
                player.f_8906_.m_9942_(banMessage);
            } else {
                // Not enchanted - Kick the player
                MutableComponent kickMessage = Component.m_237115_("message.ban_sword.kick");
                player.f_8906_.m_9942_(kickMessage);
            }
        }
        // Reached after a ban, after a kick and in the skip case alike, so the parent's hit
        // handling and result always apply.
        return super.m_7579_(stack, target, attacker);
    }
    
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // These lines come before whatever the parent adds, because super is called last.
        tooltip.add(Component.m_237115_("tooltip.ban_sword.line1"));
        tooltip.add(Component.m_237115_("tooltip.ban_sword.line2"));
        super.m_7373_(stack, level, tooltip, flag);
    }
}

// Stand-in for Minecraft (not served by any registry here): a world of blocks and entities, on the
// server side or the client side.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements BlockGetter {
    /** isClientSide */
    public final boolean f_46443_;

    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<EntityEvent> entityEvents = new ArrayList<>();

    public Level(MinecraftServer server, boolean clientSide) {
        this.server = server;
        this.f_46443_ = clientSide;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** getBlockState: air where nothing was set */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return blocks.remove(pos) != null;
        }
        return !state.equals(blocks.put(pos, state));
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** The entities added and not yet removed. */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    /** broadcastEntityEvent: sent to the clients that track the entity */
    public void m_7605_(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
    }

    public List<EntityEvent> getEntityEvents() {
        return entityEvents;
    }

    public record EntityEvent(Entity entity, byte event) {
    }
}

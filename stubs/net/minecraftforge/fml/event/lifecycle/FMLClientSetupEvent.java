// Stand-in for Forge (not served by any registry here): client-only setup, which a server never posts.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}

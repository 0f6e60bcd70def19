// Stand-in for Minecraft (not served by any registry here): the hand an action is made with.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}

// Stand-in for Minecraft (not served by any registry here): a value in an NBT tree.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();

    String getAsString();
}

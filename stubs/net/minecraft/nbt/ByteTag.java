// Stand-in for Minecraft (not served by any registry here): a byte value in an NBT tree, which also
// holds booleans.
package net.minecraft.nbt;

public final class ByteTag implements Tag {
    private final byte value;

    public ByteTag(byte value) {
        this.value = value;
    }

    public byte getAsByte() {
        return value;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String getAsString() {
        return Byte.toString(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteTag tag && tag.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}

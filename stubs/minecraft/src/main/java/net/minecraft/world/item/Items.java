package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's item constants that the mod names. */
public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.getValue(Identifier.parse("air"));
    public static final Item APPLE = BuiltInRegistries.ITEM.getValue(Identifier.parse("apple"));

    private Items() {
    }
}

// Stand-in for the game's class of this name.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    /** An item rests on the ground, whose friction slows it far more than the air does. */
    @Override
    public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().scale(0.6));
    }

    @Override
    public float getBbWidth() {
        return 0.25f;
    }
}

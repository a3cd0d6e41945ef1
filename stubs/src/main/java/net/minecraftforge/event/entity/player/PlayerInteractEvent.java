// Stand-in for Forge 47's PlayerInteractEvent (Forge is not served here): a click on a block with the item held.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Carries no hand or clicked face, unlike Forge's event, whose constructor takes an
 * InteractionHand and Direction.
 */
public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;
    private final ItemStack stack;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public PlayerInteractEvent(Player player, BlockPos pos, ItemStack stack) {
        super(player);
        this.pos = pos;
        this.stack = stack;
    }

    public BlockPos getPos() {
        return pos;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public Level getLevel() {
        return getEntity().level();
    }

    public void setCancellationResult(InteractionResult result) {
        cancellationResult = result;
    }

    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player player, BlockPos pos, ItemStack stack) {
            super(player, pos, stack);
        }
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos, ItemStack stack) {
            super(player, pos, stack);
        }
    }
}

/*
 * Injects at the head of the item stack's damage overload so the gauntlets never break. When wear
 * would reach the maximum and the holder is not a player for whom method_68878 holds, damage is
 * set to one below the maximum and the call returns the same stack, skipping the rest of the
 * method. Any other item passes through unchanged.
 */
package fenvirio.mixin;

import fenvirio.LimitBreakGauntlets;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public class ItemStackMixin {
    @Inject(method = "damage(ILnet/minecraft/item/ItemConvertible;Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/entity/EquipmentSlot;)Lnet/minecraft/item/ItemStack;",
            at = @At("HEAD"), cancellable = true)
    private void limitBreakGauntlets$clampKnucklesBreak(int amount, class_1935 itemAfterBreaking, class_1309 entity,
                                                        class_1304 slot, CallbackInfoReturnable<class_1799> cir) {
        class_1799 self = (class_1799)(Object)this;
        if (self.method_7909() == LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM) {
            // Stacks without a positive maximum damage keep vanilla handling.
            if (self.method_7936() <= 0) return;
            int max = self.method_7936();
            // Wear that cannot break them takes the game's own path, with its creative and enchantment rules
            if (self.method_7919() + amount < max || entity instanceof class_1657 player && player.method_68878()) return;
            // Example: max 512, current 510, amount 5 gives min(511, 515) = 511, one point short
            // of breaking.
            int newDamage = Math.min(max - 1, self.method_7919() + amount);
            self.method_7974(newDamage);
            // Return the item stack without breaking it
            cir.setReturnValue(self);
        }
    }
}

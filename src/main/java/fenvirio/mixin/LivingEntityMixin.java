/*
 * Two injections into the living entity class. At the head of damage, fall damage to a player
 * holding gauntlets in either hand is cancelled when LimitBreakGauntletsItem.hasFallImmunity says
 * so for the given world. At the tail of tick, outside worlds flagged field_9236, the movement
 * attribute modifier whose id comes from LimitBreakGauntletsItem.HELD_SPEED_BONUS is removed
 * whenever the main hand lacks the gauntlets. Both look the item up by identity against
 * LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM.
 */
package fenvirio.mixin;

import fenvirio.LimitBreakGauntlets;
import fenvirio.item.LimitBreakGauntletsItem;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_5134;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class LivingEntityMixin {
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void limitBreakGauntlets$preventFallDamage(class_3218 world, class_1282 source, float amount, 
                                                        CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309)(Object)this;
        
        // Non-player entities always take fall damage normally.
        if (self instanceof class_1657 player) {
            // Check if it's fall damage
            if (source.method_49708(class_8111.field_42345) || source.method_48789(class_8103.field_42249)) {
                // Check if either hand holds gauntlets granting fall immunity
                class_1799 mainHand = player.method_6047();
                class_1799 offHand = player.method_6079();
                
                boolean hasImmunity = false;
                // The main hand is checked first; the off hand is consulted only when the main
                // hand does not grant immunity, and either one is enough.
                if (mainHand.method_7909() == LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM && 
                    LimitBreakGauntletsItem.hasFallImmunity(mainHand, world)) {
                    hasImmunity = true;
                } else if (offHand.method_7909() == LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM && 
                           LimitBreakGauntletsItem.hasFallImmunity(offHand, world)) {
                    hasImmunity = true;
                }
                
                if (hasImmunity) {
                    // Setting the return value cancels the rest of damage, so no health is lost
                    // and the call reports false.
                    cir.setReturnValue(false);
                }
            }
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void limitBreakGauntlets$removeSpeedWhenNotHeld(CallbackInfo ci) {
        // Gauntlets that were dropped or stored no longer tick, so the held speed bonus is taken off here
        if ((Object)this instanceof class_1657 player && !player.method_37908().field_9236
                && player.method_6047().method_7909() != LimitBreakGauntlets.LIMIT_BREAK_GAUNTLETS_ITEM) {
            class_1324 inst = player.method_5996(class_5134.field_23719);
            // Removes only when the attribute exists and carries a modifier with that id, so
            // players who never held the gauntlets are left as they are.
            if (inst != null && inst.method_6199(LimitBreakGauntletsItem.HELD_SPEED_BONUS.comp_2447()) != null) {
                inst.method_6200(LimitBreakGauntletsItem.HELD_SPEED_BONUS.comp_2447());
            }
        }
    }
}

/*
 * Hooks the return of method_7712 on class_1747. When the result reports success and the context's
 * world and actor are class_3218 and class_3222, it passes the position, the state now at that
 * position and method_8041 to BuildUndo.rememberSuccessfulPlacement.
 */
package de.fenraro.buildundo.mixin;

import de.fenraro.buildundo.BuildUndo;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class BlockItemMixin {
    @Inject(method = "method_7712", at = @At("RETURN"))
    private void buildUndo$rememberSuccessfulPlacement(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // Returns early unless the result's method_23665 is true, so unsuccessful results are not
        // recorded.
        if (!cir.getReturnValue().method_23665()) return;
        if (!(context.method_8045() instanceof class_3218 world) || !(context.method_8036() instanceof class_3222 player)) return;
        // The state is read at context.method_8037() after the original method has already
        // returned.
        BuildUndo.rememberSuccessfulPlacement(player, world, context.method_8037(), world.method_8320(context.method_8037()), context.method_8041());
    }
}

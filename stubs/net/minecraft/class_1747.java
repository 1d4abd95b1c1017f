// Stands in for the game's block item, whose placement the mod's mixin is woven into.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class class_1747 {
    public class_1269 method_7712(class_1750 context) {
        class_3218 world = (class_3218) context.method_8045();
        class_1799 stack = context.method_8041();
        // Only air is replaced and no sound plays, unlike the game's block item.
        class_1269 result = new class_1269(!stack.method_7960() && world.method_8320(context.method_8037()).method_26215());
        if (result.method_23665()) {
            world.method_8652(context.method_8037(), stack.block, 3);
            if (!((class_3222) context.method_8036()).method_68878()) stack.method_7934(1);
        }
        FabricLoader.getInstance().atReturn("method_7712", context, new CallbackInfoReturnable<>("method_7712", false, result));
        return result;
    }
}

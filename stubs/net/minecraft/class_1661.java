// Stands in for the game's player inventory: a fixed number of slots of up to 64 items each.
package net.minecraft;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot] == null ? new class_1799(class_2246.field_10124) : slots[slot];
    }

    public boolean method_7394(class_1799 stack) {
        for (boolean intoEmpty : new boolean[]{false, true}) {
            for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
                class_1799 slot = method_5438(i);
                if (slot.method_7960() != intoEmpty || !intoEmpty && !class_1799.method_31577(slot, stack)) continue;
                if (intoEmpty) slots[i] = slot = new class_1799(stack.block, 0);
                // Every slot holds up to 64, where the game uses each item's own maximum stack
                // size.
                int moved = Math.min(64 - slot.count, stack.count);
                slot.count += moved;
                stack.count -= moved;
            }
        }
        return stack.method_7960();
    }
}

// Stands in for the game's item stack: a block and a count.
package net.minecraft;

public class class_1799 {
    final class_2680 block;
    int count;

    public class_1799(class_2680 block, int count) {
        this.block = block;
        this.count = count;
    }

    public class_1799(class_2246 block) {
        this(block.method_9564(), 1);
    }

    public class_1799 method_7972() {
        return method_7960() ? new class_1799(class_2246.field_10124) : new class_1799(block, count);
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public boolean method_7960() {
        return count <= 0 || block.method_26215();
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.block.equals(b.block);
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    @Override
    public String toString() {
        return count + " " + block;
    }
}

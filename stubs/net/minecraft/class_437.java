// Stands in for the game's screen, with its title, size, buttons and a text measurer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    final List<class_4185> buttons = new ArrayList<>();
    protected final class_2561 field_22785;
    protected final TextMeasurer field_22793 = new TextMeasurer();
    protected int field_22789;
    protected int field_22790;

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) System.out.println("[button] " + button.label + " at " + button.x + "," + button.y);
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public static class TextMeasurer {
        public int method_27525(class_2561 text) {
            // Width is a fixed 6 per character, unlike the game's font, which measures each glyph.
            return 6 * text.string().length();
        }
    }
}

// Stands in for the game's drawing: text is printed where it would be drawn.
package net.minecraft;

public class class_332 {
    /**
     * Prints instead of drawing.
     */
    public void method_27535(class_437.TextMeasurer measurer, class_2561 text, int x, int y, int colour) {
        System.out.println("[text] " + text + " at " + x + "," + y);
    }
}

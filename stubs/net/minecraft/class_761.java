// Stand-in for Minecraft's world renderer (intermediary class_761): prints the box and colour it is asked to draw.
package net.minecraft;

import java.util.Arrays;

public class class_761 {
    public static class_238 lastBox;
    public static float[] lastColor;

    public static void method_22982(class_4587 matrices, class_4588 vertices, class_238 box, float red, float green, float blue, float alpha) {
        lastBox = box;
        lastColor = new float[] {red, green, blue, alpha};
        System.out.println("box " + box + " colour " + Arrays.toString(lastColor));
    }
}

// Stand-in for a Minecraft player (intermediary class_1657).
package net.minecraft;

public class class_1657 extends class_1297 {
    public class_1657(String name, double x, double y, double z) {
        super(name, x, y, z);
    }
}

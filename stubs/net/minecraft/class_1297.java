// Stand-in for a Minecraft entity (intermediary class_1297): a name, a position and a player-sized box around it.
package net.minecraft;

public class class_1297 {
    private final String name;
    private final double x, y, z;

    public class_1297(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }

    public class_238 method_5829() {
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}

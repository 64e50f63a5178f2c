// Stand-in for Minecraft's connection to the server (intermediary class_634): remembers and prints what it sends.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    public final List<String> sent = new ArrayList<>();

    public void method_45730(String command) {
        sent.add(command);
        System.out.println("-> /" + command);
    }
}

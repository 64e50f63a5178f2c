// Stand-in for Minecraft's matrix stack (intermediary class_4587): nothing of it is used.
package net.minecraft;

public class class_4587 {
}

// Stand-in for Minecraft's vertex consumer (intermediary class_4588): nothing of it is used.
package net.minecraft;

public class class_4588 {
}

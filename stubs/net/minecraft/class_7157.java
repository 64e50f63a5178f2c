// Stand-in for Minecraft's command registry access (intermediary class_7157): nothing of it is used.
package net.minecraft;

public class class_7157 {
}

// Stand-in for Minecraft's entity render dispatcher (intermediary class_898), the target of EntityRendererMixin: nothing of it is used.
package net.minecraft;

public class class_898 {
}

// Stand-in for Minecraft's StatusEffectInstance (class_1293): effect, duration in ticks, amplifier.
package net.minecraft;

public record class_1293(String effect, int duration, int amplifier) {
}

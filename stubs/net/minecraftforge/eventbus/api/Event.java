// Stand-in for Forge 1.20.1: Event, the base of everything posted on an event bus.
package net.minecraftforge.eventbus.api;

/**
 * Forge's Event adds cancellation and results; this one has neither.
 */
public class Event {
}

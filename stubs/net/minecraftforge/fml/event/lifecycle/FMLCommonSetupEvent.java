// Stand-in for Forge 1.20.1: FMLCommonSetupEvent, posted on the mod bus after the mods are constructed.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}

// Stand-in for Fabric API's ItemGroupEvents: one modify-entries event per creative tab.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;

public class ItemGroupEvents {
	private static final Map<class_2960, Event<ModifyEntries>> EVENTS = new HashMap<>();

	/**
	 * Fabric takes the tab's registry key here, not an identifier.
	 */
	public static Event<ModifyEntries> modifyEntriesEvent(class_2960 group) {
		return EVENTS.computeIfAbsent(group, key -> new Event<>());
	}

	public interface ModifyEntries {
		void modifyEntries(FabricItemGroupEntries entries);
	}
}

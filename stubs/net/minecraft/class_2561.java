// Stand-in for Minecraft's Text and MutableText (class_2561): a literal string with its formatting.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2561 {
	private final String string;
	private final List<class_124> formatting = new ArrayList<>();

	private class_2561(String string) {
		this.string = string;
	}

	public static class_2561 method_43470(String string) {
		return new class_2561(string);
	}

	/**
	 * Formats accumulate; in Minecraft a later colour replaces an earlier one.
	 */
	public class_2561 method_27692(class_124 format) {
		formatting.add(format);
		return this;
	}

	public class_2561 method_27695(class_124... formats) {
		formatting.addAll(List.of(formats));
		return this;
	}

	@Override
	public String toString() {
		return string + " " + formatting;
	}
}

// Stand-in for the agent's API, which can't be had here. The agent's weaver puts the original
// method body where call() stands; here the host sets that body beforehand and call() runs it.
package valvadex.agent.api.weaving;

import java.util.function.Supplier;

public class OriginMethod {
	public static Supplier<?> original;

	public static Object call() {
		return original.get();
	}
}

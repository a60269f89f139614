// Stand-in for the agent's API, which can't be had here: an enumeration with no elements.
package valvadex.agent.api.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class EmptyEnumeration implements Enumeration {
	@Override
	public boolean hasMoreElements() {
		return false;
	}

	@Override
	public Object nextElement() {
		throw new NoSuchElementException();
	}
}

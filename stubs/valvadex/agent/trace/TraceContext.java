// Stand-in for the agent's API, which can't be had here: one traced transaction.
package valvadex.agent.trace;

public class TraceContext {
	public final String method;
	public final String path;
	public final String query;
	public final String userAgent;
	public final long startTime = System.currentTimeMillis();

	public TraceContext(String method, String path, String query, String userAgent) {
		this.method = method;
		this.path = path;
		this.query = query;
		this.userAgent = userAgent;
	}
}

// Stand-in for the agent's API, which can't be had here: the response view that the agent reads.
package valvadex.agent.api.trace;

public interface Response {
	int getStatus();

	boolean sendRedirect(String url);

	boolean sendMessage(String message);

	boolean sendHtml(String html);

	String getHeader(String key);

	boolean setNewClientCookie(long wclientid);
}

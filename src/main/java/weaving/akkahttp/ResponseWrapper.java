/*
 * Minimal agent Response for Akka HTTP: it exposes a status set from outside, and every send,
 * header lookup and cookie call reports false or null.
 */
package weaving.akkahttp;

import valvadex.agent.api.trace.Response;

public class ResponseWrapper implements Response {
	/**
	 * This reads 0 until some caller assigns it.
	 */
	public int status;

	@Override
	public int getStatus() {

		return status;
	}

	@Override
	public boolean sendRedirect(String url) {

		return false;
	}

	@Override
	public boolean sendMessage(String message) {

		return false;
	}

	@Override
	public boolean sendHtml(String html) {

		return false;
	}

	@Override
	public String getHeader(String key) {

		return null;
	}

	@Override
	public boolean setNewClientCookie(long wclientid) {

		return false;
	}

}

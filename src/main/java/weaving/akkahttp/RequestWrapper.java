/*
 * Adapts an Akka HTTP request to the agent's Request interface so the tracer can read the method,
 * path, query, single headers and content type. Name listings, parameters, attributes and the
 * client address return empty or fixed values, and the setters do nothing.
 */
package weaving.akkahttp;

import akka.http.javadsl.model.ContentType;
import akka.http.javadsl.model.ContentTypes;
import akka.http.javadsl.model.HttpHeader;
import akka.http.scaladsl.model.HttpRequest;

import java.util.Enumeration;
import java.util.Optional;

import valvadex.agent.api.trace.Request;
import valvadex.agent.api.util.EmptyEnumeration;

public class RequestWrapper implements Request {
	HttpRequest inner;

	public RequestWrapper(HttpRequest inner) {
		this.inner = inner;
	}

	@Override
	public Enumeration getHeaderNames() {
		return new EmptyEnumeration();
	}

	@Override
	public Enumeration getParameterNames() {
		return new EmptyEnumeration();
	}

	@Override
	public String getHeader(String key) {
		Optional<HttpHeader> r = inner.getHeader(key);
		// A missing header yields null rather than an empty string.
		return r == null || !r.isPresent() ? null : r.get().value();
	}

	@Override
	public String getParameter(String key) {
		return null;
	}

	public String getRequestURI() {
		// This gives only the path, with no scheme, host or query.
		return inner.getUri().path();
	}

	@Override
	public StringBuffer getRequestURL() {
		// Like getRequestURI, this holds only the path string, not a full URL.
		return new StringBuffer(inner.getUri().getPathString());
	}

	@Override
	public String getMethod() {
		return inner.method().value();
	}

	@Override
	public String getQueryString() {
		// The query stays undecoded, and it is null when the URI has none.
		return inner.getUri().rawQueryString().orElse(null);
	}

	@Override
	public String getContentType() {
		// Akka keeps the content type on the entity, not among the headers.
		ContentType type = inner.entity().getContentType();
		// Akka's no-content-type marker is mapped to null, the same as an absent header.
		return ContentTypes.NO_CONTENT_TYPE.equals(type) ? null : type.toString();
	}

	@Override
	public String getRemoteAddr() {
		return "0.0.0.0";
	}

	@Override
	public void setCharacterEncoding(String enc) {
	}

	@Override
	public boolean isSupportAttr() {
		return false;
	}

	@Override
	public Object getAttribute(String key) {
		return null;
	}

	@Override
	public void setAttribute(String key, Object value) {
	}

}

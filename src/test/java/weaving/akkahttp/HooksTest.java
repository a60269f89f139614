/*
 * Tests the woven hooks around Akka HTTP's route handler and response marshaller. Calling the
 * handler's first lambda with a request must store a TraceContext in TxStatHolder, built from the
 * method, path, query and User-Agent. Completing the route result, or marshalling through a
 * marshaller taken from ToResponseMarshallable, must then end that context exactly once. Before
 * each hooked call, a test sets OriginMethod.original to supply the body that the hook wraps. The
 * stub TxTrace adds each ended context to a static list, which the tests compare against.
 */
package weaving.akkahttp;

import static org.junit.Assert.*;

import akka.dispatch.Futures;
import akka.http.javadsl.model.headers.RawHeader;
import akka.http.scaladsl.marshalling.Marshal;
import akka.http.scaladsl.marshalling.Marshaller;
import akka.http.scaladsl.marshalling.Marshaller$;
import akka.http.scaladsl.marshalling.ToResponseMarshallable;
import akka.http.scaladsl.model.HttpRequest;
import akka.http.scaladsl.model.HttpResponse;
import akka.http.scaladsl.server.Route$;
import akka.http.scaladsl.server.RouteResult;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import scala.Function1;
import scala.concurrent.Await;
import scala.concurrent.ExecutionContext$;
import scala.concurrent.Future;
import scala.concurrent.duration.Duration;

import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.trace.TraceContext;

public class HooksTest {
	/**
	 * get carries a query and a User-Agent header, and post has neither, so its context is
	 * expected to hold nulls for both.
	 */
	static final HttpRequest get = (HttpRequest) akka.http.javadsl.model.HttpRequest.GET("/users?id=7")
			.addHeader(RawHeader.create("User-Agent", "junit"));
	static final HttpRequest post = (HttpRequest) akka.http.javadsl.model.HttpRequest.POST("/orders");
	static final HttpResponse response = ((HttpResponse) akka.http.javadsl.model.HttpResponse.create()).withStatus(201);

	@Before
	public void reset() {
		// The holder and the ended list are static, so each test must start with no pending
		// context and no ended ones.
		TxStatHolder.set(null);
		TxTrace.ended.clear();
	}

	/**
	 * Starts a transaction for req and returns the context the hook left in the holder. The
	 * original body hands back an already completed future of response.
	 */
	static TraceContext start(HttpRequest req) {
		OriginMethod.original = () -> Futures.successful(response);
		// The cast on the first or the sixth null picks which overload is called; the first test
		// runs both orders.
		Route$.$anonfun$asyncHandler$1((Function1) null, null, null, null, null, null, req);
		return TxStatHolder.get();
	}

	@Test
	public void requestStartsTransactionInEitherParameterOrder() {
		Future future = Futures.successful(response);
		OriginMethod.original = () -> future;
		// assertSame checks that the hook passes the original future through unchanged.
		assertSame(future, Route$.$anonfun$asyncHandler$1((Function1) null, null, null, null, null, null, get));
		TraceContext ctx = TxStatHolder.get();
		// "/users?id=7" is expected to split into path "/users" and query "id=7".
		assertEquals(Arrays.asList("GET", "/users", "id=7", "junit"), Arrays.asList(ctx.method, ctx.path, ctx.query, ctx.userAgent));
		assertSame(future, Route$.$anonfun$asyncHandler$1(null, null, null, null, null, (Function1) null, post));
		ctx = TxStatHolder.get();
		assertEquals(Arrays.asList("POST", "/orders", null, null), Arrays.asList(ctx.method, ctx.path, ctx.query, ctx.userAgent));
		// Starting transactions alone must end none of them.
		assertTrue(TxTrace.ended.isEmpty());
	}

	@Test
	public void routeResultEndsTransactionOnceAlsoWhenItThrows() {
		TraceContext ctx = start(get);
		OriginMethod.original = () -> response;
		assertSame(response, Route$.$anonfun$asyncHandler$2(new RouteResult.Complete(response)));
		// A second completion finds nothing pending, so ctx appears only once below.
		assertSame(response, Route$.$anonfun$asyncHandler$2(new RouteResult.Complete(response)));
		assertEquals(Arrays.asList(ctx), TxTrace.ended);

		TraceContext failed = start(post);
		RuntimeException thrown = new RuntimeException("no response");
		OriginMethod.original = () -> {
			throw thrown;
		};
		try {
			// The original body throws, so the same exception must come out, and the failed
			// context must still be ended.
			Route$.$anonfun$asyncHandler$2(null);
			fail();
		} catch (RuntimeException e) {
			assertSame(thrown, e);
		}
		assertEquals(Arrays.asList(ctx, failed), TxTrace.ended);
	}

	/**
	 * Waits at most 5 seconds for the marshalled response.
	 */
	static HttpResponse marshal(Marshaller<Object, HttpResponse> marshaller) throws Exception {
		return Await.result(new Marshal<Object>(response).toResponseFor(get, marshaller, ExecutionContext$.MODULE$.global()),
				Duration.create(5, "s"));
	}

	@Test
	public void marshallerEndsPendingTransactionOnce() throws Exception {
		Marshaller original = Marshaller$.MODULE$.fromResponse();
		OriginMethod.original = () -> original;
		// With no transaction pending, marshaller() must return the original marshaller itself.
		assertSame(original, new ToResponseMarshallable() {
		}.marshaller());

		TraceContext ctx = start(get);
		// start overwrote the original body, so it is set again before asking for the marshaller.
		OriginMethod.original = () -> original;
		Marshaller<Object, HttpResponse> marshaller = new ToResponseMarshallable() {
		}.marshaller();
		assertEquals(response, marshal(marshaller));
		assertEquals(Arrays.asList(ctx), TxTrace.ended);
		// A second marshal, and the route completion after it, must not end ctx again.
		assertEquals(response, marshal(marshaller));
		OriginMethod.original = () -> response;
		Route$.$anonfun$asyncHandler$2(new RouteResult.Complete(response));
		assertEquals(Arrays.asList(ctx), TxTrace.ended);
	}
}

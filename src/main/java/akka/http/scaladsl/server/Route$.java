/*
 * Hooks the lambdas of the async routing handler to trace each request as an HTTP transaction. The
 * first-stage lambda wraps the request and starts the transaction. It parks the context in
 * TxStatHolder's thread-local slot, then runs the original code. The second-stage lambda takes the
 * context from that slot and ends the transaction after the route result becomes a response. The
 * hand-off only works when both stages run on the same thread. Because both readers clear the
 * slot, whichever hook reads it first, this one or the marshaller hook, owns the context.
 */
package akka.http.scaladsl.server;

import akka.http.scaladsl.model.HttpRequest;
import akka.http.scaladsl.model.HttpResponse;
import akka.http.scaladsl.settings.ParserSettings;
import akka.http.scaladsl.settings.RoutingSettings;
import akka.stream.Materializer;

import scala.Function1;
import scala.concurrent.ExecutionContextExecutor;
import scala.concurrent.Future;

import weaving.akkahttp.RequestWrapper;
import weaving.akkahttp.ResponseWrapper;
import weaving.akkahttp.TxStatHolder;

import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.api.weaving.Weaving;
import valvadex.agent.trace.TraceContext;

@Weaving
public class Route$ {
	public static final HttpResponse $anonfun$asyncHandler$2(RouteResult result) {
		TraceContext stat = TxStatHolder.getAndClear();

		try {
			return (HttpResponse) OriginMethod.call();
		} finally {
			// This runs in finally, so the transaction ends even when the original conversion
			// throws.
			TxTrace.endHttpTx(stat, null);

		}
	}

	public static final Future $anonfun$asyncHandler$1(RoutingSettings setting, Materializer mater, RoutingLog log,
			ExecutionContextExecutor exe, ParserSettings par, Function1 f, HttpRequest req) {
		RequestWrapper reqWrapper = new RequestWrapper(req);
		ResponseWrapper resWrapper = new ResponseWrapper();
		TraceContext stat = TxTrace.startHttpTx(reqWrapper, resWrapper);
		TxStatHolder.set(stat);

		// The future is returned untouched; ending the transaction is left to the later hooks.
		return (Future) OriginMethod.call();
	}

	// Same hook for the parameter order used by other Scala compiler versions.
	public static final Future $anonfun$asyncHandler$1(Function1 f, RoutingLog log, RoutingSettings setting,
			ParserSettings par, ExecutionContextExecutor exe, Materializer mater, HttpRequest req) {
		RequestWrapper reqWrapper = new RequestWrapper(req);
		ResponseWrapper resWrapper = new ResponseWrapper();
		TraceContext stat = TxTrace.startHttpTx(reqWrapper, resWrapper);
		TxStatHolder.set(stat);

		return (Future) OriginMethod.call();
	}

}

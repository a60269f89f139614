/*
 * Wraps the response marshaller so that the HTTP transaction started earlier on this thread ends
 * once the response has been built. marshaller() takes the thread's pending trace context and
 * clears it, then runs the original method. If a context was pending, it maps the resulting
 * marshaller through a handler that ends the transaction.
 */
package akka.http.scaladsl.marshalling;

import akka.http.scaladsl.model.HttpResponse;

import scala.runtime.AbstractFunction1;

import weaving.akkahttp.TxStatHolder;

import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.api.weaving.Weaving;
import valvadex.agent.trace.TraceContext;

@Weaving(match = "interface")
public abstract class ToResponseMarshallable {
	// Ends the traced transaction once the response has been marshalled.
	static class TxPostHandler extends AbstractFunction1<HttpResponse, HttpResponse> {
		private TraceContext ctx;

		TxPostHandler(TraceContext ctx) {
			this.ctx = ctx;
		}

		@Override
		public HttpResponse apply(HttpResponse response) {
			if (ctx != null) {
				TxTrace.endHttpTxAnyway(ctx, null);
				// Dropping the context makes the end call happen only once, even if the mapped
				// function is applied again.
				ctx = null;
			}
			return response;
		}
	}

	public Marshaller<Object, HttpResponse> marshaller() {
		// Clearing the slot here means the second-stage route hook finds nothing to end for this
		// request.
		TraceContext stat = TxStatHolder.getAndClear();
		Marshaller<Object, HttpResponse> marshaller = (Marshaller<Object, HttpResponse>) OriginMethod.call();

		if (stat == null) {
			return marshaller;
		} else {
			return marshaller.map(new TxPostHandler(stat));
		}
	}

}

// Stand-in for the agent's API, which can't be had here: starts transactions, and ends them by
// printing one line each and adding them to a list that tests read.
package valvadex.agent.api.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import valvadex.agent.trace.TraceContext;

public class TxTrace {
	public static final List<TraceContext> ended = new CopyOnWriteArrayList<>();

	public static TraceContext startHttpTx(Request req, Response res) {
		return new TraceContext(req.getMethod(), req.getRequestURI(), req.getQueryString(), req.getHeader("User-Agent"));
	}

	public static void endHttpTxAnyway(TraceContext ctx, Throwable thrown) {
		ended.add(ctx);
		System.out.println("tx " + ctx.method + " " + ctx.path + " query=" + ctx.query + " user-agent=" + ctx.userAgent + " "
				+ (System.currentTimeMillis() - ctx.startTime) + "ms" + (thrown == null ? "" : " error=" + thrown));
	}

	// Nothing to end when the context was already claimed.
	public static void endHttpTx(TraceContext ctx, Throwable thrown) {
		if (ctx != null) {
			endHttpTxAnyway(ctx, thrown);
		}
	}
}

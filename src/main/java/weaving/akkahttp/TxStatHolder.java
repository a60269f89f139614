/*
 * Per-thread slot that carries a trace context from the request-start hook to whichever hook ends
 * the transaction.
 */
package weaving.akkahttp;

import valvadex.agent.trace.TraceContext;

public class TxStatHolder {
	public static ThreadLocal<TraceContext> holder = new ThreadLocal<>();

	public static TraceContext get() {
		return holder.get();
	}

	public static TraceContext getAndClear() {
		TraceContext stat = holder.get();
		// Clearing the slot means each stored context is handed out at most once.
		holder.set(null);
		return stat;
	}

	public static void set(TraceContext stat) {
		holder.set(stat);
	}
}

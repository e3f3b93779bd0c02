// Stand-in for the host tool's class of this name: the tool's error log; here it writes to stderr.
package lorlara.tresos.lib2.errorlog;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public final class ErrorLog {

	public static final ErrorLog INSTANCE = new ErrorLog();

	private ErrorLog() {
	}

	/** Logs the status and all statuses below it that are not OK, one per line. */
	public void log(OperationStatus status) {
		if (status == null) {
			return;
		}
		for (OperationStatus s : status.getAllStatuses()) {
			if (s.getOwnSeverity() != IStatus.OK) {
				System.err.println("[ErrorLog] " + s);
			}
		}
	}

	/** Logs a stack trace. */
	public void log(StackTraceElement[] stackTrace) {
		System.err.println("[ErrorLog] stack trace:");
		if (stackTrace != null) {
			for (StackTraceElement element : stackTrace) {
				System.err.println("\tat " + element);
			}
		}
	}

	/** Logs an exception: its status if it carries one, and its stack trace. */
	public void log(Throwable exception) {
		System.err.println("[ErrorLog] " + exception);
		if (exception instanceof InvalidOperationException) {
			log(((InvalidOperationException) exception).getStatus());
		}
		log(exception.getStackTrace());
	}
}

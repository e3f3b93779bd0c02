// Stand-in for the host tool's class of this name: the result of an operation, a tree of
// statuses each with a code, a severity (IStatus values) and message parameters.
package lorlara.tresos.lib2.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

public class OperationStatus {

	/** Code of the plain OK status returned by getOkStatus(). */
	public static final String CODE_OK = "0";
	/** Code of a status that reports an exception without a status of its own. */
	public static final String CODE_EXCEPTION = "EXCEPTION";

	private final String code;
	private final int severity;
	private final Object[] params;
	private final List<OperationStatus> children = new ArrayList<OperationStatus>();
	/** The statuses this one was added to; they learn of every severity raised below them. */
	private final List<OperationStatus> parents = new ArrayList<OperationStatus>(1);
	/** The maximum severity of this status and all statuses below it. */
	private volatile int maxSeverity;
	private StackTraceElement[] stackTrace;

	/** Guards children and parents of all statuses, so that jobs may add to a status tree at once. */
	private static final Object TREE_LOCK = new Object();

	static {
		// the messages of the codes that the stand-in itself raises (XML parsing, jobs, data model)
		ResourceHandler.registerResourceBundle("OperationStatus", "lorlara.tresos.lib2.util.OperationStatus",
				OperationStatus.class.getClassLoader());
	}

	public OperationStatus(String code, int severity, Object[] params, boolean userStatus) {
		this(code, severity, params, userStatus, new Date());
	}

	public OperationStatus(String code, int severity, Object[] params, boolean userStatus, Date timestamp) {
		this.code = code;
		this.severity = severity;
		this.params = params == null ? new Object[0] : params.clone();
		this.maxSeverity = severity;
	}

	/** Returns a fresh status with severity OK and no sub-statuses. */
	public static OperationStatus getOkStatus() {
		return new OperationStatus(CODE_OK, IStatus.OK, null, false);
	}

	public String getCode() {
		return code;
	}

	/** The severity of this status alone, without its sub-statuses. */
	public int getOwnSeverity() {
		return severity;
	}

	/** The maximum severity of this status and all its sub-statuses. */
	public int getSeverity() {
		return maxSeverity;
	}

	public StackTraceElement[] getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(StackTraceElement[] stackTrace) {
		this.stackTrace = stackTrace;
	}

	/** Name under which the message bundle of this status class is registered with ResourceHandler. */
	public String getResourceBundleName() {
		return "OperationStatus";
	}

	/** Adds a sub-status. */
	public void addStatus(OperationStatus status) {
		if (status == null || status == this) {
			return;
		}
		synchronized (TREE_LOCK) {
			attach(status);
		}
	}

	/**
	 * Adds a sub-status caused by the exception, whose stack trace it keeps. Given this status
	 * itself (or null), the exception is reported here: by its status if it carries one, else as
	 * an ERROR status that shows the exception.
	 */
	public void addStatus(OperationStatus status, Throwable exception) {
		OperationStatus added = status;
		if (added == null || added == this) {
			if (exception == null) {
				return;
			}
			OperationStatus carried = exception instanceof InvalidOperationException
					? ((InvalidOperationException) exception).getStatus() : null;
			added = carried != null && carried != this ? carried : new ExceptionStatus(exception);
		}
		if (exception != null && added.stackTrace == null) {
			added.setStackTrace(exception.getStackTrace());
		}
		addStatus(added);
	}

	/**
	 * Takes over what another status reports: the status itself when its own severity is not OK,
	 * otherwise each of its sub-statuses.
	 */
	public void addSubStati(OperationStatus status) {
		if (status == null || status == this) {
			return;
		}
		synchronized (TREE_LOCK) {
			if (status.severity != IStatus.OK) {
				attach(status);
			} else {
				for (OperationStatus child : status.children) {
					attach(child);
				}
			}
		}
	}

	private void attach(OperationStatus child) {
		children.add(child);
		child.parents.add(this);
		raise(child.maxSeverity);
	}

	private void raise(int newSeverity) {
		if (newSeverity > maxSeverity) {
			maxSeverity = newSeverity;
			for (OperationStatus parent : parents) {
				parent.raise(newSeverity);
			}
		}
	}

	/** The direct sub-statuses. */
	public List<OperationStatus> getChildren() {
		synchronized (TREE_LOCK) {
			return Collections.unmodifiableList(new ArrayList<OperationStatus>(children));
		}
	}

	/** This status and all statuses below it, depth first. */
	public List<OperationStatus> getAllStatuses() {
		List<OperationStatus> all = new ArrayList<OperationStatus>();
		collect(all, IStatus.OK);
		return all;
	}

	/** This status and all statuses below it whose own severity is ERROR or worse. */
	public List<OperationStatus> getErrors() {
		List<OperationStatus> errors = new ArrayList<OperationStatus>();
		collect(errors, IStatus.ERROR);
		return errors;
	}

	private void collect(List<OperationStatus> into, int minSeverity) {
		if (severity >= minSeverity) {
			into.add(this);
		}
		for (OperationStatus child : getChildren()) {
			child.collect(into, minSeverity);
		}
	}

	/** False once this status or one below it is an ERROR (or worse). */
	public boolean isOk() {
		return getSeverity() < IStatus.ERROR;
	}

	/** False once this status or one below it is anything but OK. */
	public boolean isAbsolutelyOk() {
		return getSeverity() == IStatus.OK;
	}

	/**
	 * The message of this status: the bundle text of its code (or, failing that, of its registered
	 * name) with {0}, {1}, ... filled by its parameters as strings; without a text, the name and
	 * the parameters.
	 */
	public String getMessage() {
		Object[] args = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			args[i] = String.valueOf(params[i]);
		}
		String name = OperationStatusRegistry.getName(getClass(), code);
		String text = findText(code);
		if (text == null && name != null) {
			text = findText(name);
		}
		if (text != null) {
			try {
				return MessageFormat.format(text, args);
			} catch (IllegalArgumentException e) {
				// the text formats its parameters itself, e.g. {0,number}
				return MessageFormat.format(text, params);
			}
		}
		StringBuilder sb = new StringBuilder(name != null ? name : String.valueOf(code));
		if (args.length > 0) {
			sb.append(' ').append(java.util.Arrays.asList(args));
		}
		return sb.toString();
	}

	private String findText(String key) {
		String bundleName = getResourceBundleName();
		ResourceBundle bundle = bundleName == null ? null : ResourceHandler.getResourceBundle(bundleName);
		if (bundle == null || key == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static String severityName(int severity) {
		switch (severity) {
		case IStatus.OK:
			return "OK";
		case IStatus.INFO:
			return "INFO";
		case IStatus.WARNING:
			return "WARNING";
		case IStatus.ERROR:
			return "ERROR";
		case IStatus.CANCEL:
			return "CANCEL";
		default:
			return String.valueOf(severity);
		}
	}

	/** One line: own severity, code and message. */
	@Override
	public String toString() {
		return severityName(severity) + " " + code + ": " + getMessage();
	}

	/** An ERROR status that reports an exception which carries no status of its own. */
	private static final class ExceptionStatus extends OperationStatus {

		private final String text;

		ExceptionStatus(Throwable exception) {
			super(CODE_EXCEPTION, IStatus.ERROR, new Object[] { exception }, false);
			this.text = exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage();
		}

		@Override
		public String getMessage() {
			return text;
		}
	}
}

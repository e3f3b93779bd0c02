// Stand-in for the host tool's class of this name: an exception that carries the status of the
// failed operation.
package lorlara.tresos.lib2.util;

public class InvalidOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final OperationStatus status;

	public InvalidOperationException(OperationStatus status) {
		super(status == null ? null : status.toString());
		this.status = status;
	}

	public OperationStatus getStatus() {
		return status;
	}
}

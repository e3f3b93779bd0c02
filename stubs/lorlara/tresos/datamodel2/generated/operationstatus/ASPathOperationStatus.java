// Stand-in for the host tool's class of this name: statuses about AUTOSAR paths and calculated attributes.
// Messages come from ASPathOperationStatus.properties next to this class.
package lorlara.tresos.datamodel2.generated.operationstatus;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

public class ASPathOperationStatus extends OperationStatus {

	public static final String CODEPREFIX = "22000";

	public static final String CODE_CALCULATED_ATTRIBUTE_ERROR;
	public static final String CODE_CALCULATED_ATTRIBUTE_WARNING;
	public static final String CODE_AMBIGUOUS_REGEX_WARNING;
	public static final String CODE_NON_EXACT_RANGE;
	public static final String CODE_NO_AUTOSAR_FOUND;
	public static final String CODE_SHORT_NAME_LENGTH_DISABLED_WARNING;

	static {
		ResourceHandler.registerResourceBundle("ASPathOperationStatus", "lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus",
				ASPathOperationStatus.class.getClassLoader());
		CODE_CALCULATED_ATTRIBUTE_ERROR = OperationStatusRegistry.register(ASPathOperationStatus.class, "CALCULATED_ATTRIBUTE_ERROR", "22001", IStatus.ERROR);
		CODE_CALCULATED_ATTRIBUTE_WARNING = OperationStatusRegistry.register(ASPathOperationStatus.class, "CALCULATED_ATTRIBUTE_WARNING", "22002", IStatus.WARNING);
		CODE_AMBIGUOUS_REGEX_WARNING = OperationStatusRegistry.register(ASPathOperationStatus.class, "AMBIGUOUS_REGEX_WARNING", "22003", IStatus.WARNING);
		CODE_NON_EXACT_RANGE = OperationStatusRegistry.register(ASPathOperationStatus.class, "NON_EXACT_RANGE", "22004", IStatus.WARNING);
		CODE_NO_AUTOSAR_FOUND = OperationStatusRegistry.register(ASPathOperationStatus.class, "NO_AUTOSAR_FOUND", "22005", IStatus.ERROR);
		CODE_SHORT_NAME_LENGTH_DISABLED_WARNING = OperationStatusRegistry.register(ASPathOperationStatus.class, "SHORT_NAME_LENGTH_DISABLED_WARNING", "22006", IStatus.WARNING);
	}

	/** Creates statuses of this class from a registered code. */
	public static class ASPathOperationStatusFactory implements IOperationStatusFactory<ASPathOperationStatus> {

		public ASPathOperationStatus newStatus(String code, Object[] params) {
			return new ASPathOperationStatus(code, OperationStatusRegistry.getSeverity(ASPathOperationStatus.class, code), params, false);
		}

		public ASPathOperationStatus newStatus(String code, Object[] params, Date timestamp) {
			return new ASPathOperationStatus(code, OperationStatusRegistry.getSeverity(ASPathOperationStatus.class, code), params, false,
					timestamp);
		}

		public Class<ASPathOperationStatus> getOperationStatusClass() {
			return ASPathOperationStatus.class;
		}
	}

	protected ASPathOperationStatus(String code, int severity, Object[] params, boolean userStatus) {
		super(code, severity, params, userStatus);
	}

	public ASPathOperationStatus(String code, int severity, Object[] params, boolean userStatus, Date timestamp) {
		super(code, severity, params, userStatus, timestamp);
	}

	@Override
	public String getResourceBundleName() {
		return "ASPathOperationStatus";
	}

	public static ASPathOperationStatus CALCULATED_ATTRIBUTE_ERROR(final String attribute, final INode node) {
		return new ASPathOperationStatus(CODE_CALCULATED_ATTRIBUTE_ERROR, IStatus.ERROR, new Object[] { attribute, node }, false);
	}

	public static ASPathOperationStatus CALCULATED_ATTRIBUTE_WARNING(final String attribute, final INode node) {
		return new ASPathOperationStatus(CODE_CALCULATED_ATTRIBUTE_WARNING, IStatus.WARNING, new Object[] { attribute, node }, false);
	}

	public static ASPathOperationStatus AMBIGUOUS_REGEX_WARNING(final INode node) {
		return new ASPathOperationStatus(CODE_AMBIGUOUS_REGEX_WARNING, IStatus.WARNING, new Object[] { node }, false);
	}

	public static ASPathOperationStatus NON_EXACT_RANGE(final INode node) {
		return new ASPathOperationStatus(CODE_NON_EXACT_RANGE, IStatus.WARNING, new Object[] { node }, false);
	}

	public static ASPathOperationStatus NO_AUTOSAR_FOUND(final INode node) {
		return new ASPathOperationStatus(CODE_NO_AUTOSAR_FOUND, IStatus.ERROR, new Object[] { node }, false);
	}

	public static ASPathOperationStatus SHORT_NAME_LENGTH_DISABLED_WARNING() {
		return new ASPathOperationStatus(CODE_SHORT_NAME_LENGTH_DISABLED_WARNING, IStatus.WARNING, new Object[] {}, false);
	}
}

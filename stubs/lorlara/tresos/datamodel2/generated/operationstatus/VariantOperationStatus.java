// Stand-in for the host tool's class of this name: statuses about configuration classes and variants.
// Messages come from VariantOperationStatus.properties next to this class.
package lorlara.tresos.datamodel2.generated.operationstatus;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

public class VariantOperationStatus extends OperationStatus {

	public static final String CODEPREFIX = "25000";

	public static final String CODE_DUPLICATE_CLASS_MAPPING;

	static {
		ResourceHandler.registerResourceBundle("VariantOperationStatus", "lorlara.tresos.datamodel2.generated.operationstatus.VariantOperationStatus",
				VariantOperationStatus.class.getClassLoader());
		CODE_DUPLICATE_CLASS_MAPPING = OperationStatusRegistry.register(VariantOperationStatus.class, "DUPLICATE_CLASS_MAPPING", "25001", IStatus.WARNING);
	}

	/** Creates statuses of this class from a registered code. */
	public static class VariantOperationStatusFactory implements IOperationStatusFactory<VariantOperationStatus> {

		public VariantOperationStatus newStatus(String code, Object[] params) {
			return new VariantOperationStatus(code, OperationStatusRegistry.getSeverity(VariantOperationStatus.class, code), params, false);
		}

		public VariantOperationStatus newStatus(String code, Object[] params, Date timestamp) {
			return new VariantOperationStatus(code, OperationStatusRegistry.getSeverity(VariantOperationStatus.class, code), params, false,
					timestamp);
		}

		public Class<VariantOperationStatus> getOperationStatusClass() {
			return VariantOperationStatus.class;
		}
	}

	protected VariantOperationStatus(String code, int severity, Object[] params, boolean userStatus) {
		super(code, severity, params, userStatus);
	}

	public VariantOperationStatus(String code, int severity, Object[] params, boolean userStatus, Date timestamp) {
		super(code, severity, params, userStatus, timestamp);
	}

	@Override
	public String getResourceBundleName() {
		return "VariantOperationStatus";
	}

	public static VariantOperationStatus DUPLICATE_CLASS_MAPPING(final String variant, final String configClass) {
		return new VariantOperationStatus(CODE_DUPLICATE_CLASS_MAPPING, IStatus.WARNING, new Object[] { variant, configClass }, false);
	}
}

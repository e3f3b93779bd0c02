// Stand-in for the host tool's class of this name: statuses of code generation.
// Messages come from GeneratorOperationStatus.properties next to this class.
package lorlara.tresos.datamodel2.generated.operationstatus;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

public class GeneratorOperationStatus extends OperationStatus {

	public static final String CODEPREFIX = "26000";

	public static final String CODE_CODE_ENUM_DESC;

	static {
		ResourceHandler.registerResourceBundle("GeneratorOperationStatus", "lorlara.tresos.datamodel2.generated.operationstatus.GeneratorOperationStatus",
				GeneratorOperationStatus.class.getClassLoader());
		CODE_CODE_ENUM_DESC = OperationStatusRegistry.register(GeneratorOperationStatus.class, "CODE_ENUM_DESC", "26001", IStatus.WARNING);
	}

	/** Creates statuses of this class from a registered code. */
	public static class GeneratorOperationStatusFactory implements IOperationStatusFactory<GeneratorOperationStatus> {

		public GeneratorOperationStatus newStatus(String code, Object[] params) {
			return new GeneratorOperationStatus(code, OperationStatusRegistry.getSeverity(GeneratorOperationStatus.class, code), params, false);
		}

		public GeneratorOperationStatus newStatus(String code, Object[] params, Date timestamp) {
			return new GeneratorOperationStatus(code, OperationStatusRegistry.getSeverity(GeneratorOperationStatus.class, code), params, false,
					timestamp);
		}

		public Class<GeneratorOperationStatus> getOperationStatusClass() {
			return GeneratorOperationStatus.class;
		}
	}

	protected GeneratorOperationStatus(String code, int severity, Object[] params, boolean userStatus) {
		super(code, severity, params, userStatus);
	}

	public GeneratorOperationStatus(String code, int severity, Object[] params, boolean userStatus, Date timestamp) {
		super(code, severity, params, userStatus, timestamp);
	}

	@Override
	public String getResourceBundleName() {
		return "GeneratorOperationStatus";
	}

	public static GeneratorOperationStatus CODE_ENUM_DESC(final String enumName) {
		return new GeneratorOperationStatus(CODE_CODE_ENUM_DESC, IStatus.WARNING, new Object[] { enumName }, false);
	}
}

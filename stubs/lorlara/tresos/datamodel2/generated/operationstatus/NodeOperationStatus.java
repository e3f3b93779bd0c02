// Stand-in for the host tool's class of this name: statuses about data model nodes.
// Messages come from NodeOperationStatus.properties next to this class.
package lorlara.tresos.datamodel2.generated.operationstatus;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

public class NodeOperationStatus extends OperationStatus {

	public static final String CODEPREFIX = "21000";

	public static final String CODE_UNKNOWN_TAG;
	public static final String CODE_PARSER_WRITE_ERROR;
	public static final String CODE_CANNOT_WRITE_INVALID_VALUE;
	public static final String CODE_DUPLICATE_VALUE;
	public static final String CODE_INCOMPATIBLE_CHOICE_AND_CONTENTTYPE;
	public static final String CODE_LIST_AND_CHILD_NAMES_DIFFER;
	public static final String CODE_PARSER_INVALID_ATTRIBUTE_VALUE_DOUBLE;
	public static final String CODE_AUTOSAR_21_RELATIVE_PATH_DISALLOWED;
	public static final String CODE_DISALLOWED_ATTRIBUTE_WARNING;
	public static final String CODE_ATTRIBUTE_NO_ARRAYTYPE;
	public static final String CODE_INCOMPATIBLE_CHOICE_AND_CONTENTTYPE2;

	static {
		ResourceHandler.registerResourceBundle("NodeOperationStatus", "lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus",
				NodeOperationStatus.class.getClassLoader());
		CODE_UNKNOWN_TAG = OperationStatusRegistry.register(NodeOperationStatus.class, "UNKNOWN_TAG", "21001", IStatus.ERROR);
		CODE_PARSER_WRITE_ERROR = OperationStatusRegistry.register(NodeOperationStatus.class, "PARSER_WRITE_ERROR", "21002", IStatus.ERROR);
		CODE_CANNOT_WRITE_INVALID_VALUE = OperationStatusRegistry.register(NodeOperationStatus.class, "CANNOT_WRITE_INVALID_VALUE", "21003", IStatus.ERROR);
		CODE_DUPLICATE_VALUE = OperationStatusRegistry.register(NodeOperationStatus.class, "DUPLICATE_VALUE", "21004", IStatus.WARNING);
		CODE_INCOMPATIBLE_CHOICE_AND_CONTENTTYPE = OperationStatusRegistry.register(NodeOperationStatus.class, "INCOMPATIBLE_CHOICE_AND_CONTENTTYPE", "21005", IStatus.WARNING);
		CODE_LIST_AND_CHILD_NAMES_DIFFER = OperationStatusRegistry.register(NodeOperationStatus.class, "LIST_AND_CHILD_NAMES_DIFFER", "21006", IStatus.ERROR);
		CODE_PARSER_INVALID_ATTRIBUTE_VALUE_DOUBLE = OperationStatusRegistry.register(NodeOperationStatus.class, "PARSER_INVALID_ATTRIBUTE_VALUE_DOUBLE", "21007", IStatus.ERROR);
		CODE_AUTOSAR_21_RELATIVE_PATH_DISALLOWED = OperationStatusRegistry.register(NodeOperationStatus.class, "AUTOSAR_21_RELATIVE_PATH_DISALLOWED", "21008", IStatus.ERROR);
		CODE_DISALLOWED_ATTRIBUTE_WARNING = OperationStatusRegistry.register(NodeOperationStatus.class, "DISALLOWED_ATTRIBUTE_WARNING", "21009", IStatus.WARNING);
		CODE_ATTRIBUTE_NO_ARRAYTYPE = OperationStatusRegistry.register(NodeOperationStatus.class, "ATTRIBUTE_NO_ARRAYTYPE", "21010", IStatus.WARNING);
		CODE_INCOMPATIBLE_CHOICE_AND_CONTENTTYPE2 = OperationStatusRegistry.register(NodeOperationStatus.class, "INCOMPATIBLE_CHOICE_AND_CONTENTTYPE2", "21011", IStatus.WARNING);
	}

	/** Creates statuses of this class from a registered code. */
	public static class NodeOperationStatusFactory implements IOperationStatusFactory<NodeOperationStatus> {

		public NodeOperationStatus newStatus(String code, Object[] params) {
			return new NodeOperationStatus(code, OperationStatusRegistry.getSeverity(NodeOperationStatus.class, code), params, false);
		}

		public NodeOperationStatus newStatus(String code, Object[] params, Date timestamp) {
			return new NodeOperationStatus(code, OperationStatusRegistry.getSeverity(NodeOperationStatus.class, code), params, false,
					timestamp);
		}

		public Class<NodeOperationStatus> getOperationStatusClass() {
			return NodeOperationStatus.class;
		}
	}

	protected NodeOperationStatus(String code, int severity, Object[] params, boolean userStatus) {
		super(code, severity, params, userStatus);
	}

	public NodeOperationStatus(String code, int severity, Object[] params, boolean userStatus, Date timestamp) {
		super(code, severity, params, userStatus, timestamp);
	}

	@Override
	public String getResourceBundleName() {
		return "NodeOperationStatus";
	}

	public static NodeOperationStatus UNKNOWN_TAG(final String tag) {
		return new NodeOperationStatus(CODE_UNKNOWN_TAG, IStatus.ERROR, new Object[] { tag }, false);
	}

	public static NodeOperationStatus PARSER_WRITE_ERROR(final String reason) {
		return new NodeOperationStatus(CODE_PARSER_WRITE_ERROR, IStatus.ERROR, new Object[] { reason }, false);
	}

	public static NodeOperationStatus CANNOT_WRITE_INVALID_VALUE(final INode node) {
		return new NodeOperationStatus(CODE_CANNOT_WRITE_INVALID_VALUE, IStatus.ERROR, new Object[] { node }, false);
	}

	public static NodeOperationStatus DUPLICATE_VALUE(final INode node, final String value) {
		return new NodeOperationStatus(CODE_DUPLICATE_VALUE, IStatus.WARNING, new Object[] { node, value }, false);
	}

	public static NodeOperationStatus INCOMPATIBLE_CHOICE_AND_CONTENTTYPE(final INode node, final String contentType) {
		return new NodeOperationStatus(CODE_INCOMPATIBLE_CHOICE_AND_CONTENTTYPE, IStatus.WARNING, new Object[] { node, contentType }, false);
	}

	public static NodeOperationStatus LIST_AND_CHILD_NAMES_DIFFER(final INode listNode, final INode child) {
		return new NodeOperationStatus(CODE_LIST_AND_CHILD_NAMES_DIFFER, IStatus.ERROR, new Object[] { listNode, child }, false);
	}

	public static NodeOperationStatus PARSER_INVALID_ATTRIBUTE_VALUE_DOUBLE(final String fileAndLine, final String attribute, final String value) {
		return new NodeOperationStatus(CODE_PARSER_INVALID_ATTRIBUTE_VALUE_DOUBLE, IStatus.ERROR, new Object[] { fileAndLine, attribute, value }, false);
	}

	public static NodeOperationStatus AUTOSAR_21_RELATIVE_PATH_DISALLOWED(final String path, final INode contextNode) {
		return new NodeOperationStatus(CODE_AUTOSAR_21_RELATIVE_PATH_DISALLOWED, IStatus.ERROR, new Object[] { path, contextNode }, false);
	}

	public static NodeOperationStatus DISALLOWED_ATTRIBUTE_WARNING(final String attribute, final INode node) {
		return new NodeOperationStatus(CODE_DISALLOWED_ATTRIBUTE_WARNING, IStatus.WARNING, new Object[] { attribute, node }, false);
	}

	public static NodeOperationStatus ATTRIBUTE_NO_ARRAYTYPE(final String attribute, final INode node, final String existingValue) {
		return new NodeOperationStatus(CODE_ATTRIBUTE_NO_ARRAYTYPE, IStatus.WARNING, new Object[] { attribute, node, existingValue }, false);
	}

	public static NodeOperationStatus INCOMPATIBLE_CHOICE_AND_CONTENTTYPE2(final INode node, final String contentType) {
		return new NodeOperationStatus(CODE_INCOMPATIBLE_CHOICE_AND_CONTENTTYPE2, IStatus.WARNING, new Object[] { node, contentType }, false);
	}
}

/*
 * Handles the "_LABEL" variant of node types in both directions. On reading, subclasses whose
 * isLabelType returns true append "_LABEL" to the default type when the XML node has an
 * implementation-config-class attribute naming published information. On writing, a node of the
 * expected class is accepted if its type equals the expected type or the expected type plus
 * "_LABEL". Linker-symbol types are refused with a status for subclasses that are not label types.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.ITypeHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractLabelTypes implements IShallWriteHook, ITypeHook, IAutosarConstants {

	private static final String LABEL_SUFFIX = "_LABEL";

	protected  boolean isLabelType() {
		return false;
	}
	
	@Override
	public boolean shallWrite(INode node, Class<? extends INode> expectedClass, String expectedType, AbstractWriterOptions options, OperationStatus status) {
		if (!expectedClass.isAssignableFrom(node.getClass())) {
			return false;
		}
		String type = node.getNodeType();
		String expectedType_LABEL = expectedType + LABEL_SUFFIX;
		
		// check label type
		if (!expectedType.equals(type)) {
			// This check comes before the label match. For non-label hooks, a linker-symbol node
			// is refused with LINKER_DISALLOWED, while other mismatches return false without any
			// status.
			if (!isLabelType() && (TYPE_LINKER_SYMBOL_DEF.equals(type) || TYPE_LINKER_SYMBOL_DEF_LABEL.equals(type))) {
				status.addStatus(ParserOperationStatus.LINKER_DISALLOWED(node));
				return false;
			}
			if (!expectedType_LABEL.equals(type)) {
				return false;
			}
			// A label node reaching a non-label hook is still written, but LABEL_TYPE_DISALLOWED
			// is recorded. For example, expected "X" with type "X_LABEL" returns true and adds
			// that status.
			if (!isLabelType()) {
				status.addStatus(ParserOperationStatus.LABEL_TYPE_DISALLOWED(node));
			}
		}
		return true;
	}

	@Override
	public String getNodeType(XMLNode xmlNode, String defaultType, AbstractReaderOptions options, OperationStatus status) {
		// Hooks that are not label types never change the type, so the XML attributes are not
		// scanned.
		if (!isLabelType()) {
			return defaultType;
		}
		if (isPublishedInformation(xmlNode, defaultType)) {
			return defaultType + LABEL_SUFFIX;
		}
		return defaultType;
	}
	
	/**
	 * Scans only the XML node's attribute children with the ATTR_IMPLEMENTATIONCONFIGCLASS name.
	 * The first value matching either spelling returns true, and an unreadable attribute ends the
	 * scan with false.
	 */
	private boolean isPublishedInformation(XMLNode xmlNode, String type) {
		for (IAttribute attr : xmlNode.getChilds(IAttribute.class)) {
			if (ATTR_IMPLEMENTATIONCONFIGCLASS.equals(attr.getName())) {
				try {
					String[] values = attr.getValueAsStringArray(null);
					if (values != null) {
						for (String value : values) {
							if (isPublishedInformationValue(value)) {
								return true;
							}
						}
					}
				} catch (InvalidOperationException ex) {
					return false;
				}
			}
		}
		return false;
	}
	
	private boolean isPublishedInformationValue(String value) {
		// Both spellings are accepted, and the comparison is case-sensitive.
		if ("PUBLISHED-INFORMATION".equals(value) || "PublishedInformation".equals(value)) {
			return true;
		}
		return false;
	}
}

/*
 * Handles a container's multiple-configuration flag for both reading and writing. On read,
 * endElement sets the parent XML node's TYPE to multi-config when the flag text is true. When that
 * parent is parsed, parentParsedPre wraps such a container in a list, and parentParsedPost then
 * strips the lower and upper multiplicity attributes again. On write, getValues emits true for
 * multi-config nodes, and emits an explicit false only when defaults are written for a content
 * type other than AUTOSAR 2.1.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.AbstractMultiplicity;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.converters.BooleanValues;

/**
 * Type hook and parse hook. Creates TYPE-MULTI-CONFIG list parent for TYPE-MULTI-CONFIG container.
 */
public class MULTIPLE_CONFIGURATION_CONTAINER implements IValuesHook, IParseHook, IParentParsedHook, IAutosarConstants {
	public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE=new MULTIPLE_CONFIGURATION_CONTAINER();

	private MULTIPLE_CONFIGURATION_CONTAINER() {
		// do nothing
	}


	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		if (TYPE_MULTI_CONFIG.equals(node.getNodeType())) {
			return new CommentedValues(BooleanValues.VALUE_ATTRIBUTE_VALUE_TRUE);
		} else {
			// For other nodes, false counts as a default. Without the write-defaults option
			// nothing is written, and 2.1 output omits the value even with that option.
			if (options.isWriteDefaults()) {
				if (ASParserFactory.CONTENT_TYPE_AUTOSAR_21.equals(options.getContentType())) {
					return null; // write nothing
				} else {
					return new CommentedValues(BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE);
				}
			} else {
				return null;
			}
		}
	}



	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String value = xmlNode.getContent();
		// Only a true flag changes the parent's TYPE attribute. Null is returned because the flag
		// element produces no result of its own.
		if (BooleanValues.toBoolean(value, false, false)) {
			xmlNode.getParent().setAttribute("TYPE", TYPE_MULTI_CONFIG);
		}
		return null;
	}



	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if (isMultiConfigContainer(result)) {
			// The surrounding list is created with the multiplicity bounds 1 and -1.
			AbstractMultiplicity.surroundWithList((ContainerSchemaNode)result, TYPE_MULTI_CONFIG, 1L, -1L, status, xmlNode);
		}
		return result;
	}



	private boolean isMultiConfigContainer(Object object) {
		return object instanceof ContainerSchemaNode &&
			TYPE_MULTI_CONFIG.equals(((ContainerSchemaNode)object).getNodeType());
	}



	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if (isMultiConfigContainer(result)) {
			// remove the multiplicity attributes again after the list surrounding
			ContainerSchemaNode con = (ContainerSchemaNode) result;
			// These removals run after the list wrapping done in parentParsedPre. If either
			// removal fails, processing stops and null is returned.
			con.removeAttribute(ATTR_LOWER_MULTI, status); if (!status.isOk()) return null;
			con.removeAttribute(ATTR_UPPER_MULTI, status); if (!status.isOk()) return null;
		}
		return result;
	}
	

}

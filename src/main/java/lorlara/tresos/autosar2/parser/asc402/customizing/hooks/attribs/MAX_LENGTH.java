/*
 * Turns a MAX-LENGTH element into a length test on the parent's INVALID attribute, and reads that
 * limit back for writing. The reader takes any existing INVALID attribute off the tree and ensures
 * it is a MultiTestAttribute, wrapping a plain one by merging it into a new instance. It then adds
 * a "<=" length test. The writer asks the node's INVALID data attribute for its maximum length and
 * writes it unless it is -1.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.IntegerValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.ILengthCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.MultiTestAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.List;

/**
 * All MAX-LENGTH nodes
 *
 */
public class MAX_LENGTH implements IParseHook, IValuesHook {

	/** Singleton instance */
	public static final MAX_LENGTH INSTANCE = new MAX_LENGTH();
	
	private MAX_LENGTH() {
	}
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
							AbstractReaderOptions options, OperationStatus status) {
		
		final String value = xmlNode.getContent();
		
		// empty MAX-LENGTH
		if ((value==null) || (value.length()==0)) {
			// Nothing is added for empty content, so any existing INVALID attribute stays where it
			// is.
			return null;
		}
		// Invalid integer text is reported, but the method still goes on to build the test.
		String parsedValue = IntegerValues.convertToDataModel(value);
		if (parsedValue==null) {
			status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION(
					"MAX-LENGTH", value, parser.getFile(), parser.getLine()));
		}
		
		Object invalidAttribute = getInvalidAttribute(xmlNode);
		// Any attribute that is not already a MultiTestAttribute is merged into a new one named
		// INVALID, so earlier tests are kept. The added test reads, for example, "<=255" for
		// content "255".
		if (!(invalidAttribute instanceof MultiTestAttribute)) {
			AbstractTestAttribute abstractTestAttribute = (AbstractTestAttribute) invalidAttribute;
			invalidAttribute = new MultiTestAttribute(IAttributeConstants.ATTR_INVALID);
			((MultiTestAttribute) invalidAttribute).mergeAttributes(abstractTestAttribute);			
		}
		
		((MultiTestAttribute) invalidAttribute).addTest(IAttributeConstants.TYPE_LENGTH, "<="+parsedValue, null, null,
				status);
		
		// The attribute is returned only when the whole status is still OK, so any error recorded
		// in this status before or here yields null.
		return (status.isOk())?(invalidAttribute):(null);
	}

	/**
	 * Returns existing INVALID attribute of parent node or null.
	 * @param xmlNode
	 * @return existing INVALID attribute of parent node or null
	 */
	protected IAttribute getInvalidAttribute(XMLNode xmlNode) {
		// Attributes of the great-grandparent are searched first, then those of the parent; the
		// first one named INVALID wins.
		List<IAttribute> childs = xmlNode.getParent().getParent().getParent().
				getChilds(IAttribute.class);
		childs.addAll( xmlNode.getParent().getChilds(IAttribute.class));
		for (IAttribute child : childs) {
			if (IAttributeConstants.ATTR_INVALID.equals(child.getName())) {
				// The found attribute is removed so the merged attribute returned by endElement
				// takes its place rather than sitting beside it.
				xmlNode.getParent().getParent().getParent().removeChild(child);
				return child;
			}
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CommentedValues getValues(INode node, String attrName, 
			Restriction restriction,
			AbstractWriterOptions options, OperationStatus status) {
		
		if (!(node instanceof ISchemaNode)) {
			return null;
		}
		IAttribute invalidAttribute = ((ISchemaNode)node).getDataAttribute(IAttributeConstants.ATTR_INVALID);
		if (!(invalidAttribute instanceof ILengthCheckAttribute)) {
			return null;
		}
		final int maxLength = ((ILengthCheckAttribute) invalidAttribute).getMaxLength();
		// -1 means the attribute holds no length limit, so nothing is written; a limit of 32 is
		// written as "32".
		if (maxLength==-1) {
			return null;
		}
		return new CommentedValues(String.valueOf(maxLength));
	}
}

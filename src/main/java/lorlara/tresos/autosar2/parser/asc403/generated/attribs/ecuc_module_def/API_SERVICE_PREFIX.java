/*
 * Writes and reads the API-SERVICE-PREFIX element of a module definition. write calls getValues,
 * which reads the node's API-SERVICE-PREFIX attribute, resolves or computes its values and filters
 * them through verifyValue; write then allows at most one value and wraps it, with its comments,
 * in a Content. When XPath output is off and the node is not a data node, automatic attributes are
 * not evaluated; they are replaced by a pre-comment and a warning. When reading, the XML
 * attributes S, T and NAME-PATTERN are ignored, and endElement stores the element text as a
 * single-valued attribute.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class API_SERVICE_PREFIX implements IGenericReader,  IXSDAttributeContainer{
	
	// ---------- attributes ---------- //
	public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();
	public static final String TAG = "API-SERVICE-PREFIX";
	public static final String ATTR_NAME = "API-SERVICE-PREFIX";
	/**
	 * As a regular expression, the pattern accepts identifier-like text: Foo_1 matches it, 1Foo
	 * does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z_][a-zA-Z0-9_]*", -1);
	/**
	 * Maps each XML attribute name expected on this element to its reader; all three map to the
	 * ignoring reader, and startAttribute returns null for any other name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S",	ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}
	
	// ---------- Delegation ---------- //
	public static Content write(	INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// Two or more values break the single-occurrence rule, so nothing is written. Zero values
		// still produce a Content that carries only the comments.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		
		return content;
	}
	
	public static CommentedValues getValues(	INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues cValues;
		IAttribute attr = node.getAttribute(TAG);
		// A missing attribute, or one still at its default, is not written, so write returns null
		// as well.
		if ((attr == null) || attr.isDefault()) return null;

		if (attr instanceof IAutomaticAttribute) {
			try {
				// Without XPath output, a calculated value on a node that is not an IDataNode is
				// not evaluated. Instead the result carries a pre-comment of the form "
				// @Calculated <path>: <attr>", and a warning is added.
				if (!options.isWriteXPath()) {
					if (!(node instanceof IDataNode)) {
						try {
							String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
							CommentedValues comment = new CommentedValues();
							comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
							status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(TAG, node));
							return comment;
						}
						catch (InvalidOperationException ioex) {
							status.addStatus(ioex.getStatus());
							return null;
						}
					}
				}
				// Evaluation uses InvalidNode.get() as context rather than node. Any exception in
				// this try block that the inner handler does not catch is reported as a
				// calculated-attribute error and yields null.
				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
			}	catch (Exception ex){
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(TAG, node));
				return null;
			}
		} else {
			try {
				cValues =  new CommentedValues(attr.getValues(node));
			}
			catch(InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}		}

		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {		
						verifiedValues.add(value);
					}
					// As in the DEST readers, an invalid value is dropped unless its violation
					// entry leaves status not OK, in which case null is returned.
					if (!status.isOk()) return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,	OperationStatus status)
	{
		if (!options.isValidationEnabled()) return true;
		if (!(RESTRICTION.isValid(value))) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	// ---------- IXSDAttributeContainer ---------- //
	@Override
	public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	// ---------- IGenericReader ---------- //
	@Override
	public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// No child elements are read; only the element's text content is used.
		return null;
	}

	@Override
	public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
		if ("".equals(TAG)) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				if (value == null) {
					// An empty element still produces an attribute, holding one empty-string
					// value.
					value = ("");
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute( TAG, new String[] { value });
			}
			catch(InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}		}
		return ret;
	}

}

/*
 * Reads and writes the VALUE-REF element of a reference value, whose text is a slash-separated
 * path. On reading, no child element is accepted and DEST goes to its own attribute reader. S, T,
 * BASE and BLUEPRINT-VALUE are ignored, and INDEX is reported as an unsupported indexed reference.
 * endElement passes the text through the asc402 VALUE_REF hook and stores the result as the
 * parent's VALUE attribute. Writing runs write, then getNodesFromParent and shallWrite, then
 * doWrite, which builds the DEST attribute through getXSDAttributes and then the text through
 * getValue. getValue takes the text from the asc402 hook and checks it against RESTRICTION; any
 * step that leaves the status not ok ends the chain with null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <pre>
 * - ecuc_reference_value.VALUE-REF Customization Hooks -
 * 
 * A VALUE-REF has ONLY a content (no handling of other elements is necessary).
 * 
 * DEST [attribute node]:
 * attributeName = DEST.
 * 
 * INDEX [indexed reference configuration variation point]:
 * attributeName = INDEX (not supported).
 * 
 * BLUEPRINT-VALUE [variation point]:
 * attributeName = BLUEPRINT-VALUE (ignored).
 * 
 * BASE [variation point]:
 * attributeName = BASE (ignored).
 * 
 * RESTRICTION:
 * "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*"
 * 
 * </pre>
 */
@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer
{
	public static final VALUE_REF INSTANCE = new VALUE_REF();

	public static final String TAG = "VALUE-REF";

	/**
	 * The pattern is an optional leading slash, then segments joined by slashes, each a letter
	 * followed by up to 127 letters, digits or underscores, so 1 to 128 characters. For example,
	 * "/Can/CanConfigSet" matches, while "/Can/1Set" fails because a segment starts with a digit,
	 * and "/Can/" fails because of the trailing slash.
	 */
	public static final Restriction RESTRICTION =
		new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

	/**
	 * Attribute readers keyed by attribute name; any name not listed makes startAttribute return
	 * null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	protected VALUE_REF()
	{
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		// As written, this list holds at most the parent, so doWrite runs once or not at all.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		// verify maxOccurence
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// overwrite me
		List<INode> children = new ArrayList<INode>();
		for (INode child_ : new INode[] { parent }) {
			if (shallWrite(child_, options, status)) {
				children.add(child_);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// overwrite me
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// write attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// write values
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// In spec-conform mode a null value or a null string becomes "", so the element keeps its
		// text.
		if (options.isSpecConform()) {
			if (value == null) {
				value = new CommentedValue("");
			} else if (value.getValue() == null) {
				value.setValue("");
			}
		}
		if (value != null) {
			content.setValue(value.getValue());
		}
		return content.isEmpty() ? null : content;
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValue value =
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(
				node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// The node's own name serves as the attribute name in a restriction error; a null value is
		// passed on as null, and verifyValue then accepts it.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
	}

	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		// verify the value according to RESTRICTION
		if (value == null) {
			return;
		}
		if (!options.isValidationEnabled()) {
			return;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return;
		}
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps insertion order, so attributes come out in the order they are added;
		// on failure the map returned so far comes back along with a not-ok status.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No DEST values means no DEST attribute. Two or more are reported and the empty map is
		// returned. With exactly one value, for example "/Can/Ctrl", the result is
		// DEST="/Can/Ctrl".
		if (values != null && values.size() > 0) {
			// DEST has only 1 value allowed
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// VALUE-REF takes no child elements, so every child gets a null reader.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(
		String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		String val = xmlNode.getContent();
		// check for unexpected "duplication"
		if (xmlNode.getParent().hasAttribute("VALUE")) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}

		// stores the content as VALUE attribute of the parent node
		val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(
			xmlNode, val, options, status);
		xmlNode.getParent().setAttribute("VALUE", val);

		// The result is carried by the parent's attribute, not by the return value.
		return null;
	}
}

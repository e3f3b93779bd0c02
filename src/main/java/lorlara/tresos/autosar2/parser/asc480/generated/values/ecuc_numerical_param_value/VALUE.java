/*
 * Reads and writes the VALUE element of a numerical parameter value. On reading, S and T are
 * ignored, while the variation-point attributes and the SYSC-STRING-REF and SYSC-REF children get
 * the not-supported reader. endElement copies the element text into the parent XML node's VALUE
 * attribute. Writing runs write, then getNodesFromParent and shallWrite, then doWrite and
 * getValue, which takes its string from the asc403 VALUE hook. Each step returns null as soon as
 * the shared status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <pre>
 * - ecuc_numerical_param_value.VALUE Customization Hooks -
 * 
 * Variation point attributes and child elements are not supported.
 * 
 * </pre>
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final VALUE INSTANCE = new VALUE();

	public static final String TAG = "VALUE";

	/**
	 * S and T map to the ignore reader; BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL map to
	 * VARIATION_NOT_SUPPORTED; any other name yields null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Both children are SYSC references and map to the not-supported reader; any other element
	 * name yields null from startElement.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("SYSC-STRING-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
	};

	protected VALUE()
	{
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		// As written, getNodesFromParent returns at most the parent itself, so the loop below runs
		// once or not at all.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty entries are skipped, so content stays null when nothing was produced
			// and write then returns null.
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
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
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
		// write values
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// In spec-conform mode a null value or a null string is replaced by "", so the element
		// still gets a value.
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
		// The string comes from the asc403 VALUE hook; a failure there leaves the status not ok
		// and null is returned.
		CommentedValue value =
			lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(
				node, options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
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
		if (val == null) {
			val = "";
		}
		xmlNode.getParent().setAttribute("VALUE", val);

		// The result is carried by the parent's attribute, not by the return value.
		return null;
	}

	// returns all possible content children.
	// a new map instance is returned on every call.
	public Map<String, IGenericReader> getChildReaders()
	{
		// Copying s_children lets callers change the returned map without touching the shared
		// readers.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

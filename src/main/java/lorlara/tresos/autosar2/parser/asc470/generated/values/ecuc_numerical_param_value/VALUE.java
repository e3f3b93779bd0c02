/*
 * Writes at most one VALUE element for a numerical parameter value node, and when reading it
 * stores the element's text as the parent's VALUE attribute. On the write side, write gets
 * candidates from getNodesFromParent, renders each with doWrite, and doWrite obtains the text
 * through getValue, which delegates to the asc403 VALUE hook. The status is checked after each
 * step, and any failure makes the method return null, leaving the error in status. On the read
 * side, startAttribute and startElement dispatch through the static maps, where variation-related
 * attributes and system-constant references go to the VARIATION_NOT_SUPPORTED reader, and
 * endElement records the text.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
import java.util.Map;

@Customized 
public class VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final VALUE INSTANCE = new VALUE();
	public static final String TAG = "VALUE";

	// xml attribute management
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);
	/**
	 * S and T are ignored. The four variation-related attributes are routed to
	 * VARIATION_NOT_SUPPORTED instead of being silently dropped.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	// xml children management
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	static
	{
		// Both system-constant reference children are rejected through the VARIATION_NOT_SUPPORTED
		// reader.
		s_children.put("SYSC-STRING-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	protected VALUE() {
	}

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		// content stays null until a non-empty entry arrives, so a node without output yields null
		// rather than an empty Content.
		Content content = null;
		final java.util.List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null; // status is implicitly passed up
		}
		// getNodesFromParent yields at most the parent itself, so this loop runs zero or one time.
		for (INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null; // status is implicitly passed up
			}
			// Null or empty entries are skipped, so they do not count toward the single-occurrence
			// limit below.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		// VALUE may occur once. More than one collected entry records
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE against the parent and drops the output.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
			return null;
		}

		return content;

	}

	public static java.util.List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final java.util.List<INode> children = new ArrayList<INode>();
		// Wrapping the parent in a one-element array gives a result of [] or [parent].
		final INode[] nodes = new INode[] { parent };
		for (INode node : nodes) {
			if (shallWrite(node, options, status)) {
				children.add(node);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return true;
	}

	/** This method is customized to support SPEC conform output. */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) 
	{
		final Content content = new Content(TAG, -1);

		CommentedValue value = getValue(node, options, status);
		if (!status.isOk())
			return null;

		// Example: with spec conform on and a node whose value is null, the value becomes "" and
		// doWrite sets an empty-string value instead of leaving it unset.
		if (options.isSpecConform())
		{
			if (value == null)
			{
				value = new CommentedValue("");
			}
			else if (value.getValue() == null)
			{
				value.setValue("");
			}
		}

		if (value != null)
			content.setValue(value.getValue());

		return content.isEmpty() ? null : content;
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {

		// The asc403 hook produces the value. A failed status discards whatever the hook returned.
		final CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);

		if (!status.isOk()) {
			return null;
		}
		return value;

	}

	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// endElement runs once per VALUE element and moves its text onto the parent XML node.
		String val = xmlNode.getContent();

		// A second VALUE under the same parent is reported as DUPLICATE_VALUE, and the first
		// stored value is kept.
		if (xmlNode.getParent().hasAttribute("VALUE"))
		{
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}

		// Null content becomes "", so an empty element still marks the parent as having a value.
		if (val == null) {
			val = "";
		}
		xmlNode.getParent().setAttribute("VALUE", val);

		return null;
	}

	/**
	 * Returns all available child readers.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<>(
				s_children);
	}

}

/*
 * Writes the VALUE-REF element of a reference value node, with an optional DEST attribute and path
 * text checked against RESTRICTION, and when reading it stores the element's text, processed by
 * the asc402 VALUE_REF hook, as the parent's VALUE attribute. On the write side, write gets
 * candidates from getNodesFromParent and renders each with doWrite. doWrite first collects
 * attributes through getXSDAttributes, which asks DEST.getValues, and then the text through
 * getValue, which calls the hook and then verifyValue. Each step checks status, and a failure
 * aborts with null. The static attribute map is filled once and only read afterwards, and no child
 * elements are accepted.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_reference_value.value_ref.DEST;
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
import java.util.Map;

@Customized 
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer
{
	public static final VALUE_REF INSTANCE = new VALUE_REF();
	public static final String TAG = "VALUE-REF";
	/**
	 * Path pattern: an optional leading slash, then slash-separated segments, each a letter
	 * followed by up to 127 letters, digits or underscores. "/Can/CanConfigSet" matches. "Can//X"
	 * fails on the empty segment, and "/1Can" fails because a segment starts with a digit.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

	// xml attribute management
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);
	/**
	 * DEST has its own reader. INDEX is routed to INDEXED_REF_NOT_SUPPORTED, and the remaining
	 * four attributes are ignored.
	 */
	static
	{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	protected VALUE_REF() {
	}

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		// content is created lazily, so no qualifying entry means write returns null.
		Content content = null;
		final java.util.List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null; // status is implicitly passed up
		}
		for (INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null; // status is implicitly passed up
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		// VALUE-REF may occur once per parent. A second non-empty entry reports
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE and suppresses all output.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
			return null;
		}

		return content;

	}

	public static java.util.List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final java.util.List<INode> children = new ArrayList<INode>();
		// A one-element source array means the result is [] or [parent], so write renders at most
		// one node.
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

		// Attributes are set before the status check. On a DEST failure the partial map is
		// attached, but the null return discards the whole Content.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;

		CommentedValue value = getValue(node, options, status);
		if (!status.isOk())
			return null;

		// Spec-conform mode forces a value: a missing reference is written as "" instead of
		// leaving the element without a value.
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

		// The asc402 hook supplies the reference text. Validation below runs only on a successful
		// status.
		final CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);

		if (!status.isOk()) {
			return null;
		}

		// The node's name is passed as the attribute name, so a restriction error identifies the
		// offending node.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);

		if (!status.isOk()) {
			return null;
		}

		return value;
	}

	/**
	 * This method only records an error in status and does not throw. Callers must check status
	 * afterwards, as getValue does.
	 */
	public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {
		// Null values and disabled validation both skip the pattern check. For example, with
		// validation off, "1bad" passes through unchanged.
		if (value == null) {
			return;
		}
		if (!options.isValidationEnabled()) {
			return;
		}

		if (!RESTRICTION.isValid(value)) {
			// The error carries the pattern text from RESTRICTION.toString(), so the report shows
			// what the value had to match.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		// The LinkedHashMap keeps insertion order, which fixes the attribute order in the written
		// element.
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		final CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// Zero DEST values give an empty map. More than one gives VIOLATED_MAX_OCCURENCE_ATTRIBUTE
		// and an empty map. Exactly one puts that single string under DEST.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}

		return attributes;
	}

	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// VALUE-REF takes no child elements, so every child gets a null reader.
		return null;
	}

	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		String val = xmlNode.getContent();

		// A duplicate is detected before the hook runs, so the first value stays and the hook is
		// not called for the second.
		if (xmlNode.getParent().hasAttribute("VALUE"))
		{
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}

		// The hook transforms the raw text using the reader options. Unlike the numerical VALUE
		// reader, a null result is stored as is, without being replaced by "".
		val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);
		xmlNode.getParent().setAttribute("VALUE", val);

		return null;
	}


}

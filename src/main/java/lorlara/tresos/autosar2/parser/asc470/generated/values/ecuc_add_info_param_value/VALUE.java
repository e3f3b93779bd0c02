/*
 * Writes the VALUE element for an additional-info parameter value node, and when reading XML it
 * maps known child elements and the S and T attributes to ignoring readers. The public write entry
 * point hands the whole job to the customizing hook ECUC_ADDINFO_PARAM_VALUE_VALUE. The local
 * doWrite path builds a VALUE Content from getValue, which wraps the node's own value. In
 * spec-conform mode, doWrite replaces a missing value with an empty string. The two static lookup
 * maps are filled once during class initialisation and are only read afterwards.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Customized 
public class VALUE implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared singleton. The constructor is protected, so other code uses this instance instead of
	 * creating new readers.
	 */
	public static final VALUE INSTANCE = new VALUE();
	public static final String TAG = "VALUE";

	// xml attribute management
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
	/**
	 * Both recognised attributes get the ignoring reader. startAttribute returns null for any
	 * other attribute name.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// xml children management
	private static final Map<String, IGenericReader> s_children = new HashMap<>(16);
	/**
	 * All eleven recognised child elements are skipped through IGNORE_ELEMENT. The capacity of 16
	 * holds them without a rehash.
	 */
	static
	{
		s_children.put("MSR-QUERY-P-2", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("P", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VERBATIM", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DEF-LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LABELED-LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FORMULA", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FIGURE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NOTE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STRUCTURED-REQ", ASParserFactory.IGNORE_ELEMENT);
	}
	
	protected VALUE() {
	}

	/**
	 * Delegates entirely to the customizing hook, so the local getNodesFromParent and doWrite are
	 * not part of this path.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
	}

	/**
	 * The source array holds only the parent, so the result is either empty or exactly [parent]. A
	 * failed status returns whatever has been collected so far.
	 */
	public static java.util.List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final java.util.List<INode> children = new ArrayList<INode>();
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

	/**
	 * Accepts every node, so getNodesFromParent keeps the parent unconditionally.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return true;
	}

	/** This method is customized to support SPEC conform output. */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		final Content content = new Content(TAG, -1);

		// getValue returns null and records the error in status when reading the node fails. The
		// status check turns that into a null result.
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk())
			return null;

		// Spec-conform output must carry a value. A null CommentedValue, or one holding null,
		// becomes "", so content gets an empty-string value instead of none.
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

		// Returning null for empty content lets callers skip the element instead of emitting a
		// bare tag.
		return content.isEmpty() ? null : content;
	}

	/**
	 * The InvalidOperationException's status is copied into the caller's status, and null signals
	 * the failure.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		try {
			return new CommentedValue(node.getValue());
		} catch (final InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	/**
	 * The lookup is by local name. Children not in s_children yield null.
	 */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Element end stores nothing on the parent, because this element contributes no value when
	 * read.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return null;
	}

	/**
	 * Returns all available child readers.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned, so callers cannot alter the shared static map.
		return new HashMap<>(
				s_children);
	}

}

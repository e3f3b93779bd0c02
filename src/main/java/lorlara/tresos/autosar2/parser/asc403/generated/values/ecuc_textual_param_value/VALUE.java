package lorlara.tresos.autosar2.parser.asc403.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

/**
 * Implementation of the XSD-element 'VALUE'.
 *
 */

@Customized
@SuppressWarnings("unused")
public class VALUE implements IGenericReader, IXSDAttributeContainer {

	/** Instance of this element. */
	public static final VALUE INSTANCE = new VALUE();
	
	/** Xml name of this element. */
	public static final String TAG = "VALUE";

	/** The restriction for this element. */
	public static final Restriction RESTRICTION = new Restriction("", "", -1); // xsd type string

	/** Xml attribute readers of this element. */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
	static {
		// Both attributes get a reader that ignores them, so S and T are accepted on VALUE but
		// never stored; any other attribute name yields null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/** Instantiation of this class is denied. */
	@SuppressWarnings("unused")
	protected VALUE() {}


	/////////////////////////////////////////////////////////////////////////
	// event methods
	/////////////////////////////////////////////////////////////////////////


	/**
	 * Writes this node to xml.
	 * @param parent The parent node of the value.
	 * @param options The writer options.
	 * @param status The operation status for error propagation.
	 * @return the written node.
	 */
	@Customized
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Stays null until a non-empty entry is written, so a parent with nothing to write returns
		// null rather than an empty Content.
		Content content = null;
		
		// iterate over all nodes related to this class and collect the xsd objects
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// Any error from collecting or writing aborts the whole element and returns null,
		// discarding entries gathered so far.
		if (!status.isOk()) { return null; }
		for (INode node : nodes) {

			// write the xsd object
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }

			// Null or empty entries are skipped, so they never count towards the occurrence limit
			// below.
			if ((entry == null) || entry.isEmpty()) {
				// ignore node
			} else {
				if (content == null) { content = new Content(); }
				content.add(entry);
			}
		}

		// VALUE may occur at most once; more than one non-empty entry is reported as a
		// max-occurrence violation and nothing is written.
		if ((content != null) && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(VALUE.TAG, 1, parent));
			return null;
		}

		// return node
		return content;
	}


	/**
	 * Collects the nodes that shall be written for the given parent.
	 * @param parent The parent node.
	 * @param options The writer options.
	 * @param status The operation status for error propagation.
	 * @return The nodes to write.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// The parent itself is the only candidate, so the list holds at most one node.
		for (INode child : new INode[]{parent}) {

			// write the xsd object
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// The list is returned on error as well, so callers must check the status before using
			// it.
			if (!status.isOk()) { return children; }
		}
		return children;
	}


	/**
	 * Tells whether the given node shall be written.
	 * @param node The node to check.
	 * @param options The writer options.
	 * @param status The operation status for error propagation.
	 * @return Always {@code true}.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return true;
	}


	/**
	 * Writes a node to xml.
	 *
	 * @param node The node that shall be written to xml.
	 * @param options The writer options.
	 * @param status A status object for return values and error handling.
	 * @return The written content, or null if it is empty.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

		// validate the attribute value
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) { return null; }

		// In spec-conform mode a missing value becomes an empty string, so the element is still
		// written instead of being dropped as empty.
		if (options.isSpecConform()) {
			if (value == null) {
				value = new CommentedValue("");
			} else if (value.getValue() == null) {
				value.setValue("");
			}
		}

		// create a content object
		int desiredIndex = -1;
		// An index of -1 leaves the position of the element unspecified.
		Content content = new Content(VALUE.TAG, desiredIndex);

		// write the attribute (will only be added if not empty)
		if (value != null) {
			content.setValue(value.getValue());
		}

		// return the content, or null if it is empty
		return (content.isEmpty()) ? null : content;
	}


	/////////////////////////////////
	// Getter
	/////////////////////////////////


	/**
	 * Returns the value of the attribute 'VALUE'
	 * together with its comment.
	 *
	 * @param node The node to read the value from.
	 * @param options The writer options.
	 * @param status A status object for return values and error handling.
	 * @return The commented value, or null.
	 */
	@Customized
	public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {

		// read the value
		final CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
		// The read is delegated to the customizing hook for VALUE; its errors stop the
		// verification below.
		if (!status.isOk()) { return null; }

		// verify the value
		verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
		if (!status.isOk()) { return null; }

		return value;
	}


	/**
	 * Checks the value against the restriction of this element.
	 * @param node The node the value belongs to.
	 * @param attribName The name reported on a violation.
	 * @param value The value to check.
	 * @param options The writer options.
	 * @param status The operation status for error propagation.
	 */
	public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {

		// check if value is undefined
		if (value == null) { return; }

		// skip validation if it is disabled
		if (!options.isValidationEnabled()) { return; }

		// verify the the value
		if (!RESTRICTION.isValid(value)) {
			// A violation is recorded in the status and not thrown; getValue then returns null
			// because the status is no longer ok.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
					node,
					attribName,
					value,
					RESTRICTION.toString()));
		}
	}


	/////////////////////////////////////////////////////////////////////////
	// IXMLParser interface
	/////////////////////////////////////////////////////////////////////////


	/**
	 * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// no child elements
		return null;
	}


	/**
	 * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}


	/**
	 * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

		String val = xmlNode.getContent();
		// A second VALUE under the same parent is reported as a duplicate and ignored, so the
		// first value read wins.
		if (xmlNode.getParent().hasAttribute(VALUE.TAG)) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE((INode)null,val));
			return null;
		}
		// An element without content is stored as an empty string, which keeps it apart from an
		// absent value.
		if (val == null) val = "";
		
		// The text is kept as an attribute of the parent XML node rather than as a result object,
		// so endElement always returns null.
		xmlNode.getParent().setAttribute(VALUE.TAG,val);


		return null;
	}
}

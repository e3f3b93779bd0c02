/*
 * Maps an XML VALUE element to and from a node's value in both directions. On the write side,
 * write takes the parent node as the only candidate. doWrite then fetches its value through
 * getValue, which delegates to the asc403 VALUE hook and checks the result against RESTRICTION,
 * and the text becomes a VALUE content entry. On the read side, the element's text is not returned
 * as an object but stored as a VALUE attribute on the parent XML node, and the listed XML
 * attributes are ignored. Failures are carried in the shared OperationStatus, and each write step
 * returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared instance used as the reader; the class holds no instance state, so one object serves
	 * every read.
	 */
	public static final VALUE INSTANCE = new VALUE();

	public static final String TAG = "VALUE";

	public static final Restriction RESTRICTION = new Restriction("", "",
			-1);

	/**
	 * Attribute readers for this element, looked up by startAttribute: S, T and space all map to
	 * the factory's ignore reader, and any other name yields null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
	}

	protected VALUE() {
		// nothing to do
	}

	///////////////////////////////
	///////// Writer //////////////
	///////////////////////////////

	@SuppressWarnings("unused")
	public static Content write(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		// Stays null until a non-empty entry is produced, so a node without a value writes nothing
		// rather than an empty container.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		final Iterator<INode> iter = nodes.iterator();
		while (iter.hasNext()) {
			final INode node = iter.next();
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// At most one VALUE may be written per parent; more than one collected entry is reported
		// against the parent and the whole result is dropped.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
			return null;
		}
		return content;
	}

	@SuppressWarnings("unused")
	public static List<INode> getNodesFromParent(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// The only candidate is the parent node itself, and shallWrite accepts every node, so the
		// returned list always holds the parent.
		final INode[] nodes = { parent };
		for (int i = 0; i < nodes.length; i++) {
			final INode child = nodes[i];
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				break;
			}
		}
		return children;
	}

	@SuppressWarnings("unused")
	public static boolean shallWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		return true;
	}

	public static Content doWrite(final INode node, final WriterOptions options,
			final OperationStatus status) {
		final Content content = new Content("VALUE", -1);
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// In spec-conform mode a missing value, or one whose text is null, is turned into an empty
		// string before being set on the content.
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
		// Null tells write to skip this entry.
		return content.isEmpty() ? null : content;
	}

	public static CommentedValue getValue(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// Value lookup is delegated to the asc403 VALUE hook; the node name is then used as the
		// attribute name in any restriction report.
		final CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE
				.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		verifyValue(node, node.getName(), value == null ? null : value
				.getValue(), options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
	}

	public static void verifyValue(INode node, String attribName,
			String value, final WriterOptions options,
			final OperationStatus status) {
		// A null value and disabled validation both skip the check; a violation only adds to
		// status and returns nothing, so callers must test status.isOk() afterwards.
		if (value == null) {
			return;
		}
		// validation enabled?
		if (!options.isValidationEnabled()) {
			return;
		}
		// check restriction
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
		}
	}

	///////////////////////////////
	///////// Reader //////////////
	///////////////////////////////

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// no expected child elements
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Stores the element text on the parent XML node as its VALUE attribute instead of returning
	 * it; a null text is stored as an empty string.
	 */
	@Override
	public Object endElement(
			@SuppressWarnings("hiding") final IXMLParser parser,
			@SuppressWarnings("hiding") final XMLNode xmlNode, @SuppressWarnings("hiding") final AbstractReaderOptions options, 
			@SuppressWarnings("hiding") final OperationStatus status) {
		// retrieve the textual content (will be treated as attribute)
		String val = xmlNode.getContent();
		// store it as attribute...
		if (xmlNode.getParent().hasAttribute("VALUE")) {
			// if parent already has a VALUE attribute, error!
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			// A second VALUE element under the same parent is reported as a duplicate and its text
			// is discarded, so the first value is kept.
			return null;
		} else {
			if (val == null) {
				val = "";
			}
			xmlNode.getParent().setAttribute("VALUE", val);
		}
		// the value is kept on the parent, nothing is returned
		return null;
	}
}

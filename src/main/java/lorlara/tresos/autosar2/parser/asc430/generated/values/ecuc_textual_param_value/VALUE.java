/*
 * Handles the VALUE element of a textual parameter value in both directions. On write, `write`
 * takes the parent node as its only candidate, and `doWrite` builds a VALUE `Content` whose text
 * comes from `getValue`. `getValue` fetches the text through the asc403 VALUE hook and then checks
 * it against `RESTRICTION` in `verifyValue`. Every step shares one `OperationStatus`, and any step
 * that leaves it not ok makes its callers return null. On read, `endElement` stores the element
 * text as a VALUE attribute on the parent XML node, and `startAttribute` maps the listed XML
 * attributes to the ignore reader.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {

	public static final VALUE INSTANCE = new VALUE();

	public static final String TAG = "VALUE";

	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	protected VALUE() {

	}

	/**
	 * XML attributes accepted on this element; each is mapped to `ASParserFactory.IGNORE_ELEMENT`,
	 * and for any other name `startAttribute` returns null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content ret = null;
		// Since `shallWrite` returns true, this list holds exactly the parent unless the status
		// fails.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty entries are skipped, so ret stays null and no VALUE element is
			// produced when nothing has text.
			if (entry != null && !entry.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(entry);
			}
		}
		// At most one VALUE element is allowed; two or more entries report a max-occurrence
		// violation and drop the whole result.
		if (ret != null && ret.length() > 1) {
			// too many entries found
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return ret;
	}

	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		final List<INode> ret = new ArrayList<INode>();
		// The parent is the only candidate node, wrapped in an array so the loop shape matches
		// multi-node writers.
		final INode[] nodes = { parent };
		for (final INode node : nodes) {
			if (shallWrite(node, options, status)) {
				ret.add(node);
			}
			if (!status.isOk()) {
				return ret;
			}
		}

		return ret;
	}

	@SuppressWarnings("unused")
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {

		return true;
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

		Content content = new Content(TAG, -1);
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// Spec conform mode: Shall be present for each attribute
		if (options.isSpecConform()) {
			if (value == null) {
				value = new CommentedValue("");
			}
			else if (value.getValue() == null) {
				value.setValue("");
			}
		}				
		
		if (value != null) {
			content.setValue(value.getValue());
		}

		return content.isEmpty() ? null : content;
	}

	public static CommentedValue getValue(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// Value retrieval is delegated to the asc403 VALUE hook singleton; this method only adds
		// the restriction check afterwards.
		final lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE parent403 = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE;
		CommentedValue value = parent403.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// The node's own name is passed as the attribute name, so a violation message names the
		// node.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) {
			return null;
		}

		return value;
	}

	public static void verifyValue(final INode node, final String attribName, final String value,
			final WriterOptions options, final OperationStatus status) {
		// A null value or disabled validation skips the check; a violation is added to the status
		// rather than thrown, which makes `getValue` return null.
		if (value == null) {
			return;
		}
		if (!options.isValidationEnabled()) {
			return;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
					.toString()));
		}
	}

	@Override
	public IGenericReader startElement(final XMLNode v_xml_node, final AbstractReaderOptions options, final OperationStatus v_status) {
		// VALUE has no child elements to read, so no child reader is returned.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(final String p_attrname, final XMLNode v_xml_node, final AbstractReaderOptions options,
			final OperationStatus v_status) {
		return s_attributes.get(p_attrname);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode v_xml_node,
			AbstractReaderOptions options, OperationStatus v_status) {
		String val = v_xml_node.getContent();
		// A second VALUE element under the same parent is reported as a duplicate and its text is
		// discarded; the first stored value is kept.
		if (v_xml_node.getParent().hasAttribute(TAG)){
			v_status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// Null content is stored as an empty string so the attribute is still set and a later
		// duplicate is detected.
		if (val == null) {
			val = "";
		}
		v_xml_node.getParent().setAttribute(TAG, val);
		return null;
	}

}

package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

	public static final MODULE_REF INSTANCE = new MODULE_REF();

	// element tag
	public static final String TAG = "MODULE-REF";

	// destination node specification
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	public static final String TYPE = "MODULE_REF";

	// restriction
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	// supported xsd attributes
	private final static Map<String, IXSDAttributeReader>
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		// default attributes
		s_attributes.put("DEST", DEST.INSTANCE);
		// These attributes are accepted on read but their values are dropped.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// indexed references not supported
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * Constructor.
	 */
	protected MODULE_REF() {
		;
	}

	//******************************************************************************/
	//********************* W R I T E R ********************************************/
	//******************************************************************************/

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }
		Content newContent = null;
		for (INode node : nodes) {
			newContent = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			// doWrite returns null when the element came out empty; such nodes are skipped rather
			// than written as empty tags.
			if (newContent == null || newContent.isEmpty()) {
				continue;
			}
			// The result stays null until some node produces content, so a parent with no matching
			// children yields null, not an empty Content.
			if (ret == null) {
				ret = new Content();
			}
			ret.add(newContent);
		}
		return ret;
	}

	/**
	 * Browses parent for shall write nodes.<br/>
	 *
	 * @param parent
	 * @param options
	 * @param status
	 * @return
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();
		for (INode child : Helper.getChildren(parent, writeAllVariants, status)) {
			// Helper.getChildren may fail part way; the nodes gathered so far are returned, but
			// write() checks status first and discards them.
			if (!status.isOk()) { return ret; }
			// check if should be written
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// if list node or list schema node enter iteratively
			if (child instanceof ListDataNode
			 || child instanceof ListSchemaNode) {
				// List nodes are never emitted themselves; their children are collected
				// recursively so nested lists flatten into one sequence of MODULE-REF elements.
				ret.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) { return ret; }
			}
			else {
				// check node specific shall write conditions
				if (shallWrite(child, options, status)) {
					ret.add(child);
				}
				if (!status.isOk()) { return ret; }
			}
		}
		return ret;
	}

	/**
	 * Checks if node shall be written.
	 *
	 * @param node
	 * @return
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Only reference nodes typed exactly MODULE_REF are written; a reference node of any other
		// type is left to its own writer, and options and status are not consulted.
		return (node instanceof ReferenceDataNode
				&& TYPE.equals(node.getNodeType()));
	}

	/**
	 * Note: Null is also a valid return value. in that case the parse
	 * routine has to return null too.
	 *
	 * @param node
	 * @param options
	 * @param status
	 * @return
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content ret = null;

		int desiredIndex = Helper.getDesiredIndex(node);
		ret = new Content(TAG, desiredIndex);

		// write xsd attributes
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) { return null; }

		// write value
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) { return null; }
		if (value != null) {
			ret.setValue(value.getValue());
		}

		return (ret.isEmpty() ? null : ret);
	}

	/**
	 * Get value for element
	 *
	 * @param node
	 * @param options
	 * @param status
	 */
	public static CommentedValue getValue(INode node, WriterOptions options,
			OperationStatus status) {
		// The value comes from the asc402 customizing hook, so both schema versions share one
		// value mapping; only the restriction check below is local.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) { return null; }
		verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
		if (!status.isOk()) { return null; }
		return value;
	}

	/**
	 * Helper method.
	 * 
	 * @param node
	 * @param attribName
	 * @param value - if null, no verification is done
	 * @param options
	 * @param status
	 */
	public static void verifyValue(INode node, String attribName, String value,
			WriterOptions options, OperationStatus status) {
		// A null value means the node has no value to check, and with validation disabled nothing
		// is checked, so no restriction status is raised in either case.
		if (value == null) { return; }
		if (!options.isValidationEnabled()) { return; }
		// A failed restriction is recorded in status rather than thrown; getValue then returns
		// null if that status is no longer ok.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	/**
	 * Returns the xsd attributes of node as a new map.
	 *
	 * @param node
	 * @param content
	 * @param options
	 * @param status
	 * @return
	 */
	public static Map<String, String> getXSDAttributes(INode node,
			String content, WriterOptions options, OperationStatus status) {
		Map<String, String> ret = new LinkedHashMap<String, String>();
		CommentedValues values = null;
		// write "DEST" xsd attribute
		values = DEST.getValues(node, options, status);
		if (!status.isOk()) { return ret; }
		if (values != null
				&& values.size() > 0) {
			// DEST may occur only once; with two or more values the map is returned without DEST
			// and a max-occurrence status is added.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return ret;
			}
			ret.put("DEST", values.getValues()[0]);
		}

		return ret;
	}

	//******************************************************************************/
	//********************* R E A D E R ********************************************/
	//******************************************************************************/

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// no children
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An attribute name not in the map yields null from the lookup.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		INode ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// type
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to MODULE_REF, so plain MODULE-REF elements
			// round-trip to nodes that shallWrite accepts.
			if (type == null) {
				// default
				type = TYPE;
			}

			// create node
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// set value for primitive nodes
			if (ret instanceof IValueNode) {
				// VALUE attribute takes precedence over element content
				String value = null;
				// VALUE wins over element content; content is read only when the attribute is
				// absent.
				if (xmlNode.hasAttribute("VALUE")) {
					// value attribute
					value = xmlNode.getAttribute("VALUE");
				}
				else {
					// element value
					value = xmlNode.getContent();
				}
				// The asc402 hook may rewrite or clear the raw value; a null result leaves the
				// node without a value.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) { return null; }
				// value node can be empty (value 'null')
				if (value != null) {
					((IValueNode) ret).setValue(value, 1024, status);
					if (!status.isOk()) { return null; }
				}
			}

		} catch (InvalidOperationException exc) {
			status.addStatus(exc.getStatus());
			return null;
		}
		return ret;
	}
}

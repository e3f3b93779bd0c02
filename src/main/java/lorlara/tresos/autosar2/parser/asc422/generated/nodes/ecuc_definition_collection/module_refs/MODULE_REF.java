package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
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

/**
 * Reader and writer for MODULE-REF elements; each matching ReferenceDataNode of type MODULE_REF
 * becomes one MODULE-REF element holding its value and optional DEST attribute.
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * singleton accessor
	 */
	public static final MODULE_REF INSTANCE = new MODULE_REF();
	/**
	 * the tag name: MODULE-REF
	 */
	public static final String TAG = "MODULE-REF";

	/**
	 * the node class corresponding to this tag
	 */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	/**
	 * the node type name corresponding to this tag: MODULE_REF
	 */
	public static final String TYPE = "MODULE_REF";

	/**
	 * the restriction on the value
	 */
	public static final Restriction RESTRICTION = new Restriction("",
			"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * my attribute map
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			8);
	static {

		s_attributes.put("DEST", DEST.INSTANCE);

		// S, T and BASE are accepted and dropped on read, so they are not kept in the node and not
		// written back.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// An INDEX attribute goes to a handler that rejects indexed references instead of being
		// ignored.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * standard-constructor
	 */
	protected MODULE_REF() {
	}

	// *****************************************************************************************
	// WRITER INTERFACE
	// *****************************************************************************************
	/**
	 * write MODULE-REF
	 * 
	 * @param parent
	 *            as the node
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status
	 * @return null or the Content
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {

		// Stays null when no child yields content, so callers get null rather than an empty
		// wrapper.
		Content myContent = null;
		// **** MULTIPLE NODE-MODEL ****
		// collect child nodes
		List<INode> childNodes = getNodesFromParent(parent, options,
				status);
		if (!status.isOk())
			return null;

		for (INode childNode : childNodes) {
			Content contentPart = doWrite(childNode, options, status);
			if (!status.isOk())
				return null;
			// Empty parts are skipped so that a node with neither value nor attribute leaves no
			// empty element behind.
			if (null != contentPart && !contentPart.isEmpty()) {
				if (null == myContent)
					myContent = new Content();
				myContent.add(contentPart);

			}
		}
		return myContent;
	}

	/**
	 * gets child nodes to administer
	 * 
	 * @param parent
	 *            the parent node
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status container
	 * @return a list of nodes
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {

		List<INode> result = new ArrayList<INode>();

		// **** MULTIPLE NODE-MODEL ****
		List<INode> childNodes = Helper
				.getChildren(parent, options.getAscWriterOptions()
						.isWriteAllVariants(), status);

		for (INode node : childNodes) {
			if (!status.isOk())
				return result;
			if (!options.shouldBeWritten(node))
				continue;
			// list nodes are descended into
			if ((node instanceof ListDataNode)
					|| (node instanceof ListSchemaNode)) {
				result.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk())
					return result;
				continue;
			}
			if (shallWrite(node, options, status)) {
				result.add(node);
			}
			if (!status.isOk())
				return result;
		}

		return result;
	}

	/**
	 * check, if node shall be written
	 * 
	 * @param node
	 *            the node to write
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status container
	 * @return true if OK
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Both the class and the node type must match, since other reference nodes under the same
		// parent belong to other tags.
		if (!(node instanceof ReferenceDataNode))
			return false;
		String parentType = node.getNodeType();

		if (!TYPE.equals(parentType))
			return false;

		return true;
	}

	/**
	 * perform write
	 * 
	 * @param parent
	 *            as the node
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status
	 * @return null or the Content
	 */
	public static Content doWrite(INode parent, WriterOptions options,
			OperationStatus status) {
		// *** NODE-MODEL ***
		int nodeIndex = Helper.getDesiredIndex(parent);

		// Still null when the attributes are collected; the value is read only afterwards.
		String value = null;

		Content myContent = new Content(TAG, nodeIndex);

		Map<String, String> xsdAttributes = getXSDAttributes(parent,
				value, options, status);
		if (!status.isOk())
			return null;
		myContent.setAttributes(xsdAttributes);

		CommentedValue cmtVal = getValue(parent, options, status);
		if (!status.isOk())
			return null;
		if (null != cmtVal) {
			value = cmtVal.getValue();
		}
		if( null != value)
		{
			myContent.setValue(value);
		}
		// An element with neither DEST nor value is left out entirely.
		if (myContent.isEmpty())
			return null;

		return myContent;
	}

	/**
	 * gets the value of this tag and verifies it
	 * 
	 * @param parent
	 *            the node
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status container
	 * @return null or the value
	 */
	public static CommentedValue getValue(INode parent,
			WriterOptions options, OperationStatus status) {

		// Use generation hook here
		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF hook = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE;
		CommentedValue cmtVal = hook.getValue(parent, options,
				status);
		if (!status.isOk())
			return null;

		// The node name is the name reported when the restriction check fails.
		String attribName = parent.getName();
		String value = null != cmtVal ? cmtVal.getValue() : null;
		verifyValue(parent, attribName, value, options, status);
		if (!status.isOk())
			return null;

		return cmtVal;
	}

	/**
	 * verify the value
	 * 
	 * @param contextNode
	 *            the node
	 * @param attribName
	 *            the attribute name
	 * @param value
	 *            the value to verify
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status container
	 */
	public static void verifyValue(INode contextNode, String attribName,
			String value, WriterOptions options, OperationStatus status) {
		// A missing value is not an error here; the element is then written without content.
		if (null == value)
			return;
		// With validation off, any value is written unchecked.
		if (!options.isValidationEnabled())
			return;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_RESTRICTION(contextNode, attribName, value,
							RESTRICTION.toString()));
		}
	}


	/**
	 * collects the xsd-attributes
	 * 
	 * @param parent
	 *            the node
	 * @param value
	 *            the value
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status-container
	 * @return the xsdAttributes map
	 */
	public static Map<String, String> getXSDAttributes(INode parent,
			String value, WriterOptions options, OperationStatus status) {
		Map<String, String> xsdAttributes = new LinkedHashMap<String, String>();

		CommentedValues cmtValSt = null;

		cmtValSt = DEST.getValues(parent, options, status);
		if (!status.isOk())
			return xsdAttributes;
		if (null != cmtValSt && cmtValSt.size() > 0) {
			// At most one DEST is allowed; more than one records an error and returns the map
			// without DEST.
			if (cmtValSt.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, parent));
				return xsdAttributes;
			}
			xsdAttributes.put("DEST", cmtValSt.getValues()[0]);
		}
		return xsdAttributes;
	}


	// *****************************************************************************************
	// READER INTERFACE
	// *****************************************************************************************
	/**
	 * @return null
	 */
	@Override
	public IGenericReader startElement(XMLNode contextNode,
			AbstractReaderOptions options, OperationStatus status) {
		// MODULE-REF has no child elements, so nested tags get no reader.
		return null;
	}

	/**
	 * @return the reader for the attribute
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode contextNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Unknown attribute names yield null.
		return s_attributes.get(attrName);
	}

	/**
	 * create the node for this tag
	 * 
	 * @param parser
	 *            the parser to use
	 * @param xmlNode
	 *            as the node for this tag
	 * @param options
	 *            the reader options
	 * @param status
	 *            the status container
	 * @return null or the node
	 */
	@Override
	public Object endElement( IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object nodeObject = null;
		
		String name = null;
		if( xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");

		INode node = null;
		try {
			// A TYPE attribute overrides the default node type MODULE_REF.
			String type = xmlNode.getAttribute("TYPE");
			if (null == type)
				type = TYPE;
			ASDataModelFactory factory = ASDataModelFactory.INSTANCE;
			node = factory.createNode(name, 
				CLASS, 
				type);
			nodeObject = node;
			// ---- SIMPLE NODE -> CAN HAVE A VALUE----
			if( node instanceof IValueNode)
			{
				String value = null;
				// A VALUE attribute takes precedence over the element text.
				if( xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				else
					value = xmlNode.getContent();
				lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF hook = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE;
				// The hook may rewrite the value or return null; with null the node is kept
				// without a value.
				value = hook.getValue(xmlNode, value, options, status);
				if( !status.isOk()) return null;
				if(null != value)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if( !status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// Creation or value errors go into the status and the element yields no node.
			status.addStatus(ex.getStatus());
			return null;
		}

		return nodeObject;
	}
}

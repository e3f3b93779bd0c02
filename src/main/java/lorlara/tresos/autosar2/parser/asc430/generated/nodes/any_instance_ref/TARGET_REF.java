package lorlara.tresos.autosar2.parser.asc430.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.any_instance_ref.target_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class holds all specific code for reading and writing the 
 * simple any instance ref node TARGET-REF.
 */
@Customized
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Stores the single instance of this class.
	 */
	public static final TARGET_REF INSTANCE = new TARGET_REF();
	
	/**
	 * The tag name of node type TARGET-REF.
	 */
	public static final String TAG = "TARGET-REF";
	
	/**
	 * Stores the class of TARGET-REF.
	 */
	public static final Class<? extends INode> CLASS =
		ReferenceDataNode.class;
	
	/**
	 * Stores the type of TARGET-REF.
	 */
	public static final String TYPE = "REFERENCE";
	
	/**
	 * Stores the restriction for this node.
	 */
	public static final Restriction RESTRICTION =
		new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/**
	 * Stores all IXSDAttributeReader specialized objects used by
	 * the TARGET-REF. This map is initialized in the
	 * static initializer
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
		
	/** prevent the instantiation of this class from outside */
	protected TARGET_REF() {
	}
	
	/**
	 * Writes the TARGET-REF entities. At most one entity is allowed.
	 */
	public static Content write(
			final INode parent,
			final WriterOptions options,
			final OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
			
		Iterator<INode> iter = nodes.iterator();
		while(iter.hasNext()) {
			INode node = iter.next();
			
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
				
			if (entry == null || entry.isEmpty())
				continue;
				
			if (content == null)
				content = new Content();
			content.add(entry);
		}
		
		// Entries are collected first and the count is checked afterwards, so two writable targets
		// make the whole group fail instead of writing only the first.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			// On too many occurrences nothing is written for this parent, and the failure is
			// recorded against the parent node.
			return null;
		}
		return content;
	}
	
	/**
	 * Extracts the nodes to write from a parent node.
	 * 
	 * @param parent parent node
	 * @param options writer options
	 * @param status operation status
	 * 
	 * @return extracted nodes to write
	 */
	public static List<INode> getNodesFromParent(
		final INode parent,
		final WriterOptions options,
		final OperationStatus status)
	{
		// Which nodes count as targets is decided by VALUE_REF_INSTANCE, matched by the REFERENCE
		// class and type.
		return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}
	
	/**
	 * Writes all sub-items and data of a simple node.
	 * 
	 * @param node    node to write
	 * @param options AS writer options
	 * @param status  operation status
	 * @return data content item
	 */
	public static Content doWrite(
			final INode node,
			final WriterOptions options,
			final OperationStatus status)
	{
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;
		
		CommentedValue refValue = getValue(node, options, status);
		if (!status.isOk())
			return null;
		
		if (refValue != null)
			content.setValue(refValue.getValue());
		
		// An entry with neither a DEST attribute nor a value is dropped by returning null, and
		// write() skips it.
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * Simply provides the value of a node and verifies it against
	 * the restriction.
	 * 
	 * @param  node    node to write
	 * @param  options options for writing
	 * @param  status  status object (returns failure)
	 * 
	 * @return node value as provided by the special CommentedValue object
	 */
	public static CommentedValue getValue(
			final INode node,
			final WriterOptions options,
			final OperationStatus status)
	{
		CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
		if (!status.isOk())
			return null;
		
		// Verification runs on the string returned by VALUE_REF_INSTANCE, after that hook has
		// processed it.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk())
			return null;
		return value;
	}
	
	
	/**
	 * Like a status enabled macro, that verifies the validity of a value and
	 * adds a corresponding failure to the status object, if an invalid value
	 * is found.
	 * 
	 * @param node      node to check
	 * @param attribName name of node or attribute the value belongs to
	 * @param value     value to check
	 * @param options   options
	 * @param status    status object
	 */
	public static void verifyValue(final INode node,
			final String attribName,
			final String value,
			final WriterOptions options,
			final OperationStatus status)
	{
		if (value == null)
			return;
		if (!options.isValidationEnabled())
			return;
		
		// Same path pattern as CONTEXT-ELEMENT-REF: letter-led segments separated by single
		// slashes; "/A/b_2" passes, "A/" fails.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
					node, attribName, value, RESTRICTION.toString()));
		}
	}
	
	/**
	 * Collects the XSD attributes (DEST) of a node into a map.
	 * 
	 * @param node    node to extract attribute information for
	 * @param value	  value of attribute
	 * @param options options for writing
	 * @param status  status object (returns failure)
	 * 
	 * @return map with attribute names and their values
	 */
	public static Map<String, String> getXSDAttributes(
			final INode node,
			final String value,
			final WriterOptions options,
			final OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues valuesDest = DEST.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		
		
		if (valuesDest != null && valuesDest.size() > 0) {
			// More than one DEST value records a violation and leaves DEST out of the returned
			// map.
			if (valuesDest.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", valuesDest.getValues()[0]);
		}
		
		return attributes;
	}
	
	
	
	/**
	 * The startElement method of the TARGET-REF reader.
	 */
	@Override
	public IGenericReader startElement(
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status)
	{
		return null;
	}
	
	/**
	 * The startAttribute method of the TARGET-REF reader.
	 */
	@Override
	public IXSDAttributeReader startAttribute(
			final String attrName,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	/**
	 * The endElement method of the TARGET-REF reader.
	 */
	@Override
	public Object endElement(
			final IXMLParser parser,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status)
	{
		Object ret = null;
		// Unlike CONTEXT-ELEMENT-REF, the node name comes from VALUE_REF_INSTANCE rather than from
		// the NAME attribute, and a failure there stops before any node is created.
		String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk())
			return null;
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			if (node instanceof IValueNode) {
				String value = null;
				
				// A VALUE attribute takes precedence over the element text.
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				else
					value = xmlNode.getContent();
				
				value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk())
					return null;
				
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// Any failure while creating or filling the node is recorded in the status, and no
			// node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
	}
	
	
	
	/**
	 * Static initializer of TARGET-REF
	 */
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		
		// DEST is the only attribute that carries data; S, T and BASE are ignored, and INDEX is
		// routed to a reader for unsupported indexed references.
		s_attributes.put("DEST",     DEST.INSTANCE);
		s_attributes.put("S",        ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",        ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE",     ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX",    ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
}

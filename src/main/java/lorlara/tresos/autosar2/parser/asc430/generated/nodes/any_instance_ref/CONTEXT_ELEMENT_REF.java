package lorlara.tresos.autosar2.parser.asc430.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class holds all specific code for reading and writing the 
 * simple any instance ref node CONTEXT-ELEMENT-REF.
 */
@Customized
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
	
	/**
	 * Stores the single instance of this class.
	 */
	public static final CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();
	
	/**
	 * The tag name of node type CONTEXT-ELEMENT-REF.
	 */
	public static final String TAG = "CONTEXT-ELEMENT-REF";
	
	/**
	 * Stores the class of CONTEXT-ELEMENT-REF.
	 */
	public static final Class<? extends INode> CLASS =
		ReferenceDataNode.class;
	
	/**
	 * Stores the type of CONTEXT-ELEMENT-REF.
	 */
	public static final String TYPE = "REFERENCE";
	
	/**
	 * Stores the restriction for this node.
	 */
	public static final Restriction RESTRICTION =
		new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/**
	 * Stores all IXSDAttributeReader specialized objects used by
	 * the CONTEXT-ELEMENT-REF. This map is initialized in the
	 * static initializer
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
		
	/** prevent the instantiation of this class from outside */
	protected CONTEXT_ELEMENT_REF() {
	}
	
	/**
	 * Writes the CONTEXT-ELEMENT-REF entities.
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
				
			// Nodes whose content ends up empty produce no element; if every node is skipped, the
			// method returns null rather than an empty Content.
			if (entry == null || entry.isEmpty())
				continue;
				
			// Content is created lazily so that a parent without writable references yields null,
			// which lets the caller omit the whole group.
			if (content == null)
				content = new Content();
			content.add(entry);
		}
		return content;
	}
	
	/**
	 * Extracts all relevant sub-nodes for writing. Takes corresponding options
	 * into account. Sub-nodes of ListDataNode and ListSchemaNode are
	 * collected recursively.
	 * 
	 * @param parent  parent node to write
	 * @param options options for writing
	 * @param status status object (returns failure)
	 * 
	 * @return found nodes to write
	 * 
	 * @see WriterOptions#shouldBeWritten(INode)
	 */
	public static List<INode> getNodesFromParent(
		final INode parent,
		final WriterOptions options,
		final OperationStatus status)
	{
		List<INode> children  = new ArrayList<INode>();
		List<INode> subchilds = null;
		INode child = null;
		
		// Only nodes that pass options.shouldBeWritten are taken; with isWriteAllVariants set,
		// every variant child is offered here, not just the active one.
		Iterator<INode> iter = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
		
		while(iter.hasNext()) {
			// On failure the nodes collected so far are returned, not null, so callers must check
			// the status before using the list.
			if (!status.isOk())
				return children;
			
			child = iter.next();
			
			if (!options.shouldBeWritten(child))
				continue;
			
			// List nodes are not written as elements themselves; their children are flattened into
			// the result, recursively, so nested lists of references end up as one flat sequence
			// in document order.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				subchilds = getNodesFromParent(child, options, status);
				if (!status.isOk())
					return children;
				children.addAll(subchilds);
			} else {
				if (shallWrite(child, options, status))
					children.add(child);
				if (!status.isOk())
					return children;
			}
		}
	
		return children;
	}
	
	/**
	 * Checks, if a node shall be written.
	 * 
	 * @param  child  node to test
	 * @param  options options to use
	 * @param  status status object
	 * 
	 * @return if a node shall be written
	 */
	public static boolean shallWrite(
			final INode child,
			final WriterOptions options,
			final OperationStatus status)
	{
		return CONTEXT_REF.INSTANCE.shallWrite(child, ReferenceDataNode.class, TYPE, options, status);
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
		// Level -1 is passed unchanged to Content for every entry written by this class.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Attributes are collected before the value so that a DEST occurrence violation stops the
		// write before any value lookup.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;
		
		CommentedValue refValue = getValue(node, options, status);
		if (!status.isOk())
			return null;
		
		if (refValue != null)
			content.setValue(refValue.getValue());
		
		// An entry with neither a DEST attribute nor a value is dropped by returning null, which
		// write() also treats as skip.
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
		CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk())
			return null;
		
		// Verification runs on the raw reference string; a null value is passed through and passes
		// without error.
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
		// Absent values and disabled validation both skip the check, so an invalid path is written
		// unchanged when validation is off.
		if (value == null)
			return;
		if (!options.isValidationEnabled())
			return;
		
		// The pattern accepts slash-separated segments that each start with a letter, with an
		// optional leading slash; for example "/Pkg/Elem_1" passes but "Pkg//Elem" and "1Pkg"
		// fail.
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
		
		
		// DEST may occur at most once: zero values add no attribute, and two or more values record
		// a violation and return the map without DEST.
		if (valuesDest != null && valuesDest.size() > 0) {
			if (valuesDest.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"DEST", 1, node));
				return attributes;
			}
			// LinkedHashMap keeps the attributes in insertion order when they are written.
			attributes.put("DEST", valuesDest.getValues()[0]);
		}
		
		return attributes;
	}
	
	
	
	/**
	 * The startElement method of the CONTEXT-ELEMENT-REF reader.
	 */
	@Override
	public IGenericReader startElement(
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status)
	{
		// No child elements are read; returning null here means the tag has no nested structure
		// for this reader.
		return null;
	}
	
	/**
	 * The startAttribute method of the CONTEXT-ELEMENT-REF reader.
	 */
	@Override
	public IXSDAttributeReader startAttribute(
			final String attrName,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status)
	{
		// Unknown attribute names map to null; S, T and BASE are read and discarded, and INDEX is
		// routed to a reader for unsupported indexed references.
		return s_attributes.get(attrName);
	}
	
	/**
	 * The endElement method of the CONTEXT-ELEMENT-REF reader.
	 */
	@Override
	public Object endElement(
			final IXMLParser parser,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status)
	{
		Object ret = null;
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute overrides the default REFERENCE type of the created node.
			if (type == null)
				type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			if (node instanceof IValueNode) {
				String value = null;
				
				// A VALUE attribute takes precedence over the element text as the source of the
				// reference.
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				else
					value = xmlNode.getContent();
				
				// The raw text is passed through CONTEXT_REF before storing; a null result leaves
				// the node without a value but still returns it.
				value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk())
					return null;
				
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// Node creation and value setting can throw; the failure is moved into the status and
			// the element yields null.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
	}
	
	
	@Override
	public Object parentParsedPre(
			final Object result,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status)
	{
		// Both parent-parsed hooks are delegated unchanged to CONTEXT_REF, so that class controls
		// the post-processing of the parent result.
		return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}
	
	@Override
	public Object parentParsedPost(
			final Object result,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status)
	{
		return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}
	
	/**
	 * Static initializer of CONTEXT-ELEMENT-REF
	 */
	static {
		// This map is filled once here and only read afterwards by startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		
		s_attributes.put("DEST",     DEST.INSTANCE);
		s_attributes.put("S",        ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",        ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE",     ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX",    ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
}

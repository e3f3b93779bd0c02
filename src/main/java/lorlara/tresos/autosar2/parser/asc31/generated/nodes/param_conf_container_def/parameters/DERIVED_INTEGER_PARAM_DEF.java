package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DERIVED_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
/** The singleton instance */
@SuppressWarnings("hiding")
static public final DERIVED_INTEGER_PARAM_DEF INSTANCE = new DERIVED_INTEGER_PARAM_DEF();

/** The XML-tag that this reader is used for */
@SuppressWarnings("hiding")
static public final String TAG = "DERIVED-INTEGER-PARAM-DEF";

/** The expected nodeclass of the node. null means that any nodeclas can be used. */
@SuppressWarnings("hiding")
static public final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

/** The expected type of the node. */
@SuppressWarnings({ "unused", "hiding" })
static public final String TYPE = "INTEGER";

/** All xsd-attributes and their readers */
@SuppressWarnings("hiding")
static private final Map<String, IXSDAttributeReader> s_attributes;

/** All child elements and their readers */
@SuppressWarnings("hiding")
static private final Map<String, IGenericReader> s_children;

static
{
	// Attributes S and T are read but their content is ignored; only UUID is mapped to a real
	// reader. Any other attribute name gets no reader from startAttribute.
	s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	
	s_attributes.put("UUID", UUID.INSTANCE);
	
	// Keys are the XML local names of the child elements; an unknown child name makes startElement
	// return null.
	s_children = new HashMap<String, IGenericReader>(32);
	s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
	s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
	s_children.put("DESC", DESC.INSTANCE);
	s_children.put("CATEGORY", CATEGORY.INSTANCE);
	s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
	s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
	s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
	s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
	s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
	s_children.put("ORIGIN", ORIGIN.INSTANCE);
	s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
	s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
	s_children.put("MAX", MAX.INSTANCE);
	s_children.put("MIN", MIN.INSTANCE);
	s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
	s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
}

/**
 * hidden constructor
 * 
 * See {@link #INSTANCE}.
 */
protected DERIVED_INTEGER_PARAM_DEF() { }

/**
 * Write all child nodes of the given parent node.
 * 
 * @param parent
 *        The node to write.
 * @param options
 *        The writer options.
 * @param status
 *        The operation status to report results and add problems, warnings, etc.
 * 
 * @return the content of the XSD element. (nullable)
 */
public static Content write(INode parent, WriterOptions options,
		OperationStatus status)
{
	Content ret = null;
	// A failed status while collecting nodes aborts with null, even if some nodes were already
	// gathered.
	List<INode> nodes = getNodesFromParent(parent, options, status);
	if (status.isOk() == false)
		return null;
	Iterator<INode> iterator = nodes.iterator();
	while (iterator.hasNext())
	{
		INode node = iterator.next();
		Content childContent = doWrite(node, options, status);
		if (status.isOk() == false)
			return null;
		// Null or empty child content is dropped; ret stays null until the first non-empty child,
		// so a parent with nothing to write returns null rather than an empty Content.
		if (childContent != null && childContent.isEmpty() == false)
		{
			if (ret == null)
				ret = new Content();
			ret.add(childContent);
		}
	}
	return ret;
}

/**
* Get the real list of nodes from these parent.
* Flatten the list, if there are list-nodes within it.
*/
public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
{
	List<INode> ret = new ArrayList<INode>();
	List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
	if (status.isOk() == false)
		return ret;
	Iterator<INode> iterator = children.iterator();
	while (iterator.hasNext())
	{
		INode node = iterator.next();
		// Nodes rejected by the writer options are skipped before the list check, so a rejected
		// list node hides its whole subtree.
		if (options.shouldBeWritten(node) == false)
			continue;
		// List nodes are never written themselves; their children are collected recursively and
		// flattened into the same result, in order, so nested lists of any depth end up as one
		// flat list.
		if (node instanceof ListDataNode || node instanceof ListSchemaNode)
		{
			List<INode> nodes = getNodesFromParent(node, options, status);
			// Nodes gathered from the nested list are kept even when the status failed, so the
			// returned partial list may be non-empty on failure; callers must check the status.
			ret.addAll(nodes);
			if (status.isOk() == false)
				return ret;
		}
		else
		{
			boolean shallWrite = shallWrite(node, options, status);
			if (shallWrite == true)
			{
				ret.add(node);
			}
			if (status.isOk() == false)
				return ret;
		}
	}
	return ret;
}

/**
 * @param node
 *        to check.
 * @param options
 *        of the writer
 * @param status
 *        to add warnings and errors.
 * @return false if the node shall not be written.
 */
public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
{
	// The decision is delegated to the shared hook with this reader's expected node class and
	// type, the same values as CLASS and TYPE.
	return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class,
	"INTEGER", options, status);
}

/**
 * Writes the given node to a {@link Content}.
 * @param node to write.
 * @param options of the writer.
 * @param status to add errors and warnings.
 * @return the content of the node, or null if it is empty.
 * @throws NullPointerException
 *         if anything is null.
 */
public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
{
	// Helper decides the element's position index; it is passed to Content so this element can be
	// placed among its siblings by that index rather than by call order.
	int index = Helper.getDesiredIndex(node);
	Content ret = new Content(TAG, index);
	Content childContent;
	// Children are written in fixed schema order; reordering these blocks changes the element
	// order in the XML. Each child writer may return null or empty content, and the first failing
	// status aborts the whole element with null.
	childContent = SHORT_NAME.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = LONG_NAME.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = DESC.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = CATEGORY.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = ADMIN_DATA.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = LOWER_MULTIPLICITY.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = UPPER_MULTIPLICITY.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = ORIGIN.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = SYMBOLIC_NAME_VALUE.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = DEFAULT_VALUE.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = MAX.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = MIN.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = CALCULATION_FORMULA.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	childContent = CALCULATION_LANGUAGE.write(node, options, status);
	if (status.isOk() == false)
		return null;
	ret.add(childContent);
	Map<String, String> xsdAttributes = getXSDAttributes(node, null, options, status);
	if (status.isOk() == false)
		return null;
	ret.setAttributes(xsdAttributes);
	// An element with no children and no attributes yields null, so the caller in write() skips it
	// instead of emitting an empty tag.
	return ret.isEmpty() ? null : ret;
}

/**
 * Creates a map of the xsd attributes.
 * 
 * @param node
 *        The node to of which the xsd attribute shall be written.
 * @param value
 *        The string value to be written as value of the xsd attribute.
 *        This paramater can be null.
 * 
 * @return The map to be written as xsd attributes.
 * 
 * @throws NullPointerException
 *         when node is null
 */
@SuppressWarnings("null")
public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
{
	// LinkedHashMap keeps attributes in insertion order for output.
	Map<String, String> attrs = new LinkedHashMap<String, String>();
	CommentedValues cvs;
	cvs = UUID.getValues(node, options, status);
	if (status.isOk() == false)
		return attrs;
	if (cvs != null)
	{
	    // An absent or empty value set writes no UUID attribute; more than one value is reported
	    // as a max-occurrence violation and the map is returned without UUID.
	    if (cvs.size() > 0)
	    {
	        if (cvs.size() > 1)
	        {
	          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
	              "UUID", 1, node));
	          return attrs;
	        }
	        attrs.put("UUID", cvs.getValues()[0]);
	    }
	}
	
	return attrs;
}

//
// implement IXSDAttributeContainer
//

public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
      OperationStatus status)
{
  return s_children.get(node.getLocalName());
}

public IXSDAttributeReader startAttribute(String localname, XMLNode node,
      AbstractReaderOptions options, OperationStatus status) 
{
  return s_attributes.get(localname);
}

//
// implement IGenericReader
//

@SuppressWarnings("null")
public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
		OperationStatus status)
{
	Object ret = null;
	String name = null;
	// NAME is optional; without it the node is created with a null name.
	if (node.hasAttribute("NAME"))
	{
		name = node.getAttribute("NAME");
	}
	INode inode = null;
	try
	{
		// A missing TYPE attribute falls back to TYPE, and the hook may still replace the type
		// before the node is created.
		String nodeType = node.getAttribute("TYPE");
		if (nodeType == null)
		{
			nodeType = TYPE;
		}
		nodeType = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.getNodeType(node, nodeType, options, status);
		if (status.isOk() == false)
			return null;
		// The created node is only filled with a value if it is a value node and a VALUE attribute
		// is present; otherwise it is returned valueless.
		inode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);
		if (inode instanceof IValueNode)
		{
			String value = null;
			if (node.hasAttribute("VALUE"))
			{
				value = node.getAttribute("VALUE");
			}
			if (value != null)
			{
				//we can only get the desired type initially from the node
				((IValueNode) inode).setValue(value,
						1024, status);
				if (status.isOk() == false)
					return null;
			}
		}
	}
	catch (InvalidOperationException e)
	{
		// Creation or value errors thrown as InvalidOperationException are turned into status
		// entries and end reading with null.
		status.addStatus(e.getStatus());
		return null;
	}
	ret = inode;
	// The final result is whatever the hook's endElement returns, which may differ from the node
	// created here.
	return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.endElement(ret, node, options, status);
}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static reader map.
		return new HashMap<>(s_children);
	}
}

/*
 * Reads and writes the ECUC-VALUE-COLLECTION XML element against the data model through one shared
 * instance. While reading, the parser asks startElement and startAttribute for the reader of each
 * child tag or attribute from two static tables, then calls endElement, which builds a
 * ContainerDataNode of type AR-ELEMENT and passes it to the ECU_CONFIGURATION hook. While writing,
 * write collects matching nodes below a parent with getNodesFromParent, and doWrite turns each one
 * into an element with its children in a fixed order plus a UUID attribute from getXSDAttributes.
 * One OperationStatus flows through every call, and each step stops as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The readers keep no per-call state; everything comes from the arguments and the two static
 * tables filled once at class initialisation, which is why the single INSTANCE can be shared.
 */
@Customized
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * The single instance.
	 */
	public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();

	/**
	 * The tag name.
	 */
	public static final String TAG = "ECUC-VALUE-COLLECTION";
	
	/**
	 * Returns the node class
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/**
	 * Returns the node types
	 */
	public static final String TYPE = "AR-ELEMENT";

	
	/**
	 * Map of all supported attributes.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	
	/**
	 * Map of all supported child nodes.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	/*
	 * Initializer.
	 */
	static
	{
		//--- ATTRIBUTES: ----------------------------------------------------------
		{
			// S and T map to the ignore reader, so they are accepted while reading but produce
			// nothing; only UUID is read into the model and written back in getXSDAttributes.
			s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
			s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
			s_attributes.put("UUID", UUID.INSTANCE);
		}
		
		//--- CHILDREN: ------------------------------------------------------------
		{
			// Keys are XML local names, and startElement returns null for any tag not put here or
			// by the hook below.
			s_children = new HashMap<String, IGenericReader>(16);
			s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
			s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
			s_children.put("DESC", DESC.INSTANCE);
			s_children.put("CATEGORY", CATEGORY.INSTANCE);
			s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
			s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
			s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
			s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);
			/* These nodes have no representation in the datamodel, so they are ignored.
			 */
			s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
			s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
			// VARIATION-POINT gets its own reader constant rather than IGNORE_ELEMENT, so it is
			// handled differently from the two tags above.
			s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
			// Runs after all fixed entries and receives the live map rather than a copy, so
			// anything it adds is looked up by startElement just like the entries above.
			ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
		}
	}
	
	/*
	 * Prohibit instantiation.
	 */
	protected ECUC_VALUE_COLLECTION()
	{
	}

	/*
	 * ----------------------------------------------------------------------------
	 * TRESOS specific implementations.
	 * ----------------------------------------------------------------------------
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null until a non-empty element is produced, so a parent with no matching nodes
		// yields null rather than an empty wrapper.
		Content content = null;
		List<INode> nodes = getNodesFromParent( parent, options, status);
		// On failure getNodesFromParent may return a partial list; it is discarded here.
		if(status.isOk() == false) return null;
		for(INode node : nodes)
		{
			Content content2 = doWrite( node, options, status);
			if(status.isOk() == false) return null;
			// Example: three matching nodes where doWrite returns null for one and content for the
			// other two give a wrapper holding two elements.
			if((content2 != null) && (content2.isEmpty() == false))
			{
				if(content == null) content = new Content();
				content.add(content2);
			} //if(content2 != null)
		} // for(...)
		return content;
	} // write(...)
	
	/**
	 * Returns all child nodes of <code>parent</code> that need to written now. List nodes are descended into.
	 */
	static public List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();

		// Whether all variants are included is taken from the ASC writer options and passed on to
		// Helper.getChildren.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Checked at the top of each pass as well, so a failure raised while fetching children
			// or in an earlier step ends the walk with what was collected so far.
			if(status.isOk() == false) return children;

			// skip nodes excluded by the writer options
			if(options.shouldBeWritten(child) == false) continue;
			
			// List nodes are never written themselves; their children are walked with the same
			// filters at any depth and appended in order.
			if((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
				children.addAll(getNodesFromParent(child, options, status));
				if(status.isOk() == false) return children;
				continue;
			}

			if(shallWrite(child, options, status)) children.add(child);
			if(status.isOk() == false) return children;			
		}
		return children;
	}

	static public boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The decision is left to the ECU_CONFIGURATION hook, which is given this class's node
		// class and type to match against.
		return ECU_CONFIGURATION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	static public Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The node's desired index is stored with the element; AR_PACKAGES passes -1 here instead.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		
		// Children are written in this order, which fixes their order in the output; the first
		// child writer that fails aborts the whole element with null.
		content.add(SHORT_NAME.write(node, options, status)); if(status.isOk() == false) return null;
		content.add(LONG_NAME.write(node, options, status)); if(status.isOk() == false) return null;
		content.add(DESC.write(node, options, status)); if(status.isOk() == false) return null;
		content.add(CATEGORY.write(node, options, status)); if(status.isOk() == false) return null;
		content.add(ADMIN_DATA.write(node, options, status)); if(status.isOk() == false) return null;
		content.add(ANNOTATIONS.write(node, options, status)); if(status.isOk() == false) return null;
		content.add(ECU_EXTRACT_REF.write(node, options, status)); if(status.isOk() == false) return null;
		content.add(ECUC_VALUES.write(node, options, status)); if(status.isOk() == false) return null;

		{
			// Attributes are set after all children; a failure while collecting them discards the
			// element.
			Map<String, String>map = getXSDAttributes( node, null, options, status);
			if(status.isOk() == false) return null;
			content.setAttributes(map);
		}
		
		// An element whose isEmpty reports true is returned as null, so write leaves it out.
		return content.isEmpty() ? null : content; 		
	} // doWrite(...)

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps the attributes in insertion order for the writer.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if(status.isOk() == false) return attributes;
		// With null or no UUID values the map stays empty and the element is written without the
		// attribute.
		if(values != null) if(values.size() > 0)
		{
			// At most one UUID is allowed; with two or more, an occurrence error naming UUID with
			// limit 1 is added to the status and no UUID is written.
			if(values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	} // getXSDAttributes(...)

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Lookup uses the local name, so a namespace prefix makes no difference; an unknown tag
		// yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Same lookup for attributes, giving the reader for S, T or UUID, or null for anything
		// else.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if(xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
		INode node;
		try
		{
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute on the element overrides the default AR-ELEMENT type.
			if(type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// Only if the factory returns a value node is VALUE copied in; an absent VALUE leaves
			// the value unset.
			if(node instanceof IValueNode)
			{
				String value = null;
				if(xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(status.isOk() == false) return null;
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// Creation or value errors are carried into the status and the element yields null
			// instead of a node.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		// The parser receives the hook's result, not the created node directly.
		return ECU_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers can change it without affecting the static table used by
		// startElement.
		return new HashMap<String, IGenericReader>(s_children);
	}

} // ECUC_VALUE_COLLECTION

package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * reader for ECUC-VALUE-COLLECTION node.
 * 
 * 
 * ElementType: AR-ELEMENT
 * DataNode: ContainerDataNode
 * 
 * Firstly create the node and adds all attributes to them.
 * 
 */
@Customized
@SuppressWarnings("cast")
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * related single instance.
	 */
	public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();

	/**
	 * XML element name.
	 */
	public static final String TAG = "ECUC-VALUE-COLLECTION";

	/**
	 * related data node class for a-s data model.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/**
	 * related node type for a-s data model.
	 */
	public static final String TYPE = "AR-ELEMENT";

	// create IXSDAttributeReader map
	/**
	 * IXSDAttributeReaders used for this reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static
	{
		// The S and T attributes are accepted but dropped, so only UUID reaches the data model.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	// create the children reader
	/**
	 * helper map to find the children readers with their tag names.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
	static
	{
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
		s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
		// Runs after the fixed entries, so any child it registers under one of these tag names
		// replaces the reader set above.
		ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
	}

	/**
	 * constructor.
	 */
	protected ECUC_VALUE_COLLECTION()
	{
		/* */
	}

	/**
	 * writes the node related to ECUC-VALUE-COLLECTION in the current context.
	 * 
	 * @param node
	 *            the current context node
	 * @param options
	 *            the writer options
	 * @param status
	 *            contains all detected errors
	 * 
	 * @return Content containing XML tags and informations
	 */
	@SuppressWarnings("boxing")
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
	{
		Content r_content = null;

		// collect all nodes
		List<INode> nodes = getNodesFromParent(node, options, status);
		if (!status.isOk())
		{
			// nodes can't be collected, a serious error has been occurred
			return null;
		}

		// write the collected nodes
		for (INode n : nodes)
		{
			// Each node is written only after the whole list is collected; a failure in any one
			// drops the output of all of them.
			@SuppressWarnings("null")
			Content tmp = doWrite(n, options, status);
			if (!status.isOk())
			{
				// node can't be written successfully
				return null;
			}
			else
			{
				// Nodes that produce nothing are skipped, so with no output at all the result
				// stays null and is never an empty Content.
				if (tmp != null && !tmp.isEmpty())
				{
					if (r_content == null)
					{
						r_content = new Content();
					}
					r_content.add(tmp);

				}
			}
		}
		return r_content;
	}

	/**
	 * extracts all nodes to write from its parent node.
	 * 
	 * @param parent
	 *            parent node
	 * @param options
	 *            writer options for this run
	 * @param status
	 *            to collect all errors
	 * @return collected nodes to write in the current context
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status)
	{
		final List<INode> r_nodes = new ArrayList<INode>();
		for (INode n : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk())
			{
				break;
			}
			// Nodes the options exclude are skipped whole, including any list children below them.
			if (!options.shouldBeWritten(n))
			{
				continue;
			}
			// List nodes are not written themselves; their children are collected recursively and
			// added in order, so nested lists flatten into one sequence.
			if (n instanceof ListDataNode || n instanceof ListSchemaNode)
			{
				r_nodes.addAll(getNodesFromParent(n, options, status));
				if (!status.isOk())
				{
					break;
				}
			}
			else if (shallWrite(n, options, status))
			{
				r_nodes.add(n);
			}
			if (!status.isOk())
			{
				break;
			}
		}
		return r_nodes;
	}

	/**
	 * calls ECU_CONFIGURATION.shallWrite() with correct parameters to decide if the current node has to be written or
	 * not.
	 * 
	 * @param n
	 *            the node they has to care about writing
	 * @param options
	 *            the writer options
	 * @param status
	 *            contains all detected errors
	 * 
	 * @return true, in case the node has to be written, otherwise false
	 */
	public static boolean shallWrite(final INode n, final WriterOptions options, final OperationStatus status)
	{
		// The decision is handed to ECU_CONFIGURATION together with this reader's data node class
		// and node type.
		return ECU_CONFIGURATION.INSTANCE.shallWrite(n, CLASS, TYPE, options, status);
	}

	/**
	 * if the node should be written according to type and other properties, a xml tag related to this node will be
	 * created. all the calls goes to children writer will be invoked if needed until this element will be completely
	 * read.
	 * 
	 * @param node
	 *            the node they has to care about writing
	 * @param options
	 *            the writer options
	 * @param status
	 *            contains all detected errors
	 * 
	 * @return Content containing Tag and Children, in case the node has to be written, otherwise null
	 */
	@SuppressWarnings("boxing")
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		Content r_content = null;

		// The stored index is kept so the element can be placed at its desired position among its
		// siblings.
		int idx = Helper.getDesiredIndex(node);
		String tag = TAG;
		r_content = new Content(tag, idx);

		// Children are written in this fixed order, which sets their order in the output; the
		// first failure returns null and discards the partial element.
		r_content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		r_content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		r_content.add(DESC.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		r_content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		r_content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		r_content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		r_content.add(ECU_EXTRACT_REF.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		r_content.add(ECUC_VALUES.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// Attributes are set last, after all children, and a failure here also discards the whole
		// element.
		r_content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// An element with no written children or attributes is left out rather than written as an
		// empty tag.
		return r_content.isEmpty() ? null : r_content;
	}

	/**
	 * collects the XML attributes (UUID) to write for the given node.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value,
			final WriterOptions options, final OperationStatus status)
	{
		Map<String, String> r_attributes = new LinkedHashMap<String, String>();
		CommentedValues comVals = null;

		// UUID
		comVals = UUID.getValues(node, options, status);
		if (!status.isOk())
		{
			return r_attributes;
		}
		else if (comVals != null && comVals.size() > 0)
		{
			// More than one UUID value is an error; the map is returned without a UUID, so no
			// value is picked arbitrarily.
			if (comVals.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return r_attributes;
			}
			r_attributes.put("UUID", comVals.getValues()[0]);
		}

		return r_attributes;
	}

	@Override
	public IGenericReader startElement(final XMLNode current, final AbstractReaderOptions options,
			final OperationStatus status)
	{
		// Unknown child tags return null, since no reader is registered for them.
		return s_children.get(current.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String name, final XMLNode current,
			final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(name);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode current, final AbstractReaderOptions options,
			final OperationStatus status)
	{
		Object ret = null;
		String id = null, value = null;
		if (current.hasAttribute("NAME"))
		{
			id = current.getAttribute("NAME");
		}

		INode node = null;
		try
		{
			// Without a TYPE attribute the node gets the default AR-ELEMENT type.
			String type = current.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(id, CLASS, type);
			if (node instanceof IValueNode)
			{
				if (current.hasAttribute("VALUE"))
				{
					value = current.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
					{
						return null;
					}
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The created node is passed to ECU_CONFIGURATION before it is returned, so its result is
		// what the parser receives.
		return ECU_CONFIGURATION.INSTANCE.endElement(ret, current, options, status);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy so callers cannot change the shared reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.job.ThreadUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
	/** Single instance object of this class used within parser */
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

	/** The tag for the data model nodes */
	public static final String TAG = "AR-PACKAGE";

	/** The class for the data model nodes */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/** The type for the data model nodes */
	public static final String TYPE = "AR-PACKAGE";

	/** The attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/** Init attributes */
	static
	{
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);
	}

	/** The children */
	private static final Map<String, IGenericReader> s_children;

	/** Init the children */
	static
	{
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
		s_children.put("DESC",DESC.INSTANCE);
		s_children.put("CATEGORY",CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
		s_children.put("ELEMENTS",ELEMENTS.INSTANCE);
		s_children.put("AR-PACKAGES",AR_PACKAGES.INSTANCE);
		s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-POLICYS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REFERENCE-BASES",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT",ASParserFactory.IGNORE_ELEMENT);
	}

	/** Don't instantiate this class from outside, use INSTANCE member */
	protected AR_PACKAGE()
	{
		super();
	}

	/**
	 * Writes the given model node to a content object.
	 *
	 * @param parent -
	 *            the parent
	 * @param options
	 * @param status 
	 * @return the generated XML content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
		{
			return null;
		}
		List<Runnable> runnables = new ArrayList<Runnable>();
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for (final INode node : nodes)
		{
			// Each key is put in while still on the calling thread, so the map keeps the order of
			// nodes even though the jobs may finish in any order.
			result.put(node,null);
			final INode runnableNode = node;
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					// Each job works on its own status so that jobs never write to the shared one
					// at the same time; only results with something to report are merged in, under
					// a lock on status.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if(!jobStatus.isAbsolutelyOk())
					{
						synchronized (status)
						{
							status.addSubStati(jobStatus);
						}
					}
					// LinkedHashMap is not thread-safe, so the put is locked; replacing a value
					// for an existing key keeps its place in the order.
					synchronized (result)
					{
						result.put(runnableNode,entry);
					}
				}
			};
			runnables.add(runnable);
		}
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		// Jobs run in parallel unless the preference turns it off, and they use the variant of the
		// calling thread.
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		if(!status.isOk())
		{
			return null;
		}
		// Going through the keys in their insertion order puts the packages in the output in the
		// same order as getNodesFromParent returned them, whatever order the jobs ran in.
		for(INode node:result.keySet())
		{
			Content entry = result.get(node);
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					// The container is told whether its entries were built in parallel.
					content = new Content(runParallel);
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Retrieve children from parent.
	 * Retrieve children from list-nodes if necessary.
	 *
	 * @param parent - the parent we want children for
	 * @param options - options to consider when retrieving the nodes
	 * @param status - status to save problems
	 * @return the list of nodes we found with the tag and type we are responsible for
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),status))
		{
			if(!status.isOk())
		    {
				return children;
		    }
			// Children that the options exclude are skipped before the list check, so an excluded
			// list is not searched either.
			if(!options.shouldBeWritten(child))
			{
				continue;
			}
			// List nodes are not written themselves; their entries are flattened into this result,
			// at any depth, so packages held in lists sit directly under the parent tag.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk())
			    {
					return children;
			    }
			}
			else
			{
				if(shallWrite(child, options, status))
				{
					children.add(child);
				}
				if(!status.isOk())
			    {
					return children;
			    }
			}
		}
		return children;
	}

	/**
	 * For an entry of the list, decide if shall be written.
	 *
	 * @param node - the entry in the list we inspect
	 * @param options - options to consider when retrieving the nodes
	 * @param status - status to save problems
	 * @return true if we shall create a content for this node
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return (node instanceof ContainerDataNode && "AR-PACKAGE".equals(node.getNodeType()));
	}

	/**
	 * Write tag for given node
	 *
	 * @param node - the node for which we shall create the content
	 * @param options - options to consider when writing
	 * @param status - status to save problems
	 * @return - the instance of Content which contains the tag for the given node
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The node's own desired index is passed on, so the package can be placed at its intended
		// position among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG,desiredIndex);
		// The children are added in the order the schema gives for the tag: SHORT-NAME, LONG-NAME,
		// DESC, CATEGORY, ADMIN-DATA, ANNOTATIONS, ELEMENTS and then the nested AR-PACKAGES.
		// Changing the order here changes the order in the output.
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(DESC.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(ANNOTATIONS.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		content.add(ELEMENTS.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		// Nested packages go through AR_PACKAGES, which calls back into this class's write method,
		// so a deep package tree gives equally deep recursion.
		content.add(AR_PACKAGES.write(node, options, status));
		if(!status.isOk())
		{
			return null;
		}
		// Attributes are set after all child elements are in place; a failure here still drops the
		// whole package.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk())
		{
			return null;
		}
		return (content.isEmpty() ? null : content);
	}

	/**
	 * Write attribute content for given node
	 *
	 * @param node - the node for which we shall create the content
	 * @param value - not used
	 * @param options - options to consider when writing
	 * @param status - status to save problems
	 * @return - the attributes for the given node
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = null;
		values = UUID.getValues(node, options, status);
		if(!status.isOk())
		{
			return attributes;
		}
		// Null or an empty set of UUID values means no UUID attribute is written. More than one
		// value breaks the limit of one and is reported, leaving the map empty.
		if(values != null && values.size() > 0)
		{
			if(values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID",values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// S and T are read and ignored, and any attribute not in the table gives null.
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}
		try
		{
			// Fall back to the default type when no TYPE attribute is given
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to AR-PACKAGE, which is the type shallWrite
			// looks for when writing.
			if (type == null)
			{
				type = TYPE;
			}
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			ret = node;
			if (node instanceof IValueNode)
			{
				final String value = xmlNode.hasAttribute("VALUE") ? xmlNode.getAttribute("VALUE") : null;
				if (null != value)
				{
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk())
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
		return ret;
	}

	/*
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
	  return new HashMap<String, IGenericReader>(s_children);
	}
}

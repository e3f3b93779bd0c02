/*
 * Writes and reads the root AUTOSAR element, a ContainerDataNode of type AUTOSAR whose children
 * are ADMIN-DATA and AR-PACKAGES. write collects candidate nodes with getNodesFromParent, which
 * flattens list nodes and keeps only those that shallWrite accepts. It renders each candidate with
 * doWrite and then requires exactly one non-empty result. When reading, startElement dispatches
 * child tags through s_children, and endElement creates the container node from the NAME, TYPE and
 * VALUE attributes. After each call the shared OperationStatus is checked, and processing stops
 * once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.autosar.AR_PACKAGES;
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
import java.util.List;
import java.util.Map;

@Customized
@SuppressWarnings("all")
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer
{
	public static final AUTOSAR INSTANCE = new AUTOSAR();

	public static final String TAG = "AUTOSAR";

	/**
	 * This node class and type are used both to recognise AUTOSAR nodes when writing and to create
	 * them when reading.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "AUTOSAR";
	private static final Map<String, IXSDAttributeReader> s_attributes = 
			new HashMap<String, IXSDAttributeReader>(2);

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * FILE-INFO-COMMENT and INTRODUCTION are read and discarded, so they never reach the data
	 * model.
	 */
	private static final Map<String, IGenericReader> s_children = 
			new HashMap<String, IGenericReader>(8);

	static
	{
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
		s_children.put("FILE-INFO-COMMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	protected AUTOSAR()
	{

	}


	public static Content write            (INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }
		// Null and empty entries are skipped, so content stays null unless at least one node
		// produced something.
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }

			if (entry == null)
			{
				continue;
			}

			if (entry.isEmpty())
			{
				continue;
			}

			if (content == null)
			{
				content = new Content();
			}
			content.add(entry);
		}

		// Exactly one AUTOSAR element must result. Finding none reports a minimum-occurrence
		// violation against the parent. Two or more, for example two AUTOSAR containers under one
		// parent, report a maximum-occurrence violation. Both cases return null.
		if (content == null         ) { status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TYPE, 1       , parent)); return null; }
		if (content.length() <  1                ) { status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TYPE, 1       , parent)); return null; }
		if (content != null &&  content.length() >  1                ) { status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TYPE, 1       , parent)); return null; }

		return content;
	}

	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{        
		List<INode> children = new ArrayList<INode>();

		// All variants are included only when the ASC writer options request it. A child rejected
		// by shouldBeWritten is skipped before any recursion, so its whole subtree is skipped too.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk()                               ) { return children; }
			if (!options.shouldBeWritten(child)              ) { continue; }

			// List nodes are never written themselves; their children are searched recursively and
			// spliced in, so a container nested inside lists is still found. On a status failure
			// the nodes gathered so far are returned, and the caller must check the status.
			if (child instanceof ListDataNode ||
				child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) { return children; }
				continue;
			}

			if (shallWrite(child, options, status))
			{
				children.add(child);
			}
			if (!status.isOk()) { return children; }
			continue;
		}
		return children;
	}

	
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status)
	{
		// Both the class and the node type must match, so a ContainerDataNode of another type is
		// rejected.
		if ( !(child instanceof ContainerDataNode) ) { return false; }
		if (!TYPE.equals(child.getNodeType())     ) { return false; }
		return true;
	}

	
	public static Content doWrite          (INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;

		Content content = new Content(TAG, desiredIndex);
		// Children are added in the order ADMIN-DATA, then AR-PACKAGES, and the XSD attributes are
		// set only after both have been written.
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) { return null; }
		content.add(AR_PACKAGES.write(node, options, status));
		if (!status.isOk()) { return null; }

		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) { return null; }

		// When the content reports itself empty, null is returned, and write skips it.
		return (content.isEmpty() ? null : content);
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc450.customizing.hooks.nodes.AUTOSAR	
				.INSTANCE
				.getXSDAttributes(node, value, options, status);
	}

	
	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		
		// A copy is returned, so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;
		// A missing NAME leaves the node name null, and a missing TYPE falls back to AUTOSAR.
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}

		try
		{
			
			String type = xmlNode.getAttribute("TYPE");		
			if (type == null) 
			{ 
				type = TYPE; 
			}

			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// A VALUE attribute is applied only when the created node is a value node; a status
			// failure in setValue discards the node.
			if ( node instanceof IValueNode )
			{
				String value = null;
				if ( xmlNode.hasAttribute( "VALUE" ) )
				{
					value = xmlNode.getAttribute( "VALUE" );
				}

				if ( value != null )
				{
					( (IValueNode) node ).setValue( value, 1024, status );
					if ( !status.isOk() )
					{
						return null;
					}
				}

			}

			ret = node;		
		}
		
		catch (InvalidOperationException e) { status.addStatus(e.getStatus()); return null; }
		
		return ret;
	}
}

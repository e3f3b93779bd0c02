/*
 * Reads and writes the VALUE-IREF XML element, which holds a CONTEXT-ELEMENT-REF and a TARGET-REF.
 * On reading, the shared INSTANCE answers each child tag and attribute with a reader from two
 * static lookup maps, and it builds no node of its own at the end tag. On writing, write passes
 * the single parent node to doWrite, and doWrite asks the two child writers in turn to fill one
 * Content tagged VALUE-IREF. Every step checks the shared OperationStatus and returns null as soon
 * as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.any_instance_ref.TARGET_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance; the class keeps no per-instance fields, so this one object can serve every
	 * VALUE-IREF element.
	 */
	public static final VALUE_IREF INSTANCE = new VALUE_IREF();
	public static final String TAG = "VALUE-IREF";

	/**
	 * Attributes S and T map to the ignore reader, so their values are skipped; any other
	 * attribute name yields null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		// --- B : S
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// --- B : T
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
}

	/**
	 * Child tag to reader lookup used by startElement; VARIATION-POINT is accepted but ignored,
	 * and unknown tags return null.
	 */
	private static final Map<String, IGenericReader> s_children =
			new HashMap<String, IGenericReader>(4);

	static
	{
		// --- B-R ---
		s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
		s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
		// --- B-I ---
		s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
	}

	protected VALUE_IREF()
	{
		super();
	}

	
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Any failure reported into status aborts the whole write with null, and entries built so
		// far are dropped.
		if(!status.isOk()) return null;

		for(INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) return null;
			// A null or empty entry means neither reference produced output, so VALUE-IREF is left
			// out instead of being written as an empty element.
			if(entry == null || entry.isEmpty()) continue;

			if(content == null)
			{
				content = new Content();
			}
			content.add(entry);
		}
		// VALUE-IREF may occur at most once; if the collected Content has a length above one, the
		// violation is recorded against parent and nothing is written.
		if(content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.
					VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							VALUE_IREF.TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		// Iterates a one-element array holding parent; shallWrite always returns true, so the list
		// ends up holding just parent.
		for(INode child : new INode[] {parent})
		{
			if(shallWrite(child, options, status))
			{
				children.add(child);
			}
			if(!status.isOk()) return children;
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// no foreign namespaces - always write
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// No index for this element.
		int desiredIndex = -1;
		// Children are added with the context element reference first and the target reference
		// second, which fixes their order in the output.
		Content content = new Content(TAG, desiredIndex);

		// CONTEXT-ELEMENT-REF
		content.add(CONTEXT_ELEMENT_REF.write(node, options, status));
				if(!status.isOk()) return null;

		// TARGET-REF
		content.add(TARGET_REF.write(node, options, status));
				if(!status.isOk()) return null;

		// Returning null when neither child wrote anything lets write skip the element.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * don't create a node for VALUE_IREF
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status)
	{
		return null;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot change the static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

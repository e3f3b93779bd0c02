/*
 * Reads and writes the DESTINATION-TYPE element as a REFERENCE-typed value node, with the
 * decisions for each node delegated to DESTINATION_TYPE_INSTANCE. On write, nodes under the parent
 * are gathered, flattening list nodes and keeping only those the hook accepts. Each node's value
 * comes from the hook and is checked against RESTRICTION if validation is on, and one tag is
 * produced, with a second occurrence reported as an error. On read, endElement creates the node
 * from the hook's chosen name and the element's value, then lets the hook post-process it. The
 * shared OperationStatus is checked after every call, and any failure makes the method return null
 * or the partial list.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
	
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
	
	public static final String TAG = "DESTINATION-TYPE";
	
	/**
	 * The node class and the default type are shared between node creation on read and the
	 * shallWrite filter on write.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	public static final String TYPE = "REFERENCE";

	/**
	 * Non-null values are validated against this restriction in verifyValue while validation is
	 * enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("","",-1);
	
	private static final Map<String, IXSDAttributeReader> s_attributes;
	
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	protected DESTINATION_TYPE() {
	}

	/**
	 * Null on failure or when nothing has content; otherwise a Content holding the single
	 * DESTINATION-TYPE entry.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		Content result = null;
		List<INode> children = getNodesFromParent(node, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		
		for (INode child : children)
		{
			Content entry = doWrite(child, options, status);
			if(status.isOk() == false)
			{
				return null;
			}
			if(entry != null && entry.isEmpty() == false)
			{
				//if at least one element, generate result
				if (result == null)
				{
					result = new Content();
				}
				result.add(entry);
			}
		}
		// Only one DESTINATION-TYPE is allowed. If the content's length is above 1, a
		// max-occurrence status naming TAG with limit 1 is added and null is returned.
		if (result != null && result.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_TYPE.TAG, 1, node));
			return null;
		}
		return result;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		
		// The variant flag from the writer options decides which children Helper returns. Status
		// is tested before each child is handled.
		for(INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(), status))
		{// for all things, that might contained within intermediates
			if(status.isOk() == false)
			{
				return children;
			}
			

			// Excluded nodes are dropped before any recursion, so their contents are never
			// inspected.
			if(!options.shouldBeWritten(child))
			{
				continue;
			}

			// List nodes are descended into instead of written. A list holding a list holding one
			// reference contributes just that reference.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) 
			{
				children.addAll(getNodesFromParent(child,options,status));
				if(status.isOk() == false)
				{
					return children;
				}
				continue;
			}
			if(shallWrite(child, options, status))
			{
				children.add(child);
			}			
			if(status.isOk() == false)
			{
				return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status)
	{
		// The hook decides, using CLASS and TYPE, whether a non-list child is written.
		return DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(child, CLASS, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content result = null;

		CommentedValue value;
		String valueContent;
		int initialIndex;
		// The index is fixed at -1 for this tag.
		initialIndex = -1;

		result = new Content(TAG, initialIndex);
		// try to get the from ASC-API
		value = getValue(node, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		else 
		{
			// Without a value the tag stays empty, and the return below yields null.
			if(value != null)
			{
				valueContent = value.getValue();
						
				result.setValue(valueContent);
			}
		}


		
		return result.isEmpty() ? null : result;
	}
	
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		// The value comes from the hook, and a failure there skips validation.
		CommentedValue value = DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		// The restriction message names the node by node.getName().
		verifyValue(node, node.getName(), value!=null?value.getValue():null, options, status);
		if(status.isOk() == false)
		{
			return null;
		}
		return value;
	}

	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		// Nothing is checked for a null value or with validation off. A failed check only adds a
		// status entry.
		if(value == null)
		{
			return;
		}
		if(options.isValidationEnabled() == false)
		{
			return;
		}
		if(RESTRICTION.isValid(value) == false)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// This element has no child elements to dispatch.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
////////////FROM: ELEMENT ONLY		
		String nodeName = DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
		if (status.isOk() == false)
		{
			return null;
		}
		INode child;
		try
		{
			// An explicit TYPE attribute is used when present; otherwise REFERENCE.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null)
			{
				type = TYPE;
			}
			child = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, type);

			if(child instanceof IValueNode)
			{
				String value = null;
				// When a VALUE attribute exists it takes precedence over the element's text
				// content.
				if(xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				else
				{
					value = xmlNode.getContent();
				}
				if(value != null)
				{
					((IValueNode)child).setValue(value, 1024, status);
					if(status.isOk() == false)
					{
						return null;
					}
				}
			}
			
		}
		catch(InvalidOperationException ex)
		{
			// Exceptions from node creation or setValue become status entries, and no node is
			// returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		// The hook's endElement receives the new node and may return a different object, which
		// becomes the result.
		ret = child;
////////////END: ELEMENT ONLY
		ret = DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
	}

//////////////////// HOOK
	@Override
	public Object parentParsedPre(Object data, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Parent-parsed notifications are forwarded unchanged to the hook, and its result is
		// returned.
		return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(data, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPost(Object data, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(data, xmlNode, options, status);
	}
//////////////////// END HOOK
}

/*
 * Writes and reads the IMPLEMENTATION-CONFIG-VARIANT element, a single enumeration value checked
 * against RESTRICTION. Writing walks the parent's children through Helper.getChildren and flattens
 * list nodes recursively. It keeps VariableDataNode children whose node type is ENUMERATION. Each
 * kept node is emitted as a TAG element whose text comes from the asc30 hook and is then
 * validated; more than one element is an error. Reading ignores the S and T attributes and has no
 * child readers. endElement builds a VariableDataNode named by the hook, whose value comes from
 * the VALUE attribute or from the element content.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {

	public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();
	public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
	/**
	 * The node class that endElement creates and that shallWrite requires on write.
	 */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;
	/**
	 * The node type shallWrite requires. It is also the default type for created nodes when the
	 * element has no TYPE attribute.
	 */
	public static final String TYPE = "ENUMERATION";
	/**
	 * Lists the value spellings that verifyValue accepts when validation is enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);
	
	/**
	 * S and T are mapped to the ignore reader. Any other attribute name gets null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	protected IMPLEMENTATION_CONFIG_VARIANT() {
	}

	/**
	 * Collects matching nodes and writes each one, keeping only non-empty entries. It returns null
	 * when nothing was produced or when any step failed.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		
		
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) {
				return null;
			}
		
			if(entry != null && !entry.isEmpty()) {
				if(content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		
		
		if(null != content) {
			// Two ENUMERATION value nodes under one parent would each add an entry, giving a
			// length of 2. That adds a max-occurrence status with limit 1 naming the parent, and
			// null is returned.
			if(content.length() > 1) {
				
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
				return null;
				
			}
		}
		
		
		return content;

	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
	
		// The write-all-variants flag is passed on to Helper.getChildren, which decides which
		// children are visited. Status is checked at the top of each iteration, so an earlier
		// failure stops the walk with the nodes already collected.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) {
				break;
			}
			
			// The filter runs before the list check, so a list that is filtered out drops its
			// whole subtree.
			if(!options.shouldBeWritten(child)) {
				continue;
			}
		
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// Recursing into list nodes flattens their items into the same result list, in
				// iteration order.
				children.addAll(IMPLEMENTATION_CONFIG_VARIANT.getNodesFromParent(child, options, status));
				if(!status.isOk()) {
					break;
				}
			}
			else {
				
				if(IMPLEMENTATION_CONFIG_VARIANT.shallWrite(child, options, status)) {
					children.add(child);
				}
				
				if(!status.isOk()) {
					break;
				}
																				
			}
		}

		return children;
	}
	
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// Both conditions must hold. A VariableDataNode of any other node type is not written.
		return ((node instanceof VariableDataNode) && TYPE.equals(node.getNodeType()));
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		
		// -1 is passed as the index for this single-valued element.
		Content content = new Content(TAG, desiredIndex);
			
		{
			CommentedValue commented = getValue(node, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			
			// A null value leaves the element empty. It is then dropped below, so write skips the
			// node.
			if(commented != null) {
				content.setValue(commented.getValue());
			}
		}
		
		if(content.isEmpty()) {
			return null;
		}
		return content;
	}
			
	/**
	 * Gets the value through the asc30 hook, then validates it, using the node name as the
	 * attribute name in any report. It returns null on any failure.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		
		CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);
		if(!status.isOk()) {
			return null;
		}
		
		
		
		
		// verifyValue receives null when the hook gave no value, and it skips the check in that
		// case.
		verifyValue(node, node.getName(), (value != null) ? value.getValue() : null , options, status);
		if(!status.isOk()) {
			return null;
		}
		return value;
	}

	
	/**
	 * No check is made for a null value or when validation is disabled. Otherwise a value outside
	 * RESTRICTION adds a VIOLATED_RESTRICTION status, which getValue then sees through isOk.
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		if(value == null) {
			return;
		}
		if(!options.isValidationEnabled()) {
			return;
		}

		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// This element has no nested element readers.
		return null;
	}
	
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
	
		// The node name is chosen by the asc30 hook from the XML node. A failure there aborts
		// before any node is created.
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode, options, status);
		if(!status.isOk()) {
			return null;
		}
		
		INode node;
		try {
			// A TYPE attribute on the element overrides the default ENUMERATION type.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				type = TYPE;
			}
		
			// createNode can throw InvalidOperationException. The catch below turns that into a
			// status entry and returns null.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
		
			if(node instanceof IValueNode) {
				String value = null;
				// The VALUE attribute takes precedence over the element's text content. The chosen
				// text then goes through the hook, which may replace it.
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				else {
					value = xmlNode.getContent();

				}
				
				
				value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) {
					return null;
				}
				
				// When the hook yields null, the node is returned without a value.
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		}
		catch(InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
	}
	

}

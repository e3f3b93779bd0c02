/*
 * Writes configuration nodes of type BOOLEAN as BOOLEAN-VALUE elements, and builds such nodes
 * again while reading. write gathers candidates through getNodesFromParent, which flattens list
 * nodes and keeps the boolean VariableDataNode instances that shallWrite accepts. doWrite then
 * emits one element per node, holding the DEFINITION-REF and VALUE children. When reading,
 * INSTANCE routes those two child elements to their readers, and endElement creates the node from
 * the NAME, TYPE and VALUE attributes. The write methods check the shared OperationStatus after
 * each call and stop as soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.values.boolean_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BOOLEAN_VALUE implements IGenericReader, IXSDAttributeContainer {

	public static final BOOLEAN_VALUE INSTANCE = new BOOLEAN_VALUE();
	
	public static final String TAG = "BOOLEAN-VALUE";
	public static final Class<? extends INode> CLASS = VariableDataNode.class;
	public static final String TYPE = "BOOLEAN";
	
	/**
	 * Attribute readers keyed by attribute name. Both S and T map to
	 * ASParserFactory.IGNORE_ELEMENT; any other name has no entry, so startAttribute returns null
	 * for it.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	/**
	 * Child element readers keyed by local name, one for DEFINITION-REF and one for VALUE.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	protected BOOLEAN_VALUE() {
		
	}
	
	static {
		s_attributes.put("S",
				ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",
				ASParserFactory.IGNORE_ELEMENT);
				
	
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("DEFINITION-REF", lorlara.tresos.autosar2.parser.asc21.generated.attribs.parameter_value.DEFINITION_REF.INSTANCE);
		s_children.put("VALUE", lorlara.tresos.autosar2.parser.asc21.generated.values.boolean_value.VALUE.INSTANCE);
	}
	
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {

		Content result = null;

		
		List<INode> childNodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode child : childNodes) {
			Content childContent = doWrite(child, options, status);
			if (!status.isOk())
				return null;
			if (childContent != null && !childContent.isEmpty()) {
				if (result == null)
					result = new Content();
				result.add(childContent);
			}
		}
		// No occurrence limit applies here, so any number of BOOLEAN-VALUE elements may be
		// returned. The result is null only when no node produced content.
		if (result == null)
			return null;



		return result ;

	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {

		// Children come from Helper.getChildren, and the writer options decide whether every
		// variant is included.
		INode[] nodes = Helper.getChildren(parent, options
					.getAscWriterOptions().isWriteAllVariants(), status).toArray(new INode[0]);
		
		

		List<INode> result = new ArrayList<INode>();
		for (INode node : nodes) {
			// Status is checked before each node, so a failure inside getChildren or a recursive
			// call stops the loop. The list built so far is returned, and callers must use the
			// status to discard it.
			if (!status.isOk())
				return result;
			if (!options.shouldBeWritten(node))
				continue;
			// List nodes are not written themselves; their children are gathered recursively,
			// which flattens nested lists. Example: a parent holding a ListDataNode with two
			// BOOLEAN variables, plus one FLOAT variable, yields only the two BOOLEAN variables,
			// provided shouldBeWritten accepts them all.
			if ((node instanceof ListDataNode)
						|| (node instanceof ListSchemaNode)) {
				result.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk())
					return result;
			} else {
				if (shallWrite(node, options, status))
					result.add(node);
				if (!status.isOk())
					return result;
			}
		}
		return result;

	}

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		
		// Both the node class and the node type must match, so a VariableDataNode of type FLOAT is
		// skipped here.
		return ((node instanceof VariableDataNode)
					&& TYPE.equals(node.getNodeType()));
		

	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
			


		int index = Helper.getDesiredIndex(node);
		Content result = new Content(TAG, index);

		
					// Children are appended in this order, so DEFINITION-REF comes before VALUE
					// inside the element.
					result.add(DEFINITION_REF.write(node, options, status));
					if (!status.isOk()) 	
						return null;
						
				
					result.add(VALUE.write(node, options, status));
					if (!status.isOk()) 	
						return null;
						
				
		

		// If neither child produced content, the whole element is dropped by returning null.
		return result.isEmpty() ? null : result;
	}
	
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		String elName = node.getLocalName();
		return s_children.get(elName);
	}

	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

	
		
		Object ret = null;
		INode result = null;
		
		
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}
		
		
		
			try {
				Class<? extends INode> clazz = CLASS;
				String type = node.getAttribute("TYPE");
				// When TYPE yields null, the type falls back to BOOLEAN.
				if (type == null) {
					type = TYPE;
				}
				result = ASDataModelFactory.INSTANCE.createNode(
						name, clazz, type);
				// A value is set only when the created node is a value node and the VALUE
				// attribute is present; otherwise the node is returned with no value set.
				if (result instanceof IValueNode) {
					String value = null;
					if (node.hasAttribute("VALUE")) {
						value = node.getAttribute("VALUE");
					}
					if (value != null) {
						((IValueNode) result).setValue(value,
									1024, status);
						if (!status.isOk())
							return null;
					}
				}
			} catch(InvalidOperationException e) {
				// An InvalidOperationException thrown by createNode or setValue has its status
				// merged into the caller's status, and the element yields null.
				status.addStatus(e.getStatus());
				return null;
			}
		
	
		
			ret = result;
		
		return ret;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Hands out a fresh copy, so the static child map cannot be changed from outside.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

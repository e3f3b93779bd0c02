/*
 * Converts between data-model reference nodes of type ECU_SW_COMPOSITION_REF and
 * ECU-SW-COMPOSITION-REF XML elements, in both directions. For writing, write gathers the matching
 * reference nodes under a parent, descending through list nodes. It turns each node into a Content
 * with an optional DEST attribute and a text value checked against a path pattern, and rejects
 * more than one entry. For reading, startAttribute hands DEST to its reader, startElement accepts
 * no child elements, and endElement builds a reference node from NAME, TYPE and either VALUE or
 * the text content. Both directions pass the value through the customizing hook of the same name,
 * and each step stops as soon as the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.ecu_configuration.ecu_sw_composition_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECU_SW_COMPOSITION_REF implements IGenericReader,IXSDAttributeContainer {
	
	/**
	 * Shared singleton used as the reader; the constructor is protected, so other code normally
	 * goes through this instance.
	 */
	public static final ECU_SW_COMPOSITION_REF INSTANCE = new ECU_SW_COMPOSITION_REF();
	public static final String TAG = "ECU-SW-COMPOSITION-REF";
	
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;	
	public static final String TYPE = "ECU_SW_COMPOSITION_REF";
	
	
	/**
	 * Values must be zero or more segments, each a "/" followed by a letter and then up to 1024
	 * letters, digits or underscores: "/Pkg/Comp_1" passes, while "Pkg/Comp" fails for lack of a
	 * leading slash.
	 */
	public static final Restriction RESTRICTION = new Restriction("",
			"(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
			-1);
	  
	

	
	protected ECU_SW_COMPOSITION_REF() {
		
	}
	
	
	// Helper			  	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		
		if(!status.isOk()) return null;
			
		for(INode node : nodes) {
			
			Content entry = doWrite(node, options, status);
			
			if(!status.isOk()) return null;
			
			if(null == entry || entry.isEmpty()) continue;
			
			if(null == content) {
				content = new Content();
			}			
			
			content.add(entry);
		}
		
		// The element may occur at most once, so two matching reference nodes under one parent
		// record a max-occurrence violation for TAG and discard all output.
		if(content != null && content.length() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return content;
	}
	
	
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		
		List<INode> children = new ArrayList<INode>();
		
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			
			if(!status.isOk()) return children;
			
			// The shouldBeWritten filter runs before the list check, so a filtered-out list hides
			// every reference inside it.
			if(!options.shouldBeWritten(child)) continue;
			
			// List nodes only act as containers: they are recursed into, so references nested in
			// lists count as children of the parent, but a list itself is never emitted.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return children;
			} else {
				if(shallWrite(child, options, status)) {
					children.add(child);
				}
				if(!status.isOk()) return children;
			}
		}
		
		return children;
	}
	
	
	
	
	/**
	 * Both the Java class and the node type string must match; the options and status arguments
	 * are not consulted.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return node instanceof ReferenceDataNode && 
			   TYPE.equals(node.getNodeType());
	}
	
	
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG,desiredIndex);
		
		content.setAttributes(getXSDAttributes(node,null,options,status));
		if(!status.isOk()) return null;
		
		
		// The value is optional: an element can carry only DEST, only a value, or both.
		CommentedValue value = getValue(node, options, status);
		if(!status.isOk()) return null;
		if(null != value) content.setValue(value.getValue());
			
		
		// Returning null for an element with neither attributes nor value lets write skip it.
		return content.isEmpty() ? null : content;
	}
	
	
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		CommentedValue value = null;
		
		// The customizing hook supplies the text value and may return null, which leaves the
		// element without content.
		value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ECU_SW_COMPOSITION_REF.INSTANCE.getValue(node,options,status);
		
		if(!status.isOk()) return null;
		
		// The node's name is passed as the attribute name, so a restriction failure reports the
		// node name together with the bad value.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options,status);
		
		if(!status.isOk()) return null;
		
		return value;
	}
	
	
	
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
		// Null values and disabled validation skip the check, and a failed check adds a status
		// instead of throwing, which makes getValue return null.
		if(null == value) return;
		
		if(!options.isValidationEnabled()) return;
		
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
		}
	}
	
	
	public static Map<String, String> getXSDAttributes(INode node, String contentValue, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps the attributes in insertion order when they are serialized.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values = null;
		
		values = DEST.getValues(node,options, status);
		if(!status.isOk()) return attributes;
		
		if(null != values && values.size() > 0) {
			// More than one DEST value is reported as a max-occurrence violation, and the map is
			// returned without DEST.
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST",values.getValues()[0]);
		}
		
		
		return attributes;
	}
	

	
	// attributes
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
	
	static {
		
		// Maps XML attribute names to their readers; an attribute not in this map gets a null
		// reader from startAttribute.
		s_attributes.put("DEST", DEST.INSTANCE);
		
		
	}
	
	


	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// This element has no child elements to read.
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
				
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		
		
		// Without a NAME attribute, the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME"); 

		
		INode node;
		try {
			
			//
			// get type information
			//
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute in the XML overrides the default type string.
			if (type == null) type = TYPE;

			
			
			//
			// create node
			//
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			
			//
			// set value for value node
			//
			if (node instanceof IValueNode) {
				String value = null;
				
				// A VALUE attribute takes precedence over the element's text content.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				else {
					value = xmlNode.getContent();
				}
				
				// The hook may rewrite the raw value or return null, and null leaves the node's
				// value unset.
				value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ECU_SW_COMPOSITION_REF.INSTANCE.getValue(
						xmlNode, 
						value,
						options,
						status);
								 

				if (!status.isOk()) return null;
				
				// Values are stored with a maximum length of 1024 characters, and a violation is
				// reported through status.
				if (null != value) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
			 
			
			
			
			
			
		} catch (InvalidOperationException ex) {
			// Failures from createNode or setValue arrive as InvalidOperationException and are
			// turned into status entries, so the caller sees null.
			status.addStatus(ex.getStatus());
			return null;
		}
		

		ret = node;

		return ret;
	}

}

/*
 * Converts data-model reference nodes of type ECU_SW_COMPOSITION_REF to and from the
 * ECU-SW-COMPOSITION-REF XML element. On the write side, write gathers matching nodes through
 * getNodesFromParent and renders each one with doWrite. doWrite combines the DEST attribute from
 * getXSDAttributes with a value fetched through the asc21 hook in getValue, which is checked
 * against RESTRICTION. On the read side, the parser gets the DEST reader from startAttribute, and
 * endElement builds the node through ASDataModelFactory. All of these share one OperationStatus
 * and stop, returning null or the partial result, as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.ecu_configuration.ecu_sw_composition_ref.DEST;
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
public class ECU_SW_COMPOSITION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Single shared reader instance; the protected constructor still permits subclasses.
	 */
	public static final ECU_SW_COMPOSITION_REF INSTANCE = new ECU_SW_COMPOSITION_REF();
		
	public static final String TAG = "ECU-SW-COMPOSITION-REF"; 

	protected ECU_SW_COMPOSITION_REF() {
		super();
	}

	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	public static final String TYPE = "ECU_SW_COMPOSITION_REF";
	/**
	 * The pattern describes slash-separated path segments, each a letter followed by letters,
	 * digits or underscores, so a value such as /Ecu/Comp_1 fits it.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	/**
	 * Attribute readers keyed by XML attribute name; they are filled once in the static block and
	 * looked up by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);


	/**
	 * The element may occur at most once under a parent: no matching node gives null, one gives a
	 * single entry, and two rendered entries make content.length() 2, which records
	 * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) { return null; }
		
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			
			if(!status.isOk()) { return null; }
			// Entries that render to nothing are skipped, so they neither create the container nor
			// count toward the limit.
			if (entry != null && !entry.isEmpty()) {	
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		if (content == null || content.length() <= 1) {
			return content;
		} else {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
	}

	/**
	 * Flattens the tree: list nodes, whether data or schema, are never collected themselves; their
	 * children are searched recursively, so references nested in lists are found too.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) { return children; }
			
			// Children rejected by the options are dropped before any type check, together with
			// any subtree below them.
			if(!options.shouldBeWritten(child)) { continue; }
			
			
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// add all children of the list node
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) { return children; }
			} else {
				if( shallWrite(child, options, status) ) {
					children.add(child);			    
				} 
				if(!status.isOk()) { return children; }
			}			
		}
		return children;
	}
    /**
     * A node matches only if it is a ReferenceDataNode and its node type is exactly the TYPE
     * string; options and status are not consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    	return ( node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType()) );
    }

	/**
	 * Returns null when the node has neither a DEST attribute nor a value, which lets write skip
	 * it.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) { return null; }		

		// value
		CommentedValue value = getValue(node, options, status);
		if(!status.isOk()) { return null; }
		if (value != null) {
			content.setValue(value.getValue());			
		}

		return (content.isEmpty() ? null : content);
	}

		/**
		 * The value comes from the asc21 hook and is then validated, with the node name used as
		 * the attribute name in any error.
		 */
		public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
			CommentedValue value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ECU_SW_COMPOSITION_REF.INSTANCE.getValue(node, options, status);
	
			if(!status.isOk()) { return null; }
			verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
			if(!status.isOk()) { return null; }
			
			return value;
		}
			
			/**
			 * Does nothing for a null value or when validation is off. A failed restriction only
			 * adds a status entry, and callers detect it through status.isOk().
			 */
			public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
				if (value == null) { return; }

				if( !options.isValidationEnabled() ) { return; }
		
				if (!RESTRICTION.isValid(value)) {
					status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
				}
			}


		/**
		 * With no DEST value the map stays empty, and exactly one value becomes the DEST entry.
		 * Two or more record a max-occurrence violation and return the map without DEST.
		 */
		public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
					Map<String, String> attributes = new LinkedHashMap<String, String>();
			CommentedValues values;		
		
			values = DEST.getValues(node, options, status);	
			if(!status.isOk()) { return attributes; }
			if (values != null && values.size() > 0) {
				if (values.size() <= 1) {
					attributes.put("DEST", values.getValues()[0]);
				} else {
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
					return attributes;
				}
			}
		return attributes;
	}

	
	static {
				
			s_attributes.put("DEST", DEST.INSTANCE);
	
	}
	
	/**
	 * This element has no child elements, so every nested element gets no reader.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Names other than DEST yield null.
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the node when the element closes: NAME is optional and TYPE falls back to TYPE. The
	 * VALUE attribute takes precedence over the element text, and the asc21 hook may alter the
	 * value before it is stored. A factory failure moves its status into the shared one and
	 * returns null.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
	   	String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");  
        }
	   
		INode node;
		try {
	    	String type = xmlNode.getAttribute("TYPE");
            if(type==null)   type = TYPE;          
            
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if ( node instanceof IValueNode ) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}
				value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ECU_SW_COMPOSITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) { return null; }
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) { return null; }
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		
		return ret;
	}

}

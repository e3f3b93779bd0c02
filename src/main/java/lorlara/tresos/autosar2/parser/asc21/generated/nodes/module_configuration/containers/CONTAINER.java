/*
 * Converts ContainerDataNode entries of the data model into CONTAINER XML elements, and builds
 * such nodes again when parsing. When writing, write asks the CONTAINER_DATA_CHOICE hook which
 * nodes under a parent qualify. doWrite then turns each of them into one element by calling the
 * child writers in a fixed sequence and finally adding the UUID attribute. Each step checks the
 * shared OperationStatus and returns null as soon as it is not ok, so no partial element is
 * returned. When reading, the singleton looks up readers for child elements and attributes by name
 * in two static maps filled once in the static block, and endElement creates the data node.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_configuration.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.container.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONTAINER implements IGenericReader, IXSDAttributeContainer {
	
	// Singleton
	public static final CONTAINER INSTANCE = new CONTAINER();
    
    /**
     * The XML tag to read and write.
     */
    public static final String   TAG   = "CONTAINER";
    
    /**
     * The class of the node to read and write.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    
    /**
     * The type of the node to read and write.
     */
    public static final String   TYPE   = "IDENTIFIABLE";

    //
    // Map of the permitted attributes
    //
    
	private final static Map<String, IXSDAttributeReader>   s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	
	//
    // Map of the permitted children
    //
    private final static Map<String, IGenericReader>   s_children   = new HashMap<String, IGenericReader>(16);

	static {
		//
		// build Attribute Map
		//   the "noop" attributes are assigned to the ASParserFactory.IGNORE_ELEMENT object.
		//
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// The S and T attributes are accepted on read but routed to the shared ignore reader, and
		// getXSDAttributes only writes UUID, so these two are not reproduced on output.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID.INSTANCE);
		
		//
        // build Child Map
        //
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DEFINITION-REF", lorlara.tresos.autosar2.parser.asc21.generated.attribs.container.DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        // ADMIN-DATA is likewise ignored on read, and doWrite has no writer for it, so it does not
        // survive a read and write round trip.
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Protected, so code outside this package and its subclasses reaches the reader only through
	 * INSTANCE, the object registered in the CONTAINERS child map.
	 */
	protected CONTAINER() {
	}

	/**
	 * Every selected node adds its own element, with no limit on the count, so a parent with three
	 * container nodes yields one Content holding three CONTAINER elements. The result is created
	 * lazily, so null means either an error in status or that no node produced non-empty content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
		Content result = null;
		
		for (INode nextnode: nodes) {
			//
			// write children nodes
			//
			Content tmp = doWrite(nextnode, options, status);
			if ( !status.isOk() ) {
				return null;
			}

			if ( null != tmp && !tmp.isEmpty() ) {
                if ( null == result ) {
                    result = new Content();
                }
    			result.add(tmp);
			}
		}
		
		return result;
	}
	
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// The hook decides from CLASS and TYPE which children count as containers, so changing
		// either constant changes both the selection here and the type created on read.
		return CONTAINER_DATA_CHOICE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }

	public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
		// The index comes from the node through Helper, so the element is placed by the node's own
		// index rather than by the -1 default that the CONTAINERS wrappers use.
		int desiredIndex = Helper.getDesiredIndex(parent);

        // create element
		Content result = new Content(TAG, desiredIndex);

		// write children
        
        Content tmp = SHORT_NAME.write(parent, options, status);
        // After each child writer the status is checked before its output is added, so one failing
        // child discards the whole element. The calls follow the sequence SHORT-NAME, LONG-NAME,
        // DESC, CATEGORY, DEFINITION-REF, PARAMETER-VALUES, REFERENCE-VALUES, SUB-CONTAINERS, and
        // moving a call moves that element in the output.
        if ( !status.isOk() ) {
            return null;
        }
        result.add(tmp);
        
        tmp = LONG_NAME.write(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        result.add(tmp);
        
        tmp = DESC.write(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        result.add(tmp);
        
        tmp = CATEGORY.write(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        result.add(tmp);
        
        // DEFINITION_REF sits among the attribute classes, yet it is written here as a child
        // element, matching its DEFINITION-REF entry in the child map.
        tmp = lorlara.tresos.autosar2.parser.asc21.generated.attribs.container.DEFINITION_REF.write(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        result.add(tmp);
        
        tmp = PARAMETER_VALUES.write(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        result.add(tmp);
        
        tmp = REFERENCE_VALUES.write(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        result.add(tmp);
        
        tmp = SUB_CONTAINERS.write(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        result.add(tmp);

        // write attributes
        result.setAttributes(getXSDAttributes(parent, null, options, status));
        // Attributes are set after all children, and a UUID error drops the element.
        if ( !status.isOk() ) {
            return null;
        }
        
		//
		// return result (null is invalid content)
		//
		if ( result.isEmpty() )
			result = null;
		
		//return strongly typed object
		return result;
	}

	/**
     * Collects the XSD attributes of the given node.
     *
     * @param parent the node whose data is mapped to attributes
     *
     * @param attrName not used
     *
     * @return a map of attribute names to their values as stored in the
     *         datamodel
     */
	public static Map<String, String> getXSDAttributes(INode parent, String attrName, WriterOptions options, OperationStatus status) {
        // Insertion order is kept, so the attribute order in the output follows the order of the
        // lookups below.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = null;

        values = lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID.getValues(parent, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // No value means no UUID attribute. More than one value records a max-occurrence error and
        // returns the map still empty. Exactly one value is taken as the attribute value.
        if (values != null && values.size() > 0) {
            if ( values.size() > 1 ) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                 "UUID", 1, parent));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        
        return attributes;
    }
	
	/**
	 * The lookup uses the local name only, and a name not in the map yields null.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
	}
	
	/**
	 * Builds the data node when the CONTAINER element closes: NAME becomes the node name (null if
	 * absent) and TYPE defaults to IDENTIFIABLE. For example, an element with NAME set to Can and
	 * no TYPE calls createNode("Can", ContainerDataNode.class, "IDENTIFIABLE").
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");
        
        INode node; 
        try {
            // fall back to the default type if no type attribute is given
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // instantiate data tree entry for element
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A value is applied only if the factory returned an IValueNode and the element
            // carries a VALUE attribute; element text is never used as the value here.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024,
                            status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex) {
            // A failure from the factory or from setValue becomes a status entry, and no node is
            // returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

		return ret;	
	}

	public Map<String, IGenericReader> getChildReaders() {
		// we have to protect the original map as it's used in startElement,
		// so return a copy
		return new HashMap<String, IGenericReader>(s_children);
	}
}

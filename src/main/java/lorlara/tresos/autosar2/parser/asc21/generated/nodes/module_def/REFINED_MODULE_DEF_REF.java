/*
 * Writes REFINED_MODULE_DEF reference nodes as the REFINED-MODULE-DEF-REF element and recreates
 * them when parsing. write gathers every matching reference below a parent, descending through
 * list nodes, and lets doWrite produce one element for each, carrying the optional DEST attribute
 * and a text value; more than one element per parent is rejected. On both paths the value passes
 * through the asc20 REFINED_MODULE_DEF_REF hook. getValue fetches it for output and checks it
 * against RESTRICTION, while endElement passes the parsed text through the same hook before
 * storing it in a new ReferenceDataNode. Problems are reported through the shared OperationStatus,
 * and the methods return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_def.refined_module_def_ref.DEST;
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
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer {

	// Singleton
	public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();
	/**
     * The XML tag to read and write.
     */
	public static final String TAG = "REFINED-MODULE-DEF-REF";
	
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	/**
	 * CLASS and TYPE are the defaults used by endElement; shallWrite tests the same node class and
	 * type string when selecting nodes to write.
	 */
	public static final String TYPE = "REFINED_MODULE_DEF";
	
    //
    // Restriction of this element
    //
    public static final Restriction RESTRICTION = new Restriction(
            "", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    //
    // Map of the permitted attributes
    //
	private final static Map<String, IXSDAttributeReader>   s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
        // DEST is the only attribute the reader accepts, and startAttribute returns null for any
        // other name.
        s_attributes.put("DEST", DEST.INSTANCE);
	}
	
	protected REFINED_MODULE_DEF_REF() {
	}
	
	/**
	 * Collects nodes and builds the result lazily in the same way as the other writers, then
	 * applies the maxOccurs check below.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        
		Content result = null;
		
        for (INode child: nodes) {
			//
			// write children nodes
			//
			Content tmp = doWrite(child, options, status);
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
		
		//
		// test occurrence facet for invariants < 1, >= 1>
		//		<xsd:maxOccurs value="1"/>
		//
		
		if ( null != result) {
			// When two or more references sit under one parent, each adds a content and the count
			// exceeds 1. An error naming the parent is then recorded, and none of them is written.
			if (result.length() > 1) {
				// <maxOccurs value="1"/>
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
				return null;
			}
		}		
		//
		// return result
		//
		
		// Value can be null in this case.		
		return result;
	}

	/**
	 * Walks the children returned by Helper.getChildren, asking for all variants when the writer
	 * options say so. Children the options exclude are skipped. List nodes of the data or schema
	 * kind are searched recursively, so references are found at any list depth, and all other
	 * children pass through shallWrite. On a bad status the partial list is returned, and write
	 * then discards it.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        //
        // get and process children
        //

		List<INode> nodes = new ArrayList<INode>();
		
		// collect all writable children
		for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checking first in each round catches an error reported by Helper.getChildren before
            // any child is used.
            if ( !status.isOk() ) {
                return nodes;
            } else if ( !options.shouldBeWritten(child) ) {
                continue;
            }
            // in case of a list go recursively deeper
            else if ( child instanceof ListDataNode || child instanceof ListSchemaNode ) {
                nodes.addAll(getNodesFromParent(child, options, status));
                if ( !status.isOk() ) {
                    return nodes;
                }
            }
            else {
                if ( shallWrite(child, options, status) ) {
                    nodes.add(child);  
                }
    
                if ( !status.isOk() ) {
                    return nodes;
                }
			}
		}

		return nodes;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// True only for a ReferenceDataNode whose node type is exactly REFINED_MODULE_DEF.
		return ( node instanceof ReferenceDataNode &&
				 "REFINED_MODULE_DEF".equals(node.getNodeType())
		);
	}
	
	/**
	 * The DEST attribute is resolved before the value. If neither yields anything, the element is
	 * empty and null is returned, so write skips it.
	 */
	public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;	// use currently valid index in output routine
		Content result = new Content(TAG, desiredIndex);
		
        //
        // write attributes
        //
        
        result.setAttributes(getXSDAttributes(parent, null, options, status));
        if ( !status.isOk() ) {
            return null;
        }
		
		//
		// write value
		//
		CommentedValue commentedValue = getValue(parent, options, status);
        if ( !status.isOk() ) {
            return null;
        }
        // A null value from getValue leaves the element without text instead of failing.
        if ( commentedValue != null ) {
            result.setValue(commentedValue.getValue());
        }

		//
		// return result
		//
		if ( result.isEmpty() )
			result = null;

		return result;
	}
	
	/**
	 * The hook supplies the value, and verifyValue then checks it, using the node name as the
	 * label in any restriction error. The value is returned only while the status stays ok.
	 */
	public static CommentedValue getValue(INode parent, WriterOptions options, OperationStatus status) {
        //
        // core data handler
        //
		CommentedValue result = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		//
		// verify value against desired restriction facets
		//
		verifyValue(parent, parent.getName(), (result != null ? result.getValue() : null), options, status);
		
		if ( !status.isOk() ) {
			return null;
		}

		return result;
	}
	
	public static void verifyValue(INode current,
			String attrName,
			String value,
			WriterOptions options,
			OperationStatus status) {
        // A null value or disabled validation skips the check. Otherwise RESTRICTION is applied;
        // its pattern describes slash-led segments, each a letter followed by up to 1024 letters,
        // digits or underscores, the form of a path such as /Can/CanGeneral. A failure is added to
        // status, and getValue stops there.
        if (value == null) {
            return;     // cannot check difference against restriction
            						// - attribute is optional.
        }
		if ( !options.isValidationEnabled() )
			return; // validation disabled in options.
		
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(current, attrName, value, RESTRICTION.toString()));
        }
    }

	public static Map<String, String> getXSDAttributes(INode parent, String attrName, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = null;

	    // One DEST value becomes the attribute and no value leaves it out. Two or more values
	    // record a max-occurrence error and return the map empty.
	    values = DEST.getValues(parent, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (values != null && values.size() > 0) {
            if ( values.size() > 1 ) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, parent));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
        
        return attributes;
    }

    /**
     * The element has only text content, so any nested element gets no reader.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No child elements
		return null;
	}

	/**
	 * Builds the ReferenceDataNode when the element closes: NAME gives the node name and TYPE
	 * defaults to REFINED_MODULE_DEF. An element without TYPE therefore calls createNode(name,
	 * ReferenceDataNode.class, "REFINED_MODULE_DEF").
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
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                else {
                    // Without a VALUE attribute, the element's text content is taken as the
                    // reference value.
                    value = xmlNode.getContent();
                }

                // The hook receives the raw value together with the XML node, and its result
                // replaces the raw value. A null result leaves the node without a value, but the
                // node is still returned.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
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

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
 		return s_attributes.get(attrName);
	}
}

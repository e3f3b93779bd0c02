/*
 * Converts between reference nodes and the DESTINATION-CONTEXT element, leaving naming, filtering,
 * value extraction and post-processing to the asc20 customizing hook singleton of the same simple
 * name. On writing, getNodesFromParent flattens list nodes among the parent's children and keeps
 * those the hook accepts. doWrite then emits each node's hook value after verifyValue checks it
 * against RESTRICTION, and write refuses output with more than one entry. On reading, endElement
 * builds a node of CLASS from the TYPE attribute and the VALUE attribute or text, then passes it
 * through the hook. One OperationStatus is threaded through every call and checked after each.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

/**
 * Reads and writes the DESTINATION-CONTEXT reference element.
 * At most one occurrence is written.
 */
@Customized
public class DESTINATION_CONTEXT implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    
    // -- Constants ---------------------------------------------------------------------------------------------------
    public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();
    public static final String TAG = "DESTINATION-CONTEXT";
    
    /**
     * CLASS and TYPE go to the hook's shallWrite for filtering and to createNode in endElement.
     * TYPE is also the fallback when the XML carries no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * verifyValue checks each non-null value against this restriction whenever validation is
     * enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);
    
    /**
     * Attributes S and T are consumed by the ignore reader; startAttribute returns null for other
     * names.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    // -- Constructors ------------------------------------------------------------------------------------------------
    protected DESTINATION_CONTEXT() {
        // intentionally empty
    }
    
    // -- Methods -----------------------------------------------------------------------------------------------------
    /**
     * Writes this metanode for the children of the given node.
     * @param parent - the node whose children are written
     * @param status - holds the status of the writing process after operation finished.
     * @return - Collection of Content instances or null if no content was 
     *         written or an error occurred.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        
        // Remains null unless at least one node produces non-empty content.
        Content ret = null;
        
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        
        for (INode node : nodes) {
            
            Content content = doWrite(node, options, status);
            if (!status.isOk()) return null;

            if ( content == null || content.isEmpty() ) {
                continue;
            }
            if ( ret == null ) {
                ret = new Content();
            }
            ret.add(content);
        }
        
        // Enforces a maximum of one occurrence. For example, two accepted reference nodes give a
        // length of 2, so a violation status naming the parent is added and nothing is written.
        if (ret != null && ret.length() > 1) {
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-CONTEXT", 1, parent));
        	return null;
        }
        
        return ret;
    }
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();

        // Whether all variants are included is taken from the writer options and decides which
        // children Helper returns.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
		
            // Stops at once if fetching the children already failed.
            if (!status.isOk()) {
		    
                return children;
            }

            // The options filter runs before the list check, so an excluded list node is not
            // descended into either.
            if (! options.shouldBeWritten(child) ) {
                continue;
            }

            // List nodes are containers rather than references: recursion adds their filtered
            // descendants in order instead of the list itself.
            if (child instanceof ListDataNode
		    || child instanceof ListSchemaNode) {
		
                children.addAll(getNodesFromParent(child, options, status));
                
                if (!status.isOk()) {
		    
                    return children;
                }
	    }
            else if (shallWrite(child, options, status)) {
		    
                children.add(child);
            }

            if (!status.isOk()) {
		    
                return children;
            }
        }
        return children;
    }

    /**
     * The decision is left to the hook, which receives the expected CLASS and TYPE to match the
     * child against.
     */
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {

        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT
                .INSTANCE.shallWrite(child, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    	// No position hint is computed; -1 is passed as the index.
    	int desiredIndex = -1;
    	
        Content ret = new Content(TAG, desiredIndex);
        
        // A null value leaves the content without a value, and the emptiness check below then
        // decides whether anything is returned.
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) return null;
        if ( value != null ) {
            ret.setValue(value.getValue());
        }
			
        return ret.isEmpty() ? null : ret;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
        
        CommentedValue ret = 
            lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT
                    .INSTANCE.getValue(node, options, status);
        if (!status.isOk()) return null;
        
        // The node's own name serves as the attribute name in any restriction violation that is
        // reported.
        verifyValue(node, node.getName(), ret != null ? ret.getValue() : null, options, status);
        if (!status.isOk()) return null;

        return ret;
    }
    
    /**
     * verifyValue
     * 
     * @param node node to which the value belongs.
     * @param attribName name of the attribute
     * @param value value of the attribute
     * @param options WriterOptions
     * @param status error status
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options,
		    OperationStatus status) {
        
        // A missing value has nothing to validate and passes.
        if (value == null) {
		
            return;
        }
        
        // With validation disabled in the options, every value passes.
        if (!options.isValidationEnabled()) {
		
            return;
        }
        
        // A failed check only records a status and returns normally, so callers must test
        // status.isOk(), as getValue does.
        if (!RESTRICTION.isValid(value)) {
        	
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, 
                    RESTRICTION.toString()));
            return;
        }
        
        
    }

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

	    // Returns null for every child tag because this element takes no nested readers; its value
	    // is read as text or an attribute in endElement.
	    return null;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {

	    return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

	    Object ret = null;
	    // The node name comes from the hook; if that fails, no node is created.
	    String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT
	            .INSTANCE.getNodeName(xmlNode, options, status);
	    if (!status.isOk()) return null;
	    
	    try {
	        
	        // determine TYPE
	        String type = xmlNode.getAttribute("TYPE");
	        // An explicit TYPE attribute in the XML overrides the default TYPE.
	        if ( type == null ) {
	            
	            type = TYPE;
	        }
	        
	        // create node
	        INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	        
	        // IValueNode -> VALUE
	        if (node instanceof IValueNode) {
	            
	            String value = null;
	            // A VALUE attribute takes precedence over the element's text content.
	            if ( xmlNode.hasAttribute("VALUE") ) {
	                
	                value = xmlNode.getAttribute("VALUE");
	            }
	            else {
	                
	                value = xmlNode.getContent();
	            }
	            // A value is set only when one is present. A failure inside setValue ends parsing
	            // of this element with null.
	            if (value != null) {
	                
                    ((IValueNode) node).setValue(value, 1024, status);
                        if (!status.isOk()) return null;
	            }
	        }
	        
	        ret = node;
	        
	    } catch (InvalidOperationException ex) {
            
            // Creation or value errors raised as InvalidOperationException become a status entry,
            // and the element yields no node.
            status.addStatus(ex.getStatus());
            return null;
	    }
	    
    	// Post processing hook
    	ret =
    	    lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT
    	            .INSTANCE.endElement(ret, xmlNode, options, status);
	    
	    // The result is whatever the hook's endElement returns for the created node.
	    return ret;
	}

	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Both parent-parsed callbacks forward their arguments unchanged to the hook, so any
        // rework of the result happens there.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT
                .INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

	    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE
	            .parentParsedPost(result, xmlNode, options, status);
	}

}

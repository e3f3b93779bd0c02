/*
 * Reads and writes the VALUE element that carries a boolean. On writing, the parent node itself is
 * the only candidate, because shallWrite always returns true. doWrite reads that node's value,
 * turns a missing value into "" in spec-conform mode, checks it with Helper.isValidboolean and
 * emits it as the element text. On reading, VALUE takes no child elements. endElement copies the
 * text into the parent XML node's VALUE attribute, from where a parent reader can pick it up, as
 * PARAM_CONF_CONTAINER_DEF.endElement does for its own node.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.values.boolean_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class VALUE implements IGenericReader {

    public static final VALUE INSTANCE = new VALUE();


    public static final String TAG = "VALUE";

    protected VALUE(){
    }
    




    
	/**
	 * Writes the value of the parent node as content.
	 */
    @SuppressWarnings("unchecked")        
    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
    	Content content = null;
    	List<INode> nodes = getNodesFromParent(parent, options, status);
    	if(!status.isOk()){
    		return null;
    	}
        for(INode node : nodes) {
            Content entry =  doWrite(node,  options,  status);
            if(!status.isOk()){
                return null;
            }
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if(content == null){
            	content = new Content();
            }
            content.add(entry);
        }
        // More than one VALUE entry is rejected with a max-occurrence status and a null result.
        if(content != null && content.length() > 1){
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

	
	
    @SuppressWarnings("unchecked")    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status ){
        List<INode> children = new ArrayList<INode>();
        // The single-element array makes the parent node itself the value source rather than any
        // of its children.
        for(INode child : new INode[]{parent}){
            if(shallWrite(child, options, status)){
                children.add(child);
            }
            if(!status.isOk()){
                return children;
            }
        }
        return children;
    }

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		return true;
	}

    
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {

    	
    	// A fixed index of -1 is used here, not Helper.getDesiredIndex.
    	int desiredIndex = -1;
    	Content content = new Content(TAG, desiredIndex);
    	
        {
        	CommentedValue value = getValue(node, options, status);
        	if(!status.isOk()){
        		return null;
        	}
        	// In spec-conform mode, a missing value or a null inner value becomes "", so the
        	// validity check below still receives a string.
        	if(options.isSpecConform()){
            	if(value == null){
            		value = new CommentedValue("");
            	} else {
            		if(value.getValue() == null){
            			value.setValue("");
            		}
            	}
            }
        	// A value that Helper does not accept as boolean stops the write with a
        	// CANNOT_WRITE_INVALID_VALUE status.
        	if(!Helper.isValidboolean(value.getValue())){
                status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
                return null;
            }

            if(value != null){
                content.setValue(value.getValue());
            }

        }


        return content.isEmpty() ? null : content;
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status ){
        CommentedValue value;
        // Wraps node.getValue; an InvalidOperationException is moved into the status, and null is
        // returned.
        try {
            value = new CommentedValue(node.getValue());
        } catch ( InvalidOperationException ex ) {
            status.addStatus(ex.getStatus());
            return null;
        }
        return value;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // parser code
    //
    ////////////////////////////////////////////////////////////////////////////

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // VALUE has no child elements, so every nested tag gets no reader.
        return null;
    }

    public Object endElement( IXMLParser parser,  XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        String val = xmlNode.getContent();
        // A second VALUE under the same parent raises DUPLICATE_VALUE, and the first value is
        // kept.
        if(xmlNode.getParent().hasAttribute("VALUE")){
            status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
            return null;
        }
        if(val == null){
            // An empty element is stored as "" rather than null.
            val = "";
        }
        xmlNode.getParent().setAttribute("VALUE", val);

        // Nothing is returned, because the result lives in the parent XML node's VALUE attribute.
        return null;
    }

}

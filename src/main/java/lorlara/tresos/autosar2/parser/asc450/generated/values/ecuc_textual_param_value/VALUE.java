/*
 * Writes and reads the VALUE element of a textual ECUC parameter value. On writing, write takes
 * the parent node itself as its candidate, and doWrite turns it into a VALUE content entry.
 * doWrite gets the text from getValue, which fetches it through the asc403 VALUE hook before
 * verifyValue checks it against RESTRICTION. On reading, the singleton INSTANCE is the parser
 * callback: it ignores the listed attributes and, when the element ends, stores the element's text
 * on the parent XML node as its VALUE attribute. Each writing step checks the shared
 * OperationStatus after every call and returns null once it is no longer ok, so a failed write
 * passes on no partial content.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer 
{
   
    /**
     * Singleton used as the reader callback; the constructor is protected, so further instances
     * can only come from subclasses or the same package.
     */
    public static final VALUE INSTANCE = new VALUE();
    
  
    public static final String TAG = "VALUE";
    
 
   
    
    
  
    public static final Restriction RESTRICTION = 
        new Restriction("", "", -1);
  
    
    /**
     * Maps attribute names to readers and is filled by the static block below; startAttribute
     * returns the entry for a name, or null for a name not in it.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
    
       
    /**
     * Constructor.
     */
    protected VALUE() {
      super();
    }
      
    /**
     * This method generates an instance of VALUE from the node, if possible. 
     * @param parent from this element
     * @param options the writer options.
     * @param status the operation status.
     * @return the generated content if valid else null.
     */
    public static Content write(final INode parent, 
                                final WriterOptions options,
                                final OperationStatus status) {
        // Stays null until a non-empty entry is produced, so a parent that yields nothing gives
        // null rather than an empty Content.
        Content content = null;
        
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        
        // A failure while selecting nodes aborts the whole write, even if some nodes were already
        // collected.
        if (status.isOk() == false) {
            return null;
        }
        
        for (final INode node : nodes) {
            // create a content for each valid VALUE in parent
            final Content entry = doWrite(node, options, status);
            
            if (status.isOk() == false) {
                return null;
            }
            
            if (entry != null && entry.isEmpty() == false) {
                if (content == null) {
                    content = new Content();
                }
                
                content.add(entry);
            }
        }
        
        
        // the maximum occurrence is 1, return null if more than 1 entries found
        if (content != null && content.length() > 1) {
            // More than one entry breaks the single-occurrence rule: the violation is recorded
            // against the parent and nothing is written.
            status.addStatus(
                ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, parent));
            return null;
        }
        

        
        return content;
    }
    

    public static List<INode> getNodesFromParent(final INode parent, 
                                                 final WriterOptions options, 
                                                 final OperationStatus status) {
        
        // Collects the nodes that pass shallWrite, in order; with the one-element array below, the
        // result holds the parent or is empty.
        final List<INode> children = new ArrayList<INode>();
    
        // only the parent node itself is considered
        final INode[] nodes = new INode[] { parent };
        
        for (final INode node : nodes) {
            // shallWrite returns true for every node, so the parent is added before the status is
            // checked.
            if (shallWrite(node, options, status) == true) {
                // this node belongs to the filtered content
                children.add(node);
            }
            
            // On a failed status the nodes collected so far are returned; write checks the status
            // and discards them.
            if (status.isOk() == false) {
                return children;
            }
        }
    
        return children;
    }
  
    public static boolean shallWrite(final INode node, 
                                     final WriterOptions options, 
                                     final OperationStatus status) {
        return true;
    }
    
    public static Content doWrite(final INode node,
                                  final WriterOptions options,
                                  final OperationStatus status) {
        // The entry carries the VALUE tag, and its text is filled in below from the node's value.
        final Content content = new Content(TAG, -1);
        
        CommentedValue value = getValue(node, options, status);
        
        if (status.isOk() == false) {
            return null;
        }

        // in spec conform mode the value is always written, empty if missing
        if (options.isSpecConform() == true) {        
            // Spec-conform output needs a VALUE element even without data: a missing
            // CommentedValue becomes one holding an empty string, and a missing inner value is set
            // to an empty string.
            if (value == null) {
                // create the non-value with an empty string
                value = new CommentedValue("");
            } else {
                if (value.getValue() == null) {
                    value.setValue("");
                }
            }
        }
        
        // Outside spec-conform mode, a null value leaves the content without text.
        if (value != null) {
            content.setValue(value.getValue());
        }
        
        // skip empty content
        if (content.isEmpty() == true) {
            // Content that isEmpty reports as empty yields null, which write skips.
            return null;
        }

        return content;
    }
    
    public static CommentedValue getValue(final INode node,
                                          final WriterOptions options,
                                          final OperationStatus status) {
        
        // delegate to old xsd hook
        final CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
        
        // Look for status
        if (status.isOk() == false) {
            // Errors from the delegated asc403 hook stop the call before verification.
            return null;
        }
        
        // verify the result
        verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);

        // verifyValue reports a restriction violation through the status, using the node's name as
        // the attribute name; a failed status drops the value here.
        if (status.isOk() == false) {
            return null;
        }
        
        return value;
    }
    
    public static void verifyValue(final INode node, 
                                   final String attribName, 
                                   final String value,
                                   final WriterOptions options, 
                                   final OperationStatus status) {
        // A null value, for example when the hook found nothing, passes without a check.
        if (value == null) {
            // nothing to verify
            return;
        }
      
        // Maybe we want to skip the verifyValue operation?
        if (options.isValidationEnabled() == false) {
            // With validation switched off, every non-null value is accepted unchanged.
            return;
        }
      
        // Verify value
        if (RESTRICTION.isValid(value) == false) {
            // The violation is only recorded; the caller decides what to do by checking the
            // status.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                node, attribName, value, RESTRICTION.toString()));
        }
    }
    
    static {                                    
        // Registers the attributes of VALUE that are read but discarded, each mapped to
        // IGNORE_ELEMENT; this block runs after s_attributes is initialized because static
        // initializers run in textual order.
        s_attributes.put("S",                           ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",                           ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE",             ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("space",                       ASParserFactory.IGNORE_ELEMENT);
    };
  
  
    @Override
    public IGenericReader startElement(final XMLNode xmlNode,
                                       final AbstractReaderOptions options, 
                                       final OperationStatus status) {
        // VALUE has no child elements to parse, so no nested reader is returned.
        return null;
    }  
  
    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options, 
                                              final OperationStatus status) {   
        // HashMap.get yields null for any attribute not registered in the static block.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(final IXMLParser parser,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options, 
                             final OperationStatus status) {
        // The text between the tags; it may be null for an empty element.
        String val = xmlNode.getContent();
             
        // The duplicate check runs before the null text is normalized, so a second VALUE under the
        // same parent is reported and the text stored first is kept.
        if (xmlNode.getParent().hasAttribute("VALUE")) {
            status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
            return null;
        }
        if (val == null) {
            // A null text is stored as an empty string, so the parent always receives a non-null
            // VALUE attribute.
            val = "";
        }
        xmlNode.getParent().setAttribute("VALUE", val);

        
        // The value reaches its consumer through the parent's attribute, not through the return
        // value.
        return null;
    }

}

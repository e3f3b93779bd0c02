/*
 * Writes and reads the IMPLEMENTATION-CONFIG-VARIANT enumeration of a module configuration. write
 * gathers the enumeration variable nodes below the parent through getNodesFromParent, and doWrite
 * turns each one into an element holding its value; more than one such element is rejected. Values
 * come from a hook in the asc30 customizing package, and verifyValue checks them against
 * RESTRICTION when validation is on. Reading goes the other way: endElement builds a
 * VariableDataNode from the element's name, its TYPE attribute and its VALUE attribute or text,
 * again through the asc30 hook. Each step stops and returns null once the shared OperationStatus
 * is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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

/**
 * Has no instance state; the singleton serves as the reader, while writing goes through the static
 * methods.
 */
@Customized
public class IMPLEMENTATION_CONFIG_VARIANT
    implements IGenericReader, IXSDAttributeContainer
{
    /** singleton */
    public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();
    
    /** node tag */
    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
    
    /** associated node class */
    public static final Class<? extends INode> CLASS = VariableDataNode.class;
    /** associated node type */
    public static final String TYPE = "ENUMERATION";
    
    /** restriction for value */
    public static final Restriction RESTRICTION = new Restriction(
        "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", 
        "",
        -1);

    
    /**
     * protected c'tor
     */
    protected IMPLEMENTATION_CONFIG_VARIANT() {
    }

    //
    // write support
    //
    
    /**
     * write node
     * 
     * @param parent
     * @param options
     * @param status
     * @return content
     */
    public static Content write(
        INode parent, 
            WriterOptions options,
            OperationStatus status) 
    {
        // Null until the first non-empty entry, so a parent with no matching child yields null
        // rather than an empty Content.
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(
            parent, 
            options, 
            status);
        
        if( ! status.isOk()) {
            return null;
        }
        
        for( INode node : nodes) {
            Content entry = doWrite(
                node, 
                options, 
                status);
            
            if( ! status.isOk()) {
                return null;
            }
            
            if(entry == null || entry.isEmpty()) {
                continue;
            }
            
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        
        
        // The element may occur once. If more than one entry is collected, for example from two
        // enumeration children that each yield a value, the violation is recorded against the
        // parent and nothing is written.
        if ( ( content != null) && (content.length() > 1)) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 
                    1, 
                    parent));
            return null;
        }
        else
        {
            return content;
        }
    }
    
    /**
     * get list of children
     * 
     * @param parent
     * @param options
     * @param status
     * @return children
     */
    public static List<INode> getNodesFromParent(
        INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        // The write-all-variants option is forwarded to Helper.getChildren, so it decides which
        // children are considered at all.
        for( INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status) ) {

            // stop processing immediately on error
            if( ! status.isOk() ) {
                break;
            }

            // step over nodes that must not be written
            // according to write options
            if( ! options.shouldBeWritten(child)) {
                continue;
            }

            // List nodes are not written themselves; their children are collected by recursing,
            // which flattens nested lists into one result list.
            if (   (child instanceof ListDataNode)
                || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child,options,status));
            }
            else {
                if( shallWrite( 
                    child, 
                    options, 
                    status)) {

                    children.add(child);
                }
            }

            // A failure inside the recursion or shallWrite ends the loop; the children found so
            // far are still returned, and write checks the status before using them.
            if( ! status.isOk() ) {
                break;
            }
        }
        
        return children;
    }

    /**
     * whether node will be written
     * 
     * @param node
     * @param options
     * @param status
     * @return true if node will be written out
     */
    public static boolean shallWrite(
        INode node, 
            WriterOptions options, 
            OperationStatus status) 
    {
        // Matches every VariableDataNode whose node type is ENUMERATION, whatever its name.
        return ((node instanceof VariableDataNode)
            && (TYPE.equals(node.getNodeType())));
    }
    
    /**
     * write node
     * 
     * @param node
     * @param options
     * @param status
     * @return node content
     */
    public static Content doWrite(
        INode node,
            WriterOptions options,
            OperationStatus status) 
    {
        // -1 is passed as desired index to the element.
        int desiredIndex = -1;
        Content content = new Content (
            TAG,
            desiredIndex);

        // getValue both reads and validates the value; when the status turns bad, null is returned
        // here before anything is set.
        CommentedValue value = getValue(
            node, 
            options, 
            status);

        if( ! status.isOk()) {
            return null;
        }
        
        // A null value sets nothing; the isEmpty check below then decides whether the bare element
        // is returned or dropped.
        if ( value != null){
            content.setValue(value.getValue());
        }

        return content.isEmpty() ? null : content;
    }

    /**
     * get value from node
     * 
     * @param node
     * @param options
     * @param status
     * @return value
     */
      public static CommentedValue getValue(
              INode node, 
              WriterOptions options, 
              OperationStatus status) 
      {
          // The value itself comes from the asc30 customizing hook, the same hook that endElement
          // uses when reading.
          CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(
             node,
             options,
             status);
          
          if( ! status.isOk()) {
              return null;
          }
          
          // verify
          verifyValue(
              node, 
              node.getName(), 
              (value != null) ? value.getValue() : null, 
              options, 
              status);
          // verifyValue reports a restriction violation only through status, so this check turns
          // such a violation into a null result.
          if( ! status.isOk()) {
              return null;
          }
          
          return value;
      }

    /**
     * verify generated value
     * 
     * @param node
     * @param attribName
     * @param value
     * @param options
     * @param status
     */
    public static void verifyValue(
        INode node, 
            String attribName, 
            String value, 
            WriterOptions options, 
            OperationStatus status) 
    {
        if (value == null) {
            // optional value not set at all here
            return;
        }
        // With validation disabled in the options, any value is accepted, including one outside
        // RESTRICTION.
        if (!options.isValidationEnabled()) {
            return;
        }

        // A value that is not among the listed literals adds a VIOLATED_RESTRICTION status naming
        // the node, the attribute name and the restriction text; the method itself returns
        // normally.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                node,
                    attribName, 
                    String.valueOf(value), 
                    RESTRICTION.toString()));
        }
    }
    
    //
    // read support
    //
    
    /** all XSD attribute readers */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
        2);
    
    // 'static' init
    static {
        
        // - CONTAINER attributes
        s_attributes.put(
            "S", ASParserFactory.IGNORE_ELEMENT);
        // Attributes S and T are both routed to the ignore reader; startAttribute returns null for
        // any other attribute name.
        s_attributes.put(
            "T", ASParserFactory.IGNORE_ELEMENT);

    }
    
    @Override
    public IGenericReader startElement(
        XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        // note: we do not support nested children
        return null;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(
        String attrName,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    /**
     * Builds the data node when the element closes: the name from the asc30 hook first, then
     * class, type and value.
     */
    @Override
    public Object endElement(
        IXMLParser parser,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        // name
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(
            xmlNode,
            options,
            status);
        if( ! status.isOk()) {
            return null;
        }

        // create node
        INode node = null;
        try {
            // A TYPE attribute overrides the default ENUMERATION type passed to the factory.
            String type = xmlNode.getAttribute("TYPE"); 
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(
                name,
                CLASS,
                type);
            
            if (node instanceof IValueNode)
            {
                String value = null;
                // The VALUE attribute takes precedence; without it, the element's text content is
                // used as the value.
                if( xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                else {
                    value = xmlNode.getContent();
                }
         
                // value
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(
                    xmlNode,
                    value,
                    options,
                    status);
                // The value is replaced by whatever the asc30 hook returns; a bad status from the
                // hook discards the node.
                if( ! status.isOk() ) {
                    return null;
                }
                // A null from the hook leaves the node without a value, but the node is still
                // returned.
                if( value != null) {
                    ((IValueNode)node).setValue(
                        value, 
                        1024, 
                        status);
                    if( ! status.isOk()) {
                        return null;
                    }
                }
            }
            
            
        }
        catch( InvalidOperationException ex ) {
            // Failures from the factory or setValue arrive as InvalidOperationException; their
            // status is copied into the shared status and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        
        return node;
    }
    
}

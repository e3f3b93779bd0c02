/*
 * Reads and writes the SUPPORTED-CONFIG-VARIANTS XML element of a module definition. On the write
 * side, write asks a delegate for the matching nodes and renders each through doWrite, which wraps
 * the nested SUPPORTED-CONFIG-VARIANT output in a SUPPORTED-CONFIG-VARIANTS element; more than one
 * result is rejected. On the read side, startElement hands the SUPPORTED-CONFIG-VARIANT child to
 * its reader, and the four-argument endElement builds the node. The three-argument endElement is
 * the post-parse hook and passes the created object to the same delegate. The only shared state is
 * the static child-reader map, which is filled once at class initialisation and only read
 * afterwards.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class SUPPORTED_CONFIG_VARIANTS
    implements IGenericReader, IParsedPostHook
{
    /**
     * Shared reader instance. The constructor is protected, so other code reaches this reader
     * through this field, in the same way this class registers its own child reader.
     */
    public static final SUPPORTED_CONFIG_VARIANTS INSTANCE =
                new SUPPORTED_CONFIG_VARIANTS();
    
    public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";
    /**
     * CLASS and TYPE are passed both to the node lookup when writing and to node creation when
     * reading, so both directions work on the same kind of node.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "ENUMERATION";

    /**
     * Maps a child element's local name to the reader for it; any name not in this map makes
     * startElement return null.
     */
    private static final Map<String, IGenericReader> s_children;
    static
    {
        s_children = new HashMap<String, IGenericReader> (2);
        s_children.put("SUPPORTED-CONFIG-VARIANT",
                       SUPPORTED_CONFIG_VARIANT.INSTANCE);
    }

    protected SUPPORTED_CONFIG_VARIANTS() {}

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        // The status is checked after each delegated call, and any failure makes the whole method
        // return null rather than partial content.
        List<INode> nodes = getNodesFromParent (parent, options, status);
        if(!status.isOk())
            return null;
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if(!status.isOk())
                return null;
            // Null or empty entries are skipped, so content stays null when no node produced
            // output, and callers get null rather than an empty element.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // At most one element is allowed. For example, if two nodes each yield a non-empty entry,
        // the content length is 2, so a max-occurrence violation naming TAG, the limit 1 and the
        // parent is recorded, and nothing is returned.
        if (content != null && content.length() > 1)
        {
            status.addStatus
                (ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
    		OperationStatus status)
    {
    	// Node selection is handed to a delegate together with CLASS and TYPE, which narrow the
    	// nodes it picks to this element's kind.
    	return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(
    											parent, CLASS, TYPE, options, status);
    }

    public static Content doWrite( INode node, WriterOptions options,
                                   OperationStatus status )
    {
        // A fixed index of -1 is used here instead of one taken from the node.
        int desiredIndex = -1;
        Content content = new Content( TAG, desiredIndex );
        
        Content nestedContent = null;
        
        nestedContent = SUPPORTED_CONFIG_VARIANT.write( node, options, status );
        if( !status.isOk() )
            return null;
        content.add( nestedContent );

        // Returns null when the nested writer added nothing, so write drops this node instead of
        // emitting an empty element.
        return content.isEmpty() ? null : content;
    }

    // --------------------------------------------------------------------
    // IGenericReader, IParsedPostHook implementation
    // --------------------------------------------------------------------

    @Override
    public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options,
                                        OperationStatus status)
    {
        // Returns null for any child name other than SUPPORTED-CONFIG-VARIANT.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement (IXMLParser parser, XMLNode xmlNode,
    	 					  AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // The node name comes from the delegate rather than from a NAME attribute, and a failure
        // it reports stops node creation.
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.
        				INSTANCE.getNodeName(xmlNode, options, status);
        if(!status.isOk())
        	return null;
        INode node;
        try
        {
            // A TYPE attribute on the element overrides the default ENUMERATION type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // A value is set only when the created node accepts values and the element has a VALUE
            // attribute. The number 1024 is passed through unchanged, and a failed setValue
            // discards the node.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk())
                    	return null;
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // A creation failure becomes a status entry plus a null result, so the parser sees no
            // node for this element.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        
        return ret;
    }

    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options,
                           OperationStatus status)
    {
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.
        INSTANCE.endElement(createdObject, options, status);
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so that callers cannot change the shared static map.
        return new HashMap<String, IGenericReader> (s_children);
    }
}

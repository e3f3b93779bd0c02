/*
 * Reads and writes the SUPPORTED-CONFIG-VARIANTS element of a module definition. When writing,
 * write gets the candidate nodes from the asc30 customizing hook. It wraps each one in a
 * SUPPORTED-CONFIG-VARIANTS element whose child content comes from SUPPORTED_CONFIG_VARIANT, and
 * it rejects the result if more than one element is produced. When reading, the parser asks
 * startElement for a child reader by local name. The first endElement then creates a data node of
 * CLASS with type ENUMERATION unless a TYPE attribute overrides it, and the second endElement
 * passes the created object back to the same hook. Each step checks the shared OperationStatus and
 * returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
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

/**
 * This class contains the generated reader/writer code.
 */
@Customized
public class SUPPORTED_CONFIG_VARIANTS
    implements IGenericReader, IParsedPostHook {
    
    public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();
    public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "ENUMERATION";
    /**
     * Maps child element local names to their readers. It is filled once in the static block and
     * only read afterwards; getChildReaders hands out copies of it.
     */
    private static final Map<String,IGenericReader> s_children;
    
    static {
        s_children = new HashMap<String,IGenericReader>(2);
        s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
    }
    
    protected SUPPORTED_CONFIG_VARIANTS() {
    }
    
    /**
     * Write the content for all matching children of the passed node. At most one element is allowed.
     */
    public static Content write(final INode containingNode, final WriterOptions options, final OperationStatus status) {
        Content returnValue = null;
        
        // Node selection is delegated to the customizing hook, which receives CLASS and TYPE along
        // with the options.
        List<INode> children = getNodesFromParent(containingNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode child : children) {
            final Content newContent = doWrite(child, options, status);
            if (!status.isOk())
                return null;
            // Null or empty results are dropped, so a node that produced nothing does not count
            // toward the occurrence limit checked below.
            if (newContent != null && !newContent.isEmpty()) {
                if (returnValue == null)
                    returnValue = new Content();
                returnValue.add(newContent);
            }
        }
        // For example, two nodes that each produce content give a length of 2. That records a
        // max-occurrence violation for TAG with limit 1, and null is returned instead of any
        // partial output.
        if (returnValue != null && returnValue.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                    1,
                    containingNode));
            return null;
        }
        return returnValue;
    }
    
    /**
     * Get the children of a node for which this writer is supposed to write content for.
     */
    public static List<INode> getNodesFromParent(INode containingNode, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(containingNode,
                CLASS, TYPE, options, status);
    }
    
    /**
     * Actually perform the writing.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // A fixed index of -1 is used here instead of an index derived from the node.
        final int index = -1;
        final Content returnValue = new Content(TAG, index);
        // write SUPPORTED-CONFIG-VARIANT
        returnValue.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
        if (!status.isOk())
            return null;
        // If SUPPORTED_CONFIG_VARIANT wrote nothing, the wrapper stays empty and null is returned,
        // which write then skips.
        return returnValue.isEmpty()?null:returnValue;
    }
    
    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status) {
        // Returns null for any local name other than SUPPORTED-CONFIG-VARIANT.
        return s_children.get(node.getLocalName());
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status) {
        Object returnValue = null;
        // The node name comes from the customizing hook rather than from a NAME attribute, and a
        // failed lookup aborts before any node is created.
        final String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(node,
                readerOptions, status);
        if (!status.isOk()) {
            return null;
        }
        try {
            INode dataNode = null;
            String vType = node.getAttribute("TYPE");
            // A TYPE attribute on the element overrides the default ENUMERATION type.
            final String type = vType != null ? vType : TYPE;
            // create node
            dataNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (dataNode instanceof IValueNode) {
                // the node is a VALUE node, so we check for an attribute called "VALUE" and set this on the node.
                String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                // The value is applied only when a VALUE attribute is present, and a failed set
                // makes the whole element yield null.
                if (value != null) {
                    // set value on node
                    ((IValueNode)dataNode).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // new node successfully created
            returnValue = dataNode;
        } catch (InvalidOperationException e) {
            // A factory failure is turned into a status entry instead of propagating the
            // exception.
            status.addStatus(e.getStatus());
            return null;
        }
        return returnValue;
    }
    
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions readerOptions, OperationStatus status) {
        // Post-parse step: the object created by the other endElement is handed to the customizing
        // hook.
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject,
                readerOptions, status);
    }
    
    public Map<String,IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot alter the shared static map.
        return new HashMap<String,IGenericReader>(s_children);
    }
}

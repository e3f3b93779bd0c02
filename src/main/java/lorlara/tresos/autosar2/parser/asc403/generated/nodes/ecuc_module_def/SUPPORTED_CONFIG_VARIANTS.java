/*
 * Reads and writes the SUPPORTED-CONFIG-VARIANTS element of a module definition. On write, nodes
 * come from the parent through the asc30 SUPPORTED_CONFIG_VARIANTS hook, and each one is wrapped
 * in a SUPPORTED-CONFIG-VARIANTS tag whose body the SUPPORTED_CONFIG_VARIANT writer builds. On
 * read, startElement routes SUPPORTED-CONFIG-VARIANT children to their reader, the parser-side
 * endElement creates the node, and the post-hook endElement hands the created object back to the
 * asc30 hook. Every step shares one OperationStatus and returns null as soon as it is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_def.supported_config_variants.SUPPORTED_CONFIG_VARIANT;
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
public class SUPPORTED_CONFIG_VARIANTS implements IGenericReader, IParsedPostHook {
    
    public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();
    
    public static final String TAG = "SUPPORTED-CONFIG-VARIANTS";
    
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    
    public static final String TYPE = "ENUMERATION";
    
    /**
     * Maps child element local names to their readers. It is filled once in the static block and
     * only read after that; getChildReaders hands out a copy.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
    
    static {
        s_children.put("SUPPORTED-CONFIG-VARIANT", SUPPORTED_CONFIG_VARIANT.INSTANCE);
    }
    
    /**
     * Callers use the shared INSTANCE; the protected constructor still allows subclasses.
     */
    protected SUPPORTED_CONFIG_VARIANTS() {}
    
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        
        Content retValue = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        
        for (INode node : nodes) {
            Content curVal = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if ((curVal != null) && !(curVal.isEmpty())) {
                if (retValue == null) {
                    retValue = new Content();
                }
                retValue.add(curVal);
            }
        }
        
        // The element may occur at most once. If two nodes each produce non-empty content, the
        // collected length is 2, a max-occurrence violation with limit 1 is recorded against the
        // parent, and nothing is written.
        if ((retValue != null) && (retValue.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return retValue;
    }
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodesFromParent(parent,
                CLASS, TYPE, options, status);
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index is fixed at -1 here rather than taken from the node through
        // Helper.getDesiredIndex.
        int desiredIndex = -1;
        
        Content retValue = new Content(TAG, desiredIndex);
        
        retValue.add(SUPPORTED_CONFIG_VARIANT.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An empty wrapper becomes null, so write leaves it out of the collected content.
        return retValue.isEmpty() ? null : retValue;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        Object ret = null;
        
        // The node name comes from the asc30 hook, not from a NAME attribute; a failure there
        // stops before any node is created.
        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.getNodeName(xmlNode,
                options, status);
        if (!status.isOk()) {
            return null;
        }
        
        INode node;
        try {
            // A TYPE attribute on the XML node overrides the default ENUMERATION type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if (node instanceof IValueNode) {
                String value = null;
                // The value is applied only when the created node is an IValueNode and a VALUE
                // attribute is present; a failed setValue aborts with null.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Creation errors are turned into status entries instead of propagating.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        
        return ret;
    }
    
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        // Post-processing of the created node is left entirely to the asc30 hook.
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANTS.INSTANCE.endElement(createdObject,
                options, status);
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned, so callers cannot change the shared lookup table.
        return new HashMap<>(s_children);
    }
}

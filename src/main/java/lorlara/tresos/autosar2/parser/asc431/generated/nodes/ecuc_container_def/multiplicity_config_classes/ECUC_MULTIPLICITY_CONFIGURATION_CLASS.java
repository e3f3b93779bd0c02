/*
 * Reads and writes one ECUC-MULTIPLICITY-CONFIGURATION-CLASS entry, made of CONFIG-CLASS and
 * CONFIG-VARIANT children. Choosing which nodes to write and turning parsed content into a result
 * are both delegated to the customized MULTIPLICITY_CONFIG_CLASS hook instance. The same hook also
 * receives the parentParsedPre and parentParsedPost callbacks, so reading and writing share the
 * hook's logic. The attributes S and T are registered with the ignore reader, and doWrite emits
 * each entry at the index reported by Helper.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    
    public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();
    
    public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS"; 
    
    /**
     * Registry of XML attribute readers that startAttribute uses.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
    /**
     * Assigned in the static block, which is why it is final but not initialised here.
     */
    private static final Map<String, IGenericReader> s_children;
    
    static { 
        
        // xsd:attribute registration
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // Both attributes map to IGNORE_ELEMENT, so their values are still matched by name but
        // handled by the ignoring reader.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        // child registration
        s_children = new HashMap<>(2);
        // CONFIG-CLASS is written before CONFIG-VARIANT in doWrite; registering them here only
        // affects reading, where lookup by name does not depend on order.
        s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
        s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
    }
    
    protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() { }
    
    /**
     * Unlike the wrappers, this does not limit the count: every non-empty entry is kept, so
     * several configuration classes can be written.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) { return null; }
        
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) { return null; }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        
        return content;
    }
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // Node selection comes entirely from the hook; the two null arguments are passed
        // unchanged.
        return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Takes the position from Helper, so each entry can be placed at the index recorded for
        // the node rather than in list order.
        int desiredIndex = Helper.getDesiredIndex(node);
        
        Content content = new Content(TAG, desiredIndex);
        // The status is checked after each child, so a failure in CONFIG-CLASS stops
        // CONFIG-VARIANT from being written.
        content.add(CONFIG_CLASS.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(CONFIG_VARIANT.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        // Returns null when neither child produced content.
        return content.isEmpty() ? null : content;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) {
        // Attribute names that are not registered give null.
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Passes null as the starting result, because this element builds no value of its own
        // before the hook runs.
        Object ret = null;
        
        return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    // Implementing interface IParentParsedHook
    
    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Forwards the callback unchanged and returns whatever the hook returns as the new result.
        return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Forwards to the hook after the parent has been parsed, mirroring parentParsedPre.
        return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy of the child registry, so changes made by callers do not affect parsing.
        return new HashMap<>(s_children);
    }

}

/*
 * Reads and writes ECUC-MULTIPLICITY-CONFIGURATION-CLASS elements, each holding a CONFIG-CLASS and
 * a CONFIG-VARIANT child. Choosing nodes to write and building the read result are both delegated
 * to the MULTIPLICITY_CONFIG_CLASS hook instance. getNodesFromParent asks the hook which nodes to
 * emit, doWrite builds one element per node positioned by Helper.getDesiredIndex, and write
 * gathers them with no occurrence limit. While reading, startElement and startAttribute resolve
 * child tags and the S and T attributes from static maps. endElement and both parent-parsed
 * callbacks forward to the same hook.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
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

/**
 * XML parser implementation for ECUC-MULTIPLICITY-CONFIGURATION-CLASS.
 */
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

    /** Instance for use with child.startElement(...). */
    public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS   INSTANCE           = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();
    
    /** XML tag name of the element. */
    public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

    /** List of allowed attributes with their reader classes. */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
    static {
        // S and T are mapped to the IGNORE_ELEMENT reader, so startAttribute returns a reader for
        // them rather than null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /** List of allowed child tags with their reader classes. */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    static {
        // Only these two child tags are known, and any other child tag makes startElement return
        // null.
        s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
        s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
    };

    /** Do not use this constructor. Use the INSTANCE field to parse an element. */
    protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {}

    // Writer 
            
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // This stays null until the first non-empty element, so write returns null when the hook
        // selects no node or every element is empty.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);

        if(!status.isOk()) {
            return null;
        } 

        // One element is built for each node the hook selected, in the list's order.
        for(INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if(!status.isOk()) {
                return null;
            }
            // Empty results are left out, so nodes with neither child produce no element.
            if((entry != null) && !entry.isEmpty()) {
                if(content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // There is no maximum-occurrence check here: all entries from the selected nodes are
        // returned together in one Content.
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // The hook receives null for its two middle arguments and decides which nodes under the
        // parent are written.
        return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The element's position comes from the node itself through Helper.getDesiredIndex, unlike
        // the fixed -1 used by the wrapper writers.
        int desiredIndex  = Helper.getDesiredIndex(node);
        Content content   = new Content(TAG, desiredIndex);

        // CONFIG-CLASS is added before CONFIG-VARIANT, which fixes the child order in the output.
        content.add(CONFIG_CLASS.write(node, options, status));

        if(!status.isOk()) {
            return null;
        }

        // This step runs only if writing CONFIG-CLASS left the status ok.
        content.add(CONFIG_VARIANT.write(node, options, status));

        if(!status.isOk()) {
            return null;
        }

        // A node that yields neither child returns null, and write then skips it.
        return content.isEmpty() ? null : content;
    }

    // Reader

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Tags are resolved by local name against the two registered child readers.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Attribute names other than S and T return null.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // ret stays null, so the hook gets null as the incoming result, and whatever it returns
        // becomes this element's parse result.
        Object ret = null;

       return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status); 
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The pre-callback is passed through to the hook with its arguments unchanged.
        return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The post-callback is likewise handled entirely by the hook.
        return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned, so changing it does not affect the reader's static child map.
        return new HashMap<>(s_children);
    }
}

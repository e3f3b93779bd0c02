/*
 * Reads and writes ECUC-TEXTUAL-PARAM-VALUE elements as VariableDataNode objects whose default
 * node type is STRING. The parser obtains attribute and child readers from startAttribute and
 * startElement, then calls endElement to build the node. endElement stores the VALUE attribute
 * directly and lets the asc402 ECUC_TEXTUAL_PARAM_VALUE hook post-process the node. For output,
 * write gathers nodes through getNodesFromParent, which recurses into list nodes and defers to the
 * hook through shallWrite, and doWrite turns each node into an element from six child writers. All
 * methods share one OperationStatus and bail out once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc431.generated.values.ecuc_textual_param_value.VALUE;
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
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_TEXTUAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * One shared instance; without instance fields there is nothing to keep apart between callers.
     */
    public static final ECUC_TEXTUAL_PARAM_VALUE INSTANCE = new ECUC_TEXTUAL_PARAM_VALUE();

    public static final String TAG = "ECUC-TEXTUAL-PARAM-VALUE";
    /**
     * Default node class and type: endElement uses them unless the element gives its own TYPE, and
     * shallWrite hands them to the hook as the expected match.
     */
    public static final Class<? extends INode> CLASS = VariableDataNode.class;
    public static final String TYPE = "STRING";

    /**
     * Only S and T are known, and both map to the ignore reader; other names give null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Readers for the six child elements, looked up by local name in startElement and copied by
     * getChildReaders.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("INDEX", INDEX.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
        s_children.put("VALUE", VALUE.INSTANCE);
    }

    /**
     * Protected, so other packages reach the reader through INSTANCE or a subclass.
     */
    protected ECUC_TEXTUAL_PARAM_VALUE() {
    }
    
    /**
     * Gathers every matching node below parent and adds each non-empty rendering to one Content,
     * created only when the first such rendering appears. Zero matches, or matches that all render
     * empty, therefore return null. For example, one matching node with content gives a wrapper
     * with exactly one element. A failed status at any point returns null and drops what was
     * built.
     */
    public static Content write(INode parent, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status) {
        Content ret = null;
        List<INode> list = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        for (INode node : list) {
            Content nodeContent = doWrite(node, options, status);
            if (!status.isOk()) return null;
            if (nodeContent == null || nodeContent.isEmpty()) continue;
            if (ret == null) {
                ret = new Content();
            }
            ret.add(nodeContent);
        }            
        return ret;
    }

    /**
     * Returns a list of all nodes representing the same AUTOSAR implementation attribute 
     * below the given parent node.<br>
     * The search also goes through possible list nodes.
     */
    public static java.util.List<INode> getNodesFromParent(INode parent, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status) {
        java.util.List<INode> ret = new java.util.ArrayList<INode>();
        // The writer options decide whether all variants are visited; a failure seen at the start
        // of a pass returns the nodes found so far.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return ret;
            // Because this filter comes first, a list node rejected here is not searched at all.
            if (!options.shouldBeWritten(child)) continue;
            // List containers are flattened: their matching descendants are appended in order
            // through recursion, and the list node itself is not added.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                ret.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return ret;
                continue;
            }
            if (shallWrite(child, options, status)) {
                ret.add(child);
            }
            if (!status.isOk()) return ret;
        }            
        return ret;
    }

    /**
     * Delegates the decision whether the node is written to the customizing hook,
     * passing the expected base class and node type.
     */
    public static boolean shallWrite(INode child, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status) {
        // The decision belongs to the hook, which also receives the options and status.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.shallWrite(child,
                CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status) {
        int idx = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, idx);
        // The order of these calls fixes the order of child elements in the output; the first
        // failure returns null for the whole element.
        ret.add(INDEX.write(node, options, status));
        if (!status.isOk()) return null;
        ret.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk()) return null;
        ret.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) return null;
        ret.add(IS_AUTO_VALUE.write(node, options, status));
        if (!status.isOk()) return null;
        ret.add(VARIATION_POINT.write(node, options, status));
        if (!status.isOk()) return null;
        ret.add(VALUE.write(node, options, status));
        if (!status.isOk()) return null;
        // An element with no child content becomes null and is skipped by write.
        if (ret.isEmpty()) {
            ret = null;
        }
        return ret;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String localName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(localName);
    }
    
    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        // The node name stays null when the element has no NAME attribute.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // An explicit TYPE attribute wins over the STRING default.
            String nodeType = xmlNode.getAttribute("TYPE");
            if (nodeType == null) nodeType = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);
            // Only value nodes take a value; others go straight to the endElement hook.
            if (node instanceof IValueNode) {
                String value = null;
                // No value hook is called here: the VALUE attribute is stored exactly as read, and
                // when it is missing the node keeps no value.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                                
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
        } catch (InvalidOperationException ex) {
            // The thrown status is added to the caller's status, and null is returned in place of
            // a node.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The hook gets the created node together with the XML element, and whatever it returns is
        // what the parser receives.
        ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.endElement(ret,
                xmlNode, options, status);
        return ret;
    }      

    public Map<String, IGenericReader> getChildReaders() {
        // Callers get a copy, so editing it cannot change the static table used by startElement.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

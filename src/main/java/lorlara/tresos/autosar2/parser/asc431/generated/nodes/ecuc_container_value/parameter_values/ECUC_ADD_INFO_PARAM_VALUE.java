/*
 * Reads and writes ECUC-ADD-INFO-PARAM-VALUE elements, mapping each one to a VariableDataNode
 * whose node type is ADDINFO. During reading, the parser asks startAttribute and startElement for
 * readers of the element's attributes and children. It then calls endElement, which builds the
 * node from the NAME, TYPE and VALUE attributes and runs the value through the asc402
 * ECUC_ADDINFO_PARAM_VALUE hook. During writing, write gathers matching nodes through
 * getNodesFromParent, which descends into list nodes and filters with shallWrite, and doWrite then
 * renders each node from six child writers. Errors travel in the shared OperationStatus, and each
 * step stops as soon as the status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc431.generated.values.ecuc_add_info_param_value.VALUE;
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
public class ECUC_ADD_INFO_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader; the class has no instance fields, so one object can serve every
     * caller.
     */
    public static final ECUC_ADD_INFO_PARAM_VALUE INSTANCE = new ECUC_ADD_INFO_PARAM_VALUE();

    public static final String TAG = "ECUC-ADD-INFO-PARAM-VALUE";
    /**
     * endElement creates nodes of this class and falls back to TYPE when the element carries no
     * TYPE attribute; shallWrite accepts a node only if it matches both.
     */
    public static final Class<? extends INode> CLASS = VariableDataNode.class;
    public static final String TYPE = "ADDINFO";

    /**
     * Attribute readers keyed by local name: S and T go to the ignore reader, and startAttribute
     * returns null for any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Child element readers keyed by local name, used by startElement and copied by
     * getChildReaders; a name not listed here yields null.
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
     * Protected, so code in other packages obtains the reader through INSTANCE or a subclass.
     */
    protected ECUC_ADD_INFO_PARAM_VALUE() {
    }
    
    /**
     * Builds one Content that holds the rendered element of each matching node below parent. ret
     * stays null until some node produces non-empty content, so a parent with no matches, or with
     * only empty ones, yields null rather than an empty wrapper. For example, two matching nodes
     * where one renders empty give a wrapper with one entry. A failed status discards everything
     * built so far and returns null.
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
        // Whether all variants are visited comes from the writer options; the status is checked at
        // the top of each pass, so a failure ends the scan and returns the nodes gathered so far.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return ret;
            // This filter runs before the list check, so a list node it rejects hides all of its
            // descendants as well.
            if (!options.shouldBeWritten(child)) continue;
            // List nodes are containers, not values: their children are searched recursively and
            // flattened into ret in order, and the list node itself is never added.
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
     * Allows only nodes with the expected base class and node type to be written.
     */
    public static boolean shallWrite(INode child, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status) {
        // A plain local check with no customizing hook; the options and status arguments are not
        // consulted.
        return (child instanceof VariableDataNode) && TYPE.equals(child.getNodeType());
    }

    public static Content doWrite(INode node, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status) {
        int idx = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, idx);
        // The child writers run in the order their elements appear in the output, and the first
        // failure abandons the whole element with null.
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
        // If no child writer contributed anything, null is returned so that write skips this node.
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
        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // Any TYPE attribute on the element replaces the default ADDINFO as the node type
            // passed to the factory.
            String nodeType = xmlNode.getAttribute("TYPE");
            if (nodeType == null) nodeType = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);
            // Only nodes that can hold a value receive one; any other node is returned as created.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // The hook receives the raw VALUE attribute (null when absent), and whatever it
                // returns replaces that value; a null result leaves the node without a value.
                value = ECUC_ADDINFO_PARAM_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) return null;
                                
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
        } catch (InvalidOperationException ex) {
            // The exception's status is merged into the caller's status, and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        // The created node is returned as is; no endElement hook post-processes it.
        ret = node;
        return ret;
    }      

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can change the map without altering the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

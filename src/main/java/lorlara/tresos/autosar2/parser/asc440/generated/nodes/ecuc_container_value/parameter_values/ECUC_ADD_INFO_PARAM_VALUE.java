/*
 * Converts the ECUC-NUMERICAL-PARAM-VALUE element to and from data-model nodes. When reading, one
 * shared instance routes child elements and the S and T attributes through static lookup tables,
 * and endElement builds a VariableDataNode that defaults to type STRING. It fills the node from
 * the VALUE attribute through a customizing hook, and a second hook may then replace the finished
 * node. When writing, the static write collects matching nodes below a parent with
 * getNodesFromParent, where an external hook decides which nodes match, and doWrite renders each
 * one. A failure reported through the shared OperationStatus stops every step, which then returns
 * null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc440.generated.values.ecuc_add_info_param_value.VALUE;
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

/**
 * The protected constructor leaves instance creation to INSTANCE, to subclasses and to the
 * package.
 */
@Customized
public class ECUC_ADD_INFO_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * The reader keeps no per-element state, so this one instance can serve every occurrence of
     * the element.
     */
    public static final ECUC_ADD_INFO_PARAM_VALUE INSTANCE = new ECUC_ADD_INFO_PARAM_VALUE();

    public static final String TAG = "ECUC-ADD-INFO-PARAM-VALUE";

    public static final Class< ? extends INode> CLASS = VariableDataNode.class;
    public static final String TYPE = "ADDINFO";

    private static final Map<String, IXSDAttributeReader> s_attributes;
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_children = new HashMap<String, IGenericReader>(8);
        exported:  {
                s_children.put("INDEX", INDEX.INSTANCE);
                s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
                s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
                s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
                s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
                s_children.put("VALUE", VALUE.INSTANCE);
            }
    }

    protected ECUC_ADD_INFO_PARAM_VALUE() {
        super();
    }

    @SuppressWarnings("unused")
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (! status.isOk()) return null;

        Content entry;
        for (INode node: nodes) {
            entry = doWrite(node, options, status);
            if (! status.isOk()) return null;
            if (entry != null && ! entry.isEmpty()) {
                if (content == null) content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
                                                 OperationStatus status) {

        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (! status.isOk()) return children;
            if (! options.shouldBeWritten(child)) continue;
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (! status.isOk()) return children;
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (! status.isOk()) return children;
            }
        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (node instanceof VariableDataNode && TYPE.equals(node.getNodeType()));
    }

    @SuppressWarnings("unused")
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        Content entry;
        entry = INDEX.write(node, options, status);
        if (! status.isOk()) return null;
        content.add(entry);
        entry = DEFINITION_REF.write(node, options, status);
        if (! status.isOk()) return null;
        content.add(entry);
        entry = ANNOTATIONS.write(node, options, status);
        if (! status.isOk()) return null;
        content.add(entry);
        entry = IS_AUTO_VALUE.write(node, options, status);
        if (! status.isOk()) return null;
        content.add(entry);
        entry = VARIATION_POINT.write(node, options, status);
        if (! status.isOk()) return null;
        content.add(entry);
        entry = VALUE.write(node, options, status);
        if (! status.isOk()) return null;
        content.add(entry);
        return content.isEmpty() ? null : content;
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                       OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                             OperationStatus status) {
        Object ret = null;

        String name = null;
        if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
        try {
            String _TYPE = xmlNode.getAttribute("TYPE");
            if (_TYPE == null) _TYPE = TYPE;
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, _TYPE);
            if (node instanceof IValueNode) {
                String s_value = null;
                if (xmlNode.hasAttribute("VALUE")) s_value = xmlNode.getAttribute("VALUE");
                s_value = ECUC_ADDINFO_PARAM_VALUE.INSTANCE.getValue(xmlNode, s_value, options, status);
                if (! status.isOk()) return null;
                if (s_value != null) {
                    ((IValueNode)node).setValue(s_value, 1024, status);
                    if (! status.isOk()) return null;
                }
            }
            ret = node;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}

package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc440.generated.values.ecuc_numerical_param_value.VALUE;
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
public class ECUC_NUMERICAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {
    public static final ECUC_NUMERICAL_PARAM_VALUE INSTANCE = new ECUC_NUMERICAL_PARAM_VALUE();

    public static final String TAG = "ECUC-NUMERICAL-PARAM-VALUE";

    /**
     * These defaults are passed to the hook in shallWrite to pick nodes for writing, and they are
     * used to create nodes when reading unless the XML gives its own TYPE.
     */
    public static final Class< ? extends INode> CLASS = VariableDataNode.class;
    public static final String TYPE = "STRING";

    /**
     * Both known attributes, S and T, are mapped to the ignoring reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Child readers are keyed by exact XML local name.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_children = new HashMap<String, IGenericReader>(8);
        // The label only groups the registrations and does nothing at runtime.
        exported:  {
                s_children.put("INDEX", INDEX.INSTANCE);
                s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
                s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
                s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
                s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
                s_children.put("VALUE", VALUE.INSTANCE);
            }
    }

    protected ECUC_NUMERICAL_PARAM_VALUE() {
        super();
    }

    /**
     * Returns one Content that collects an entry per matching node in discovery order. It returns
     * null when no node yields a non-empty entry or when the status fails partway.
     */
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
                // The container is created only for the first real entry, so an empty result stays
                // null.
                if (content == null) content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Walks the parent's children depth-first. Children rejected by shouldBeWritten are dropped
     * together with their subtrees. List nodes are searched recursively instead of being
     * collected. Other children are kept if shallWrite agrees. For example, children [L, C] with
     * list L holding [A, B], where the hook accepts A and C, give [A, C]. A failure returns the
     * partial list, so the status must be checked.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
                                                 OperationStatus status) {

        List<INode> children = new ArrayList<INode>();
        // Whether all variants are visited depends on the writer option handed to Helper.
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

    /**
     * The decision is delegated to the customizing hook along with this element's CLASS and TYPE,
     * so changing either constant changes which nodes are written.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Builds a TAG element at the index Helper derives for the node. The child writers run in the
     * fixed order INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE, VARIATION-POINT, VALUE, and
     * that order decides the order of the child elements. A failure returns null, and an element
     * with nothing in it also becomes null so that write skips it.
     */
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

    /**
     * An element name missing from the table yields null.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                       OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Names other than S and T yield null.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Runs when the element closes and turns it into a node.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                             OperationStatus status) {
        Object ret = null;

        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
        try {
            String _TYPE = xmlNode.getAttribute("TYPE");
            // A TYPE attribute overrides the STRING default.
            if (_TYPE == null) _TYPE = TYPE;
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, _TYPE);
            if (node instanceof IValueNode) {
                String s_value = null;
                if (xmlNode.hasAttribute("VALUE")) s_value = xmlNode.getAttribute("VALUE");
                // The hook gets the raw VALUE attribute, which may be null, and returns the value
                // to use, so it can supply or change it.
                s_value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.getValue(xmlNode, s_value, options, status);
                if (! status.isOk()) return null;
                // A null result leaves the node's value untouched.
                if (s_value != null) {
                    ((IValueNode)node).setValue(s_value, 1024, status);
                    if (! status.isOk()) return null;
                }
            }
            ret = node;
        } catch (InvalidOperationException ex) {
            // Exceptions from creation or assignment are recorded in the status, and no node is
            // returned.
            status.addStatus(ex.getStatus());
            return null;
        }

        /*
         * Customizing
         */
        ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);
        /*
         * END - Customizing
         */
        return ret;
    }

    /**
     * A new copy is returned, so edits by callers never reach the shared table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}

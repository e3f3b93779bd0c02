/*
 * Reads and writes the ECUC-TEXTUAL-PARAM-VALUE element. One shared instance serves as the reader:
 * static tables resolve child elements and the ignored S and T attributes, and endElement creates
 * a VariableDataNode typed STRING by default. It copies the VALUE attribute straight into the
 * node, then passes the node through a customizing hook that may replace it. For writing, the
 * static write gathers matching nodes with getNodesFromParent, where a hook chooses the nodes, and
 * doWrite turns each one into an element with six child entries in a set order. Each stage checks
 * the shared OperationStatus and returns null once it fails.
 */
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
import lorlara.tresos.autosar2.parser.asc440.generated.values.ecuc_textual_param_value.VALUE;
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
 * Construction is protected, so callers use INSTANCE unless they subclass this class or sit in the
 * same package.
 */
@Customized
public class ECUC_TEXTUAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * No per-element state is kept here, so one instance handles every such element.
     */
    public static final ECUC_TEXTUAL_PARAM_VALUE INSTANCE = new ECUC_TEXTUAL_PARAM_VALUE();

    public static final String TAG = "ECUC-TEXTUAL-PARAM-VALUE";

    /**
     * The hook in shallWrite uses CLASS and TYPE to recognize nodes on write, and node creation
     * uses them on read when the XML has no TYPE.
     */
    public static final Class< ? extends INode> CLASS = VariableDataNode.class;
    public static final String TYPE = "STRING";

    /**
     * Only S and T are registered here, and both go to the ignoring reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * This maps the local names of child elements to their readers. Keys must match the names
     * exactly.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_children = new HashMap<String, IGenericReader>(8);
        // The labeled block has no runtime effect beyond grouping the registrations.
        exported:  {
                s_children.put("INDEX", INDEX.INSTANCE);
                s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
                s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
                s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
                s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
                s_children.put("VALUE", VALUE.INSTANCE);
            }
    }

    protected ECUC_TEXTUAL_PARAM_VALUE() {
        super();
    }

    /**
     * Gathers one rendered entry per matching node, keeping the order in which the nodes were
     * found. The result is null if nothing rendered or if the status failed.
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
                // The container is made lazily, so callers see null instead of an empty container.
                if (content == null) content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Recursive depth-first collection. A child that shouldBeWritten rejects is skipped with
     * everything below it. A list node contributes its matching descendants but never itself. Any
     * other child is kept when shallWrite accepts it. For example, children [L, C] with list L
     * holding [A, B], where only A and C pass the hook, yield [A, C]. On failure the partial list
     * is returned, so callers check the status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
                                                 OperationStatus status) {

        List<INode> children = new ArrayList<INode>();
        // The write-all-variants option decides which children Helper yields.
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
     * The hook makes the decision and receives this element's CLASS and TYPE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Renders a single node as a TAG element at the index Helper computes. The six writers run in
     * a fixed order that sets the order of the child elements in the output. Any failure aborts
     * with null, and an empty result is also turned into null.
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
     * An unknown child name returns null.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                       OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Any attribute other than S or T returns null.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Creates the node when the element ends.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                             OperationStatus status) {
        Object ret = null;

        String name = null;
        // The name remains null if the element has no NAME attribute.
        if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
        try {
            String _TYPE = xmlNode.getAttribute("TYPE");
            // The node uses the XML's TYPE if one is given, and STRING otherwise.
            if (_TYPE == null) _TYPE = TYPE;
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, _TYPE);
            if (node instanceof IValueNode) {
                String s_value = null;
                if (xmlNode.hasAttribute("VALUE")) s_value = xmlNode.getAttribute("VALUE");
                // The value comes from the VALUE attribute only, with no value hook in between.
                // Without that attribute the node keeps its initial value.
                if (s_value != null) {
                    ((IValueNode)node).setValue(s_value, 1024, status);
                    if (! status.isOk()) return null;
                }
            }
            ret = node;
        } catch (InvalidOperationException ex) {
            // A failed creation or assignment adds its status and yields no node.
            status.addStatus(ex.getStatus());
            return null;
        }

        /*
         * Customizing
         */
        ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);
        /*
         * END - Customizing
         */
        return ret;
    }

    /**
     * Returns a copy, which keeps the shared static table unchanged.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}

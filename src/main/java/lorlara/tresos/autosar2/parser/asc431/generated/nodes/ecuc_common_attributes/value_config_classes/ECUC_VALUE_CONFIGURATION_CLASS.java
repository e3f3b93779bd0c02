/*
 * Converts ECUC-VALUE-CONFIGURATION-CLASS XML elements to and from the data model. For writing,
 * the VALUE_CONFIG_CLASS hook picks the nodes under a parent, and doWrite builds one element per
 * node from CONFIG-CLASS and then CONFIG-VARIANT content. For reading, INSTANCE resolves child
 * elements and attributes through two static name tables. endElement, parentParsedPre and
 * parentParsedPost all pass their work to VALUE_CONFIG_CLASS. Each call checks the shared
 * OperationStatus after every sub-step and gives back null once it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.value_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.VALUE_CONFIG_CLASS;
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

@Customized
public class ECUC_VALUE_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
    /**
     * Singleton that the parser uses as the reader for this element. The protected constructor
     * sets no fields, so the static maps below decide its behaviour.
     */
    public static final ECUC_VALUE_CONFIGURATION_CLASS INSTANCE = new ECUC_VALUE_CONFIGURATION_CLASS();

    public static final String TAG = "ECUC-VALUE-CONFIGURATION-CLASS";

    /**
     * The attributes S and T resolve to ASParserFactory.IGNORE_ELEMENT. Any other attribute name
     * gets null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader>   s_attributes;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Child readers keyed by local element name. startElement returns null for any name not in
     * this map.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
        s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
    }

    protected ECUC_VALUE_CONFIGURATION_CLASS() {
    }

    /**
     * Collects one element per selected node and leaves out nodes whose doWrite result is null or
     * empty. If no node contributes, the result stays null instead of becoming an empty Content.
     * An error status ends the loop at once and throws away the partial result.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content result = null;

        List<INode> list = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        Content child = null;
        for (INode n : list) {
            child = ECUC_VALUE_CONFIGURATION_CLASS.doWrite(n, options, status);
            if (!status.isOk())
                return null;

            if (child != null && !child.isEmpty()) {
                if (result == null)
                    result = new Content();
                result.add(child);
            }
        }

        return result;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // Node selection is left to VALUE_CONFIG_CLASS, which is called with null for its second
        // and third arguments.
        return VALUE_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        final int idx = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, idx);

        // The order of these two writes sets the order of CONFIG-CLASS and CONFIG-VARIANT inside
        // the element.
        Content child = CONFIG_CLASS.write(node, options, status);
        if (!status.isOk())
            return null;
        content.add(child);
        child = CONFIG_VARIANT.write(node, options, status);
        if (!status.isOk())
            return null;
        content.add(child);

        // Returns null when neither child wrote anything, so the write loop leaves this node out.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object parent = null;

        return VALUE_CONFIG_CLASS.INSTANCE.endElement(parent, node, options, status);
    }

    @Override
    public Object parentParsedPre(Object readValue, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPre(readValue, node, options, status);
    }

    @Override
    public Object parentParsedPost(Object readValue, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPost(readValue, node, options, status);
    }

    /**
     * Returns a copy of the child table, so changes made by a caller do not reach startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}

package lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.multi_language_overview_paragraph.L_2;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated Class.
 *
 * <p/>
 * Corresponds to:
 * <pre>
 * elementReader DESC
 * {@code [
 * L-2
 * >DESC
 * ]}
 * </pre>
 */
@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer {

    /** Singleton like instance. */
    public static final  DESC INSTANCE = new DESC();

    /** Name of the connected Element. */
    public static final  String TAG      = "DESC";

    /**
     * The S and T attributes are read but ignored.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        // Only L-2 is registered, so it is the only child element this reader resolves.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("L-2", L_2.INSTANCE);
    }

    /** Default Constructor. */
    protected DESC() {
    }

    /**
    * Writes DESC.
    *
    * @param parent
    *         The parent node within the DataModel2.
    * @param options
    *         The {@link WriterOptions} given without any changes.
    * @param status
    *         A status Object where the Status can be written to.
    * @return The content of this node.
    */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content result = null;
        for (INode node : getNodesFromParent(parent, options, status)) {
            if (!status.isOk()) {
                return null;
            }
    
            Content content = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
        
            if (content != null && !content.isEmpty()) {
                if (result == null) {
                    result = new Content();
                }
                result.add(content);
            }
        }
        // At most one DESC may appear. More than one piece of content records a max-occurrence
        // violation and returns null instead of writing any of them.
        if (result != null && result.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return result;
    }

    /**
    * @param parent
    *         The parent node within the DataModel2.
    * @param options
    *         The {@link WriterOptions} given without any changes.
    * @param status
    *         A status Object where the Status can be written to.
    * @return All {@link INode}s that shall be written.
    */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodes = new ArrayList<INode>();
        // The loop runs exactly once over the parent itself, because DESC content is taken from
        // the parent node and not from its children.
        for (INode node : new INode[] {parent}) {
            if (shallWrite(node, options, status)) {
                nodes.add(node);
            }
            // The status is checked after shallWrite so that a failure stops the loop even if the
            // node was already added.
            if (!status.isOk()) {
                return nodes;
            }
        }
        return nodes;
    }

    /**
    * Checks whether the {@link INode} shall be written or not.
    *
    * @param node
    *     The {@link INode} that contains the data of this Reference.
    * @param options
    *     The {@link WriterOptions} given without any changes.
    * @param status
    *     A status Object where the Status can be written to.
    * @return Whether the {@link INode} shall be written or not.
    */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
    * Writes DESC.
    *
    * @param node
    *         The {@link INode} within the DataModel2 that has to be written.
    * @param options
    *         The {@link WriterOptions} given without any changes.
    * @param status
    *         A status Object where the Status can be written to.
    * @return The content of this node.
    */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // An index of -1 is used for every DESC, so its position does not come from the data node.
        int idx = -1;
        Content res = new Content(TAG, idx);
        // All DESC content comes from the L-2 writer; if that writer yields nothing, the DESC
        // element is omitted.
        res.add(L_2.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        return res.isEmpty() ? null : res;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // Parsing produces no value of its own here; the null result is handed to the asc21 DESC
        // hook, and whatever that hook returns becomes the result.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, node, options, status);
    }

    /**
     * @return A copy of the internal Map of child readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so the shared static map stays unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

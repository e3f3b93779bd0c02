package lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.multilanguage_long_name.L_4;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * elementReader LONG_NAME
 * {@code [
 * L-4
 * >LONG-NAME
 * ]}
 * </pre>
 */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {

    /** Singleton like instance. */
    public static final  LONG_NAME INSTANCE = new LONG_NAME();

    /** Name of the connected Element. */
    public static final  String TAG      = "LONG-NAME";

    /**
     * The S and T attributes are accepted but ignored.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(2);
        // L-4 is the only child element resolved while reading LONG-NAME.
        s_children.put("L-4", L_4.INSTANCE);
    }

    /** Default Constructor. */
    protected LONG_NAME() {
    }

    /**
    * Writes LONG_NAME.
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
        // LONG-NAME may occur once. If more than one piece of content is gathered, a
        // max-occurrence violation is reported and nothing is written.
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
        // Iterates only over the parent, because the LONG-NAME text is read from the parent node
        // itself.
        for (INode node : new INode[] {parent}) {
            if (shallWrite(node, options, status)) {
                nodes.add(node);
            }
            // The status is checked after adding so that a failure in shallWrite still ends the
            // method at once.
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
    * Writes LONG_NAME.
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
        // A fixed -1 index is used, so no desired index from the node applies to LONG-NAME.
        int idx = -1;
        Content res = new Content(TAG, idx);
        // If L-4 writes nothing, res stays empty and the method returns null, so no empty
        // LONG-NAME is written.
        res.add(L_4.write(node, options, status));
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
        // Reading LONG-NAME yields no object; any data is handled by the child readers.
        return null;
    }

    /**
     * @return A copy of the internal Map of child readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the static reader table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

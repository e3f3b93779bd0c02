/*
 * Converts a DESC element between XML and the data model for one parent node. On writing, write
 * gathers nodes through getNodesFromParent, renders each with doWrite, which wraps whatever
 * L_2.write produces in a DESC tag, and accepts at most one result. On reading, the parser asks
 * startElement for the reader of each child element and startAttribute for the reader of each
 * attribute, both answered from the two static tables. endElement then passes the finished element
 * to the customizing DESC hook. Every step checks the shared OperationStatus and stops with null
 * once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.ml_data_model_2.L_2;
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
 * this may contain DESC
 */
@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer {

    public static final DESC INSTANCE = new DESC();

    public static final String TAG = "DESC";

    /**
     * Maps attribute names to readers: both "S" and "T" map to IGNORE_ELEMENT, and any other name
     * has no entry, so startAttribute yields null for it.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /**
     * Maps child element local names to readers; only "L-2" is registered, and it is read through
     * L_2.INSTANCE.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("L-2", L_2.INSTANCE);
    }

    protected DESC() {
        // prevent external instantiation
    }

    //
    // Writer part
    //

    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

        Content content = null;

        final List<INode /*DESC*/> children = getNodesFromParent(parent, options, status);

        // A failure while gathering nodes yields null rather than partial content.
        if (!status.isOk()) {
            return null;
        }

        for (final INode child : children) {
            final Content con = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty renders are skipped, and the outer Content is created only on first
            // use, so a parent with nothing to write returns null instead of an empty Content.
            if (con != null && !con.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(con);
            }
        }

        // More than one entry breaks the max-occurrence-of-one rule for TAG, so a violation naming
        // the parent is added to status and nothing is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode /*DESC*/> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {

        final List<INode /*DESC*/> children = new ArrayList<INode /*DESC*/>();

        // The only candidate is the parent itself, and shallWrite accepts every node, so the
        // returned list always holds exactly the parent.
        for (final INode child : new INode[] { parent } ) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }

        return children;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        return true;
    }

    /**
     * Perform write operation for this element.<br>
     * This method does not do error checking (its already done by the calling method)
     *
     * @param node node to write
     * @param options Options, which are used for writing
     * @param status status container
     * @return the written content, or null if it is empty or an error occurred
     */

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        Content content = null;

        final int desiredIndex = -1;

        // The desiredIndex of -1 is passed to Content unchanged. The element body is whatever
        // L_2.write yields for the same node, and an empty body makes doWrite return null.
        content = new Content(TAG, desiredIndex);

        content.add(L_2.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        return content.isEmpty() ? null : content;

    }

    //
    // Reader part
    //

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        // Returns null for any local name other than "L-2", so such children get no reader.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        Object ret = null;

        // Starts from null and returns whatever the customizing DESC hook builds for this XML
        // node.
        ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, xmlNode, options, status);

        return ret;
    }

    public Map<String, IGenericReader> getChildReaders() {

        // Returns a fresh copy, so callers cannot alter the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

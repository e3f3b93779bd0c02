/*
 * Converts a LONG-NAME element between XML and the data model for one parent node. On writing,
 * write collects candidate nodes through getNodesFromParent, renders each with doWrite, which
 * wraps the output of L_4.write in a LONG-NAME tag, and rejects more than one result. On reading,
 * startElement and startAttribute resolve child elements and attributes through two static tables,
 * and endElement produces no object for the element itself. The shared OperationStatus is checked
 * after each step, and any failure makes the writer return null.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.ml_data_model_4.L_4;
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
 * this may contain LONG-NAME
 */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {

    public static final LONG_NAME INSTANCE = new LONG_NAME();

    public static final String TAG = "LONG-NAME";

    /**
     * Maps attribute names to readers: "S" and "T" are both read with IGNORE_ELEMENT, and any
     * other attribute name resolves to null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /**
     * Maps child element local names to readers; "L-4" is the only entry and is handled by
     * L_4.INSTANCE.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("L-4", L_4.INSTANCE);
    }

    protected LONG_NAME() {
        // prevent external instantiation
    }

    //
    // Writer part
    //

    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

        Content content = null;

        final List<INode /*LONG-NAME*/> children = getNodesFromParent(parent, options, status);

        // Stops with null if collecting the nodes left status not ok.
        if (!status.isOk()) {
            return null;
        }

        for (final INode child : children) {
            final Content con = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty renders contribute nothing, and the outer Content is created only when
            // the first real render arrives, so writing nothing returns null.
            if (con != null && !con.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(con);
            }
        }

        // Two or more entries break the limit of one LONG-NAME per parent; a violation for TAG and
        // the parent is recorded and null is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode /*LONG-NAME*/> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {

        final List<INode /*LONG-NAME*/> children = new ArrayList<INode /*LONG-NAME*/>();

        // Iterates over the parent alone, and shallWrite returns true, so the list always contains
        // just the parent.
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

        // desiredIndex stays -1. The tag body comes from L_4.write on the same node, and an empty
        // body turns into a null result.
        content = new Content(TAG, desiredIndex);

        content.add(L_4.write(node, options, status));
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

        // Any local name other than "L-4" yields null, so no reader is supplied for it.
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

        // Returns null for every LONG-NAME element, so reading one produces no object of its own.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {

        // Hands out a copy, so callers cannot change the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

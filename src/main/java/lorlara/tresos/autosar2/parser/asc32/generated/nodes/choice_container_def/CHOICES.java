/*
 * Handles the CHOICES element of a choice container definition. On read, it routes
 * PARAM-CONF-CONTAINER-DEF to that element's reader and creates no node of its own. On write, the
 * parent node itself is the only candidate. Whatever PARAM_CONF_CONTAINER_DEF writes for it is
 * wrapped in a CHOICES element, and the result is rejected if it holds more than one entry.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.choice_container_def.choices.PARAM_CONF_CONTAINER_DEF;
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

public class CHOICES implements IGenericReader {

    /** A (multithreading) safe singleton instance. */
    public final static CHOICES INSTANCE = new CHOICES();

    /** The XML-tag name of this element. */
    public final static String TAG = "CHOICES";

    /**
     * The only child reader is for PARAM-CONF-CONTAINER-DEF, and startElement returns null for any
     * other tag.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            2);

    // Children: PARAM_CONF_CONTAINER_DEF
    static {
        s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }

    /**
     * This constructor is protected, thus this class cannot be instantiated outside this package.
     * Use CHOICES.INSTANCE.
     */
    protected CHOICES() {
    }

    /**
     * Jobs run one after another here. The first failing status returns null, and only non-null,
     * non-empty contents are collected into a plain Content.
     */
    public static Content write(INode parent,
            WriterOptions options,
            OperationStatus status) {
        Content result = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node2write : nodes) {
            Content c2add = doWrite(node2write, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (c2add != null) {
                if (!(c2add.isEmpty())) {
                    if (result == null) {
                        result = new Content();
                    }
                    result.add(c2add);
                }
            }
        }
        if (result != null) {
            // If the collected Content has more than one entry, a max-occurrence violation naming
            // CHOICES and the parent is recorded, and nothing is returned.
            if (result.length() > 1) {// only 1 child is allowed
                status.addStatus(ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(CHOICES.TAG, 1, parent));
                return null;
            }
        }
        return result;
    }

    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options,
            OperationStatus status) {
        List<INode> nodes2test = new ArrayList<INode>();

        // CHOICES has no data node of its own, so its content is read from the same parent node.
        // This list therefore yields either [parent] or an empty list.
        INode[] childNodes = new INode[] {
            parent
        };

        for (INode child : childNodes) {
            if (shallWrite(child, options, status)) {
                nodes2test.add(child);
            }
            if (!status.isOk()) {
                return nodes2test;
            }
        }
        return nodes2test;
    }

    public static boolean shallWrite(INode node,
            WriterOptions options,
            OperationStatus status) {
        // Every node qualifies, so getNodesFromParent always returns [parent] while status is OK.
        return true;
    }

    public static Content doWrite(INode node,
            WriterOptions options,
            OperationStatus status) {
        // A fixed -1 is used here rather than a value from Helper.getDesiredIndex as in
        // AR_PACKAGE.
        int desiredIndex = -1;

        // write subnodes
        Content result = new Content(TAG, desiredIndex);
        result.add(PARAM_CONF_CONTAINER_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // only return the content if there are childs in it
        return result.isEmpty() ? null : result; // return the content only if it was not empty
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // No node is created for CHOICES itself.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so the shared static map stays unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

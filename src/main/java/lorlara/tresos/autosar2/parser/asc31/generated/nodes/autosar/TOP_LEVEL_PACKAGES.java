package lorlara.tresos.autosar2.parser.asc31.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.autosar.top_level_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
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
 * ARXMLParser
 *
 * wraps helper class methods for TOP_LEVEL_PACKAGES
 */
public class TOP_LEVEL_PACKAGES implements IGenericReader {

    public static final TOP_LEVEL_PACKAGES INSTANCE = new TOP_LEVEL_PACKAGES();

    public static final String TAG = "TOP-LEVEL-PACKAGES";
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    public static final String TYPE = "TOP-LEVEL-PACKAGES";

    private static final Map<String, IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
    static {
        // AR-PACKAGE is the only child read under this element.
        s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
    }

    /** protected singleton constructor */
    protected TOP_LEVEL_PACKAGES() {}

    /**
     * write elements belonging to given parent into an Content object
     *
     * @param parent # 
     * @param options # 
     * @param status # 
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        // initialize result
        Content content = null;

        // check current type and compute all nodes to be written
        List<INode> nodes = TOP_LEVEL_PACKAGES.getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        // Unlike the package writer, this loop runs in sequence on the caller's status.
        for (INode node:nodes) {

            Content entry = TOP_LEVEL_PACKAGES.doWrite(node, options, status);
            if (!status.isOk()) return null;

            if (entry!=null && !entry.isEmpty()) {
                if (content==null) content = new Content();
                content.add(entry);
            }
        }

        // check maximum number of occurrences
        if (content!=null && content.length()>1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * this method filters all elements that should be written from some given parent
     *
     * @param parent # 
     * @param options # 
     * @param status # 
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<INode>();

        // iterate over the schema node children
        for (INode child:Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

            if (!status.isOk()) return children;

            // add child if it matches the filter
            if (shallWrite(child, options, status))
                children.add(child);
            if (!status.isOk()) return children;
        }

        return children;
    }

    /**
     * check if given node shall be written, i.e. matches element type title
     *
     * @param node # 
     * @param options # 
     * @param status # 
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Matches only list nodes of type TOP-LEVEL-PACKAGES, so non-list children are never
        // written here.
        return (node instanceof ListDataNode && TYPE.equals(node.getNodeType()));
    }
    /**
     * write given node into an Content object if it corresponds to self
     *
     * @param node # 
     * @param options # 
     * @param status # 
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // initialize result
        int desiredIndex = -1;
        // An index of -1 is passed in place of the one the package writer takes from
        // Helper.getDesiredIndex.
        Content content = new Content(TAG, desiredIndex);

        // add child element if exists
        content.add(AR_PACKAGE.write(node, options, status));
        if (!status.isOk()) return null;

        // return the content, or null if nothing was written
        return (content.isEmpty()) ? null : content;
    }

    /**
     * start child localName
     *
     * @param xmlNode # 
     * @param options # 
     * @param status # 
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * end parsing this element
     *
     * @param parser # 
     * @param xmlNode # 
     * @param options # 
     * @param status # 
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // initialize result
        Object ret = null;

        // create node
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        try {

            // try to create new node and give it a meaningful name
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to TOP-LEVEL-PACKAGES.
            type = (type==null) ? TYPE : type;
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // handle node values
            if (node instanceof IValueNode) {

                // try to get value string
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");

                // set the value string
                if (value!=null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }

            ret = node;

        } catch (InvalidOperationException ex) {

            // add error
            status.addStatus(ex.getStatus());

            return null;
        }

        return ret;

    }

    /**
     * getChildReaders
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared reader table.
        return new HashMap<String, IGenericReader>(s_children);
    }

}

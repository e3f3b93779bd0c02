/*
 * Writes at most one IMPLEMENTATION-CONFIG-CLASSES container per parent node and routes its
 * IMPLEMENTATION-CONFIG-CLASS children when reading. write takes the parent from
 * getNodesFromParent and lets doWrite wrap whatever IMPLEMENTATION_CONFIG_CLASS.write produces
 * from that same node. An empty container is dropped, a second one is reported as an occurrence
 * error, and any failed status makes the result null. The class does not implement
 * IXSDAttributeContainer, so it has no attribute table, only the static child map.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.implementation_config_classes.IMPLEMENTATION_CONFIG_CLASS;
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

public class IMPLEMENTATION_CONFIG_CLASSES
    implements IGenericReader  {

    /**
     * Do only once instansiation.
     */
    public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();

    public static final String TAG =  "IMPLEMENTATION-CONFIG-CLASSES" ;


    /**
     * Holds a single entry, keyed by the child class's own TAG constant, so startElement returns
     * null for every other child name.
     */
    private static final Map <String, IGenericReader> s_children;

    static {

        s_children = new HashMap<String, IGenericReader> (2);
        s_children.put(IMPLEMENTATION_CONFIG_CLASS.TAG, IMPLEMENTATION_CONFIG_CLASS.INSTANCE);

    }

	protected IMPLEMENTATION_CONFIG_CLASSES() {}

    /**
     * Returns a Content with the one container element, or null on failed status, on empty output,
     * or when more than one container was collected.
     */
    public static Content write(INode   parent, WriterOptions options, OperationStatus status)
    {
		Content 	content = null;
        Content     childContent = null;

        List<INode>  nodes = getNodesFromParent( parent, options, status);

        if (!status.isOk()) {
            return null;
        }

        for (INode n : nodes) {

            childContent = doWrite(n, options, status);

            if (!status.isOk()) {
                return null;
            }
			/* null return means the preconditions were not fullfilled */
			if (childContent == null) {
				continue;
			}
			
            if ((childContent != null) && (!childContent.isEmpty())){
                if (content == null) {
                    content = new Content();
                }
                content.add(childContent);
            }
        }

        /* validate */
        if ((content != null) && (content.length() > 1)) {

            // The limit is one container per parent. Reporting it against parent and returning
            // null keeps the duplicate output out of the document.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * The result is [parent] when shallWrite accepts it and an empty list otherwise; with an empty
     * list, write returns null without calling doWrite.
     */
    public static List<INode> getNodesFromParent(INode   parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        INode[] extractedFrom = {parent};

        for (INode iNode : extractedFrom) {

            if (shallWrite(iNode, options, status)) {
                children.add(iNode);
            }

            if (!status.isOk()) {
                break;
            }
        }

        return children;

    }

    /**
     * Returns true for every node, so the parent is never filtered out.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
     * The child writer gets the same node n, not a child of it, and picks its own nodes through
     * its getNodesFromParent. If it selects nothing, the tag stays empty and null is returned.
     */
    public static Content doWrite(INode   n, WriterOptions options, OperationStatus status)
    {

        	// The index is fixed at -1 here, while the child class computes its index from the
        	// node.
        	int desiredIndex = -1;

        Content content = new Content(TAG, desiredIndex);

        content.add(IMPLEMENTATION_CONFIG_CLASS.write(n,    options, status));

        if (!status.isOk()) {
            return null;
        }

        if (content.isEmpty()) {
            return null;
        }

        return content;
    }




    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }



    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // This container yields no result object of its own.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // return cloned collection to avoid modifications on the original one
        return new HashMap<String, IGenericReader>(s_children);
    }
}

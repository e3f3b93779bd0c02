/*
 * Turns a data-model node into one CONFIGURATION-CLASS-AFFECTION XML element, and serves as the
 * reader that routes that element's children and attributes. To write, write asks
 * getNodesFromParent for candidates, which is just the parent itself. doWrite then builds a tagged
 * Content from the AFFECTED-REFS and AFFECTION-KIND writers, and write keeps the non-empty results
 * but rejects more than one. To read, startElement and startAttribute look readers up in static
 * tables that the static block fills once. The shared OperationStatus is checked after every step,
 * and any failure makes the writers return null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.configuration_class_affection.AFFECTED_REFS;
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

public class CONFIGURATION_CLASS_AFFECTION
    implements IGenericReader , IXSDAttributeContainer  {

    /**
     * Do only once instansiation.
     */
    public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

    /**
     * Element name given to each written Content and reported in the max-occurrence error.
     */
    public static final String TAG =  "CONFIGURATION-CLASS-AFFECTION" ;


    /**
     * Attribute readers keyed by attribute name; S and T both map to
     * ASParserFactory.IGNORE_ELEMENT, and startAttribute gives null for any other name.
     */
    private static final Map <String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    /**
     * Child element readers keyed by local name; getChildReaders hands out a copy of this map.
     */
    private static final Map <String, IGenericReader> s_children;

    static {

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_children = new HashMap<String, IGenericReader> (2);
        s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
        s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);

    }

	protected CONFIGURATION_CLASS_AFFECTION() {}

    /**
     * Returns null when status fails, when no node yields non-empty content, or when more than one
     * did; otherwise it returns a Content holding the single element.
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

            // More than one collected entry breaks the limit of one. The error names TAG and
            // parent, and returning null stops the partial result from being written.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Wraps parent in a one-element array and keeps it only if shallWrite accepts it, so the
     * result is either [parent] or empty; the loop stops as soon as status fails.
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
     * Accepts every node, so getNodesFromParent filters nothing out.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
     * Runs the child writers in order, AFFECTED-REFS before AFFECTION-KIND, both on the same node
     * n. A failure after either one returns null, and a tag left with no children also returns
     * null, so write skips it.
     */
    public static Content doWrite(INode   n, WriterOptions options, OperationStatus status)
    {

        	int desiredIndex = -1;

        Content content = new Content(TAG, desiredIndex);

        content.add(AFFECTED_REFS.write(n,    options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(AFFECTION_KIND.write(n,    options, status));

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
        // Gives null for any local name other than AFFECTED-REFS or AFFECTION-KIND.
        return s_children.get(xmlNode.getLocalName());
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }


    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // This element yields no result object once its end tag is reached.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // return cloned collection to avoid modifications on the original one
        return new HashMap<String, IGenericReader>(s_children);
    }
}

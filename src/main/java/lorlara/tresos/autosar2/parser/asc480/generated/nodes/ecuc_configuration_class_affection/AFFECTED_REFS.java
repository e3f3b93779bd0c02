/*
 * Reads and writes the AFFECTED-REFS wrapper element. On reading, only AFFECTED-REF children get a
 * reader, and endElement returns null, so the wrapper itself produces no object. On writing, the
 * parent node itself is the only candidate, doWrite wraps whatever AFFECTED_REF.write produces for
 * it in an AFFECTED-REFS Content, and write rejects a result longer than one. Status is checked
 * after each step, and a failure returns null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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
 * Reader and writer for AFFECTED-REFS.
 * Elements:
 * AFFECTED-REF
 */
public class AFFECTED_REFS implements IGenericReader {
	
	/**
	 * Shared instance. The protected constructor limits who can create more.
	 */
	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
	public static final String TAG = "AFFECTED-REFS";
	

	/**
	 * Child local name to reader. Only AFFECTED-REF is registered, although the initial capacity
	 * is 2.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put(
                "AFFECTED-REF",
                lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF.INSTANCE);
		
	}
	protected AFFECTED_REFS() {
	}



    /**
     * Collects the output of doWrite for each node. If the collected Content has a length over 1,
     * the method adds a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status naming TAG, the limit 1 and the
     * parent, and returns null.
     */
    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status) {
        // at most one non-empty entry may be written, otherwise an error is created

        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (final INode node : nodes) {

            // A failure while writing the node stops the method with null before the length check.
            final Content arrayItem = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }

            if (arrayItem != null && !arrayItem.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(arrayItem);
            }
        }

        // The length check runs only when something was collected, so a parent with no
        // AFFECTED-REF output returns null without a status entry.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent,
                                                  WriterOptions options,
                                                  OperationStatus status) {
        // The loop runs over a one-element array holding parent, so the list ends up holding
        // either parent alone or nothing.
        final List<INode> children = new ArrayList<INode>();
        for (final INode child : new INode[]{parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            // If status fails during shallWrite, the list built so far is returned. The caller
            // write then sees the failed status and returns null.
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Returns true for every input and never touches status, so the parent is always selected.
     */
    public static boolean shallWrite(final INode container,
            final WriterOptions options, final OperationStatus status) {
        return true;
    }

    public static Content doWrite(final INode affectedRefs,
                                   final WriterOptions options,
                                   final OperationStatus status) {
        // The index is fixed at -1 rather than taken from the node, unlike the configuration-class
        // writers.
        final int nodeIndex = -1;
        final Content content = new Content(TAG, nodeIndex);

		// AFFECTED_REF.write receives the same node as its parent, so the references are taken
		// from the node that was passed in.
		content.add(AFFECTED_REF.write(affectedRefs, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Null when AFFECTED_REF.write added nothing, so write collects nothing for this node.
        return content.isEmpty() ? null : content;
    }

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
									   final AbstractReaderOptions options,
									   final OperationStatus status) {

		// Only the local name AFFECTED-REF gets a reader, and every other child name yields null.
		return s_children.get(xmlNode.getLocalName());
		
	}

	
	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser,
							 final XMLNode xmlNode,
							 final AbstractReaderOptions options,
							 final OperationStatus status) {
		// Returns null whatever the input, so closing AFFECTED-REFS builds nothing, and any result
		// comes from the AFFECTED-REF reader.
		return null;
	}


	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so the static table stays as filled by the static block.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

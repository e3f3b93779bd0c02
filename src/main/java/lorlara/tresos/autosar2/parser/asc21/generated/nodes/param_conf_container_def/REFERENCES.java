/*
 * Reads and writes the REFERENCES XML element, whose nested elements are the five reference
 * definition kinds in its reader table. Reading goes through startElement, which maps a child's
 * local name to a shared reader instance; a customizing hook completes that table after the
 * generated entries are added. Writing starts at write, which takes the parent node as the only
 * node to handle, lets doWrite call each child writer on it in a fixed order, and rejects more
 * than one resulting entry. One OperationStatus is shared by all calls, and any failure it holds
 * makes each step return null.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_DEF;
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

@Customized
public class REFERENCES implements IGenericReader {
    
    public static final REFERENCES INSTANCE = new REFERENCES();
    public static final String TAG = "REFERENCES";
    
    /**
     * Initial capacity 8 leaves room for the five generated entries plus whatever the customizing
     * hook adds in the static block.
     */
    private static final Map<String,IGenericReader> s_children = new HashMap<>( 8 );
    
    static {
        s_children.put( "CHOICE-REFERENCE-DEF", CHOICE_REFERENCE_DEF.INSTANCE );
        s_children.put( "FOREIGN-REFERENCE-DEF", FOREIGN_REFERENCE_DEF.INSTANCE );
        s_children.put( "INSTANCE-REFERENCE-DEF", INSTANCE_REFERENCE_DEF.INSTANCE );
        s_children.put( "REFERENCE-DEF", REFERENCE_DEF.INSTANCE );
        s_children.put( "SYMBOLIC-NAME-REFERENCE-DEF", SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE );
        // Runs after the five generated puts and receives the live map. The hook therefore sees
        // those entries, and any change it makes becomes part of what startElement can return.
        // doWrite calls only the five generated writers, so readers added here have no matching
        // step on the writing side.
        lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
    }
    
    protected REFERENCES(){}

    /**
     * Returns <code>null</code> if an error occurred, i.e. if operation status is not ok.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        // Yields just the parent, because shallWrite accepts every node. A status that was already
        // failing before this call also makes write return null at the check below.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // Rejects output whose length is above 1: a max-occurrence violation is recorded against
        // the parent and null is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Returns the nodes, this object is responsible for. In other words, the <code>parent</code> is 
     * passed to the children writers (including this writer) and they decide, how many and which 
     * nodes of that parent need to be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
        // The only candidate is the parent itself, wrapped in a one-element array.
        for (INode child : new INode[] { parent }) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
     * Returns <code>null</code> if an error occurred, i.e. if operation status is not ok.
     * <br>Returns <code>null</code> if no content was created, i.e. if all attributes were omitted and all children are empty.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
        // The five writers run on the same node in this fixed order, and their results are
        // appended in the same order. A failure after any of them discards the partly built
        // element.
        content.add(CHOICE_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(FOREIGN_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(INSTANCE_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

		return content.isEmpty() ? null : content;
	}

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown local names give null, including names the customizing hook did not register.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }
    
    public Map<String,IGenericReader> getChildReaders() {
        // Returns a fresh copy, so callers cannot alter the table that startElement uses.
        return new HashMap<>( s_children );
    }
}

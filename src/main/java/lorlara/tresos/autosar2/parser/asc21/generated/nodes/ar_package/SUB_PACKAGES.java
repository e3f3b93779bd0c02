package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.sub_packages.AR_PACKAGE;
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
 * Reader and writer for the SUB-PACKAGES list of an AR package. The container holds only
 * AR-PACKAGE children, which lets packages nest recursively.
 */
public class SUB_PACKAGES implements IGenericReader {

	public static final SUB_PACKAGES INSTANCE = new SUB_PACKAGES();


    /** The XML tag name */
    public static final String TAG = "SUB-PACKAGES";



    /** The node's class */
    public static final Class<? extends INode> CLASS = ListDataNode.class;

    /** The node's container type */
    public static final String TYPE = "TOP-LEVEL-PACKAGES";






	//private data members
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);


	static {

		// AR-PACKAGE is the only child this reader recognises. Any other tag makes startElement
		// return null.
		s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
	}

	protected SUB_PACKAGES() {
	    //prevent instantiation
	}


    // ---------------------------------------------------------------------------------
    //     write
    // ---------------------------------------------------------------------------------

    /**
     * Writes (recursively) the whole parsed information of SUB-PACKAGES.
     *
     * @param parent The parent node.
     * @param options The writer options.
     * @param status For reporting failures/warnings.
     * @return The content or null on failure.
     * @precondition The node must belong to the parents document.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failure during child collection aborts the write.
        if (!status.isOk()) { return null; }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) { return null; }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // Check occurence

        if (content != null && content.length() > 1) {
            // At most one SUB-PACKAGES tag is allowed per parent. A second matching node with
            // output reports a violation and writes nothing.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Gets all nodes from the parent node which have to be written.
     *
     * @param parent The parent node.
     * @param options The writer options.
     * @param status For reporting failures/warnings.
     * @return All nodes from the parent node which have to be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Status is checked both before and after shallWrite. Early returns yield a partial list
        // that callers discard on error.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /*
     * Checks if a node can be written as "SUB-PACKAGES".
     * 
     * @param node The node to be written.
     * @param options The writer options.
     * @param status For reporting failures/warnings.
     * @return True if the entry have to be written, false if not.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        // Matches a ListDataNode of type "TOP-LEVEL-PACKAGES". Any other node is skipped.
        if(!(node instanceof ListDataNode && TYPE.equals(node.getNodeType()))) {
            // A other node.
            return false;
        }


        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // -1: no desired index
        Content content = new Content(TAG, -1);

        // Write the list data entrys of this.

        Content child;

            // Write child --> AR-PACKAGE

        child = AR_PACKAGE.write(node, options, status);
        // A failed AR-PACKAGE write discards the whole tag.
        if (!status.isOk()) return null;
        content.add(child);


        // An empty result becomes null, so no empty SUB-PACKAGES tag is written.
        return (content.isEmpty() ? null : content);
    }


   // ---------------------------------------------------------------------------------
   //     Functions from interface IGenericReader
   // ---------------------------------------------------------------------------------

   /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Get child dispatcher object and return it
        return s_children.get(xmlNode.getLocalName());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    	Object ret = null;

    	// GetAttributes
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        // Create node
        INode node = null;
        try {
            // Create container node
            String type = xmlNode.getAttribute("TYPE");
            // Without a TYPE attribute, the node gets "TOP-LEVEL-PACKAGES", matching what
            // shallWrite expects on output.
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            if (node instanceof IValueNode) {
                    // Create value, if exists
                    String value = null;
                    if (xmlNode.hasAttribute("VALUE")) {
                        value = xmlNode.getAttribute("VALUE");
                    }
                    if (value != null) {
                        ((IValueNode) node).setValue(value, 1024, status);
                        if (!status.isOk()) { return null; }
                    }
            }
        }
        catch (InvalidOperationException iox) {
            // The factory error is recorded in status, and null is returned.
            status.addStatus(iox.getStatus()); //something went wrong creating node with givent type
            return null;
        }

        ret = node;

        //return entry
        return ret;
    }

    /**
     * Returns a copy of the child reader map.
     */
    public Map<String,IGenericReader> getChildReaders() {
        return new HashMap<String,IGenericReader>(s_children);
    }
}

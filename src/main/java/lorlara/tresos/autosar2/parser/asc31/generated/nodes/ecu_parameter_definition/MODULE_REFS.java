/*
 * Reads and writes the MODULE-REFS container element, which wraps MODULE-REF children and maps to
 * a ListDataNode. Writing gathers matching list nodes directly under a parent and wraps the output
 * of the module_refs MODULE_REF writer for each one in a MODULE-REFS element. It also rejects more
 * than one such container per parent. Reading hands child elements to the MODULE_REF reader from
 * s_children, and endElement creates the list node with a name supplied by the asc20 customizing
 * hook. Errors go into the shared OperationStatus, and each step returns null once the status is
 * no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_parameter_definition;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_parameter_definition.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class MODULE_REFS implements IGenericReader {

    public final static MODULE_REFS INSTANCE = new MODULE_REFS();

    public final static String TAG = "MODULE-REFS";

    public final static Class<? extends INode> CLASS = ListDataNode.class;

    public final static String TYPE = "";

    /**
     * Maps child element names to their readers; startElement and getChildReaders both use this
     * map.
     */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {

        s_children.put("MODULE-REF", MODULE_REF.INSTANCE);

    }

    protected MODULE_REFS() {

        super();

    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);

        if (!status.isOk())
            return null;

        for (INode node : nodes) {

            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if (entry != null && !entry.isEmpty()) {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }

        }

        // Only one MODULE-REFS container is allowed per parent. If the collected content has a
        // length above one, for example two matching list children that each write references, a
        // max-occurrence violation is reported against the parent and nothing is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MODULE-REFS", 1, parent));
            return null;
        }
            

        return content;

    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<INode>();

        // Only direct children are checked, and no options.shouldBeWritten filter is applied at
        // this level.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

            if (!status.isOk())
                return children;

            if (shallWrite(child, options, status))
                children.add(child);
            if (!status.isOk())
                return children;

        }

        return children;

    }

    /**
     * Accepts list data nodes whose node type equals TYPE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        return ((node instanceof ListDataNode) && TYPE.equals(node.getNodeType()));

    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    	// The container is created with index -1 rather than an index from Helper.
    	int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        // The container's children come from the module_refs MODULE_REF writer, applied to this
        // list node. A container that stays empty is dropped.
        content.add(MODULE_REF.write(node, options, status));
        if (!status.isOk())
            return null;

        return content.isEmpty() ? null : content;

    }

	@Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Child elements are matched by local name, so a namespace prefix does not affect the
        // lookup; unknown children get null.
        return s_children.get(xmlNode.getLocalName());

    }

	@Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

		// The node name is taken from the asc20 customizing hook, not from a NAME attribute.
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk())
            return null;
		INode node = null;

        try {

			// A missing TYPE falls back to TYPE, which is the type shallWrite accepts when
			// writing.
			String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            if (node instanceof IValueNode) {
                
                // only the VALUE attribute is taken, the element content is ignored
                String value = null;
    			if (xmlNode.hasAttribute("VALUE"))
    			    value = xmlNode.getAttribute("VALUE");
                
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }

            }
                    
		} catch (InvalidOperationException ex) {
		    // A creation failure becomes a status entry, and no node is returned.
		    status.addStatus(ex.getStatus());
            return null;
		}

        ret = node;


        return ret;

    }

    public Map<String, IGenericReader> getChildReaders() {
	    // Returns a copy, so changes made by the caller leave the shared static map untouched.
	    return new HashMap<String, IGenericReader>(s_children);
    }


}

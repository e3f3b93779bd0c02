/*
 * Reads and writes the REFERENCES container, whose children are six kinds of ECUC reference
 * definitions. Reading looks up a child's local tag name in a static reader map. After the six
 * generated entries are added, a customization hook receives that map so it can register more
 * readers before any lookup runs. Writing goes from write through getNodesFromParent, which yields
 * just the parent node, to doWrite, which asks the six child writers in a fixed order to write
 * from that node and wraps their output in one REFERENCES element. One OperationStatus is checked
 * after each step, and any failure ends the write with null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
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
 * The hook in the static initializer extends only the reader map. doWrite still writes just the
 * six generated reference kinds, so any entry the hook adds matters only when reading.
 */
@Customized
public class REFERENCES
    implements IGenericReader {

    // Tag Name
 	public static final String TAG = "REFERENCES";
 	// Singleton Instance
    public static final REFERENCES INSTANCE = new REFERENCES();

    /**
     * protected constructor, singleton
     */
    protected REFERENCES() {
        
    }


    // supported children
  	private static final Map<String, IGenericReader> s_children;
  	/**
  	 * static constructor, initializes the known children
  	 */
  	static {
        // Capacity 8 with the default load factor 0.75 gives a threshold of 6. The six generated
        // entries fill it exactly, so a seventh entry from the hook makes the map grow.
        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
        // After this last generated entry, the live map goes to the hook, whose class shares the
        // simple name REFERENCES with this one and so must be fully qualified. Because the hook
        // runs after these puts, any key it puts again replaces the generated reader.
        s_children.put("ECUC-URI-REFERENCE-DEF", ECUC_URI_REFERENCE_DEF.INSTANCE);
        //--- workspace customization begin
        // register customized reader methods in the childs map
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
        //--- workspace customization end
    }

    /**
     * Returns null when the status fails during node collection or in any doWrite, or when nothing
     * non-empty was produced.
     */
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
                // The container is created lazily, so with no non-empty entry the result stays
                // null.
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        // REFERENCES may occur at most once under a parent. If content.length() exceeds 1, a
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 is recorded against parent and null
        // is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // The only candidate is parent, and shallWrite accepts it, so the list is exactly
        // [parent].
        final INode[] nodes = new INode[] { parent };
        List<INode> children = new ArrayList<>();
        // add all nodes for which shallWrite is true
        for (INode node : nodes) {
            if (shallWrite(node, options, status)) {
                children.add(node);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Accepts every node, whatever the options or status.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index is fixed at -1 rather than taken from the node.
        int desiredIndex = -1;
        final Content content = new Content(TAG, desiredIndex);
        // all children
        content.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));
        // Each child writer is followed by a status check. The first failure returns null and
        // drops the partly built element.
        if (!status.isOk())
            return null;
        content.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_URI_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        // return null if no children and no attributes
        return content.isEmpty() ? null : content;
    }

  	/**
  	 * The container for all supported children. The key of the map is the children tag name. The value 
  	 * of the map is a shared instance of IGenericReader, it needs to return a reader statement 
  	 * when it's <code>startElement</code> method is called.
  	 * 
  	 * @return a copy of the child reader map
  	 */
    public Map<String, IGenericReader> getChildReaders() {
        // The copy includes any readers the hook registered during class initialization.
        return new HashMap<String, IGenericReader>(s_children);
    }
  	
  	/*####################################################################
  	 * T E M P L A T E   M E T H O D S
  	 *####################################################################*/
  	
  	@Override
  	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {
  		// Generated and hook-added tags are found the same way; any other tag returns null.
  		return s_children.get(xmlNode.getLocalName());
    }
  	
    /**
     * Nothing is built when the element closes.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status) {
  		// element has ended
    	return null;
    }
}

/*
 * Reads and writes the PARAMETERS element, a container whose children are nine kinds of ECUC
 * parameter definitions. Reading is a lookup: startElement maps a child's local tag name to the
 * shared reader stored for it in a static map built at class load. Writing starts in write, which
 * takes the parent node and has doWrite ask each of the nine child writers in turn to write from
 * that same node. It wraps the results in one PARAMETERS element and reports an error if more than
 * one element would result. One OperationStatus is checked after every step, and any failure ends
 * the write with null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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

public class PARAMETERS
    implements IGenericReader {

    // Tag Name
 	public static final String TAG = "PARAMETERS";
 	// Singleton Instance
    public static final PARAMETERS INSTANCE = new PARAMETERS();

    /**
     * protected constructor, singleton
     */
    protected PARAMETERS() {
        
    }


    // supported children
  	private static final Map<String, IGenericReader> s_children;
  	/**
  	 * static constructor, initializes the known children
  	 */
  	static {
        // With the default load factor of 0.75, capacity 16 gives a resize threshold of 12. The
        // nine entries below stay under it, so the map is not rehashed.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("ECUC-ADD-INFO-PARAM-DEF", ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-BOOLEAN-PARAM-DEF", ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-ENUMERATION-PARAM-DEF", ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-FLOAT-PARAM-DEF", ECUC_FLOAT_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-FUNCTION-NAME-DEF", ECUC_FUNCTION_NAME_DEF.INSTANCE);
        s_children.put("ECUC-INTEGER-PARAM-DEF", ECUC_INTEGER_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-LINKER-SYMBOL-DEF", ECUC_LINKER_SYMBOL_DEF.INSTANCE);
        s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF", ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
        // This map drives only reading; the write order comes from the sequence of calls in
        // doWrite. A new parameter kind needs both an entry here and a call there.
        s_children.put("ECUC-STRING-PARAM-DEF", ECUC_STRING_PARAM_DEF.INSTANCE);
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
        // PARAMETERS may occur at most once under a parent. If content.length() exceeds 1, a
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 is recorded against parent and null
        // is returned instead of the content.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // The only candidate is parent, and shallWrite accepts it, so the list is exactly
        // [parent], even on the early return.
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
        // The index is fixed at -1 instead of being read from the node.
        int desiredIndex = -1;
        final Content content = new Content(TAG, desiredIndex);
        // all children
        content.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));
        // After each child writer the status is checked. The first failure returns null and drops
        // everything already added for this element, so a partial PARAMETERS element is never
        // returned.
        if (!status.isOk())
            return null;
        content.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_STRING_PARAM_DEF.write(node, options, status));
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
        // A copy is returned, so callers cannot alter the static map used by startElement.
        return new HashMap<String, IGenericReader>(s_children);
    }
  	
  	/*####################################################################
  	 * T E M P L A T E   M E T H O D S
  	 *####################################################################*/
  	
  	@Override
  	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {
  		// Any tag not among the nine keys returns null from the lookup.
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

/*
 * Reads and writes the PARAMETERS XML element, whose nested elements are the twelve parameter
 * definition kinds listed in its reader table. On reading, startElement looks up a child element's
 * local name in that table and hands back the shared instance of the matching class. On writing,
 * write asks getNodesFromParent which nodes to handle, which yields the parent itself; doWrite
 * then calls the static write of each of the twelve child classes on that same node in a fixed
 * order and collects their output under one PARAMETERS element. One OperationStatus is passed
 * through every call, and the first failure it records makes each level return null instead of
 * partial content.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.DERIVED_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.DERIVED_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.DERIVED_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.DERIVED_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.DERIVED_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters.STRING_PARAM_DEF;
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

public class PARAMETERS implements IGenericReader {
    
    /**
     * Shared instance: the class has no instance fields, so this one object can serve every
     * PARAMETERS element that is read.
     */
    public static final PARAMETERS INSTANCE = new PARAMETERS();
    /**
     * Element name given to the Content built in doWrite, and reported in the max-occurrence error
     * raised by write.
     */
    public static final String TAG = "PARAMETERS";
    
    /**
     * Maps a child element's local name to its reader. It is filled once in the static block and
     * afterwards only read, by startElement and by the copy that getChildReaders makes. It holds
     * twelve entries, one for each child class that doWrite also calls.
     */
    private static final Map<String,IGenericReader> s_children = new HashMap<>( 16 );
    static {
        s_children.put( "BOOLEAN-PARAM-DEF", BOOLEAN_PARAM_DEF.INSTANCE );
        s_children.put( "DERIVED-BOOLEAN-PARAM-DEF", DERIVED_BOOLEAN_PARAM_DEF.INSTANCE );
        s_children.put( "DERIVED-ENUMERATION-PARAM-DEF", DERIVED_ENUMERATION_PARAM_DEF.INSTANCE );
        s_children.put( "DERIVED-FLOAT-PARAM-DEF", DERIVED_FLOAT_PARAM_DEF.INSTANCE );
        s_children.put( "DERIVED-INTEGER-PARAM-DEF", DERIVED_INTEGER_PARAM_DEF.INSTANCE );
        s_children.put( "DERIVED-STRING-PARAM-DEF", DERIVED_STRING_PARAM_DEF.INSTANCE );
        s_children.put( "ENUMERATION-PARAM-DEF", ENUMERATION_PARAM_DEF.INSTANCE );
        s_children.put( "FLOAT-PARAM-DEF", FLOAT_PARAM_DEF.INSTANCE );
        s_children.put( "FUNCTION-NAME-DEF", FUNCTION_NAME_DEF.INSTANCE );
        s_children.put( "INTEGER-PARAM-DEF", INTEGER_PARAM_DEF.INSTANCE );
        s_children.put( "LINKER-SYMBOL-DEF", LINKER_SYMBOL_DEF.INSTANCE );
        s_children.put( "STRING-PARAM-DEF", STRING_PARAM_DEF.INSTANCE );
    }
    
    protected PARAMETERS(){}

    /**
     * Returns <code>null</code> if an error occurred, i.e. if operation status is not ok.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        // For this class the list holds just the parent, so the loop below runs once and builds
        // the element's children from the parent node itself.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // A status that was already failing on entry also ends the call here, because isOk
        // reflects everything recorded so far and not only this call.
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // A null or empty entry from doWrite means there is nothing to write. content stays
            // null until the first real entry arrives, so a node with no child output makes write
            // return null without recording any error.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // Enforces the at-most-one rule for this element. If the collected content reports a
        // length above 1, the violation is recorded in status against the parent and nothing is
        // returned.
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
        // The one-element array makes the parent the only candidate node. shallWrite decides
        // whether it is kept.
        for (INode child : new INode[] { parent }) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            // Stops at the first failure and returns whatever was gathered. write checks status
            // right after this call and then discards the list.
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Accepts every node without looking at options or status, so getNodesFromParent always
     * returns a list holding the parent.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
     * Returns <code>null</code> if an error occurred, i.e. if operation status is not ok.
     * <br>Returns <code>null</code> if no content was created, i.e. if all attributes were omitted and all children are empty.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		// The element is created first and child output is appended to it. Whether anything ends
		// up appended decides the null result at the end.
		Content content = new Content(TAG, desiredIndex);
        // Each child class's static write is called on the same node in this order, and its result
        // is appended in that order. After each call, a failing status ends the method with null
        // and drops everything appended so far.
        content.add(BOOLEAN_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(DERIVED_BOOLEAN_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(DERIVED_ENUMERATION_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(DERIVED_FLOAT_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(DERIVED_INTEGER_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(DERIVED_STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(ENUMERATION_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(FLOAT_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(FUNCTION_NAME_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(INTEGER_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(LINKER_SYMBOL_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

		return content.isEmpty() ? null : content;
	}

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // This is a plain HashMap lookup, so a local name that is not one of the twelve keys
        // yields null and that child element gets no reader here.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns no value when the element closes, so reading this element produces no object of
        // its own.
        return null;
    }
    
    public Map<String,IGenericReader> getChildReaders() {
        // Returns a new map on each call, so callers can change it without affecting the static
        // table. The reader instances inside it are still the shared singletons.
        return new HashMap<>( s_children );
    }
}

/*
 * Reads and writes the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL element through one shared
 * instance. When reading, startElement and startAttribute look up child tag names and attribute
 * names in two static maps filled once at class load, and return the shared reader registered
 * under that name. When writing, write hands the node to doWrite, which asks the four
 * string-definition child writers to write from that same node and wraps their output in one TAG
 * element. Every call shares one OperationStatus and checks it after each step, so the first
 * failure stops the write and yields null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL
    implements IGenericReader, IXSDAttributeContainer {

    // Tag Name
 	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";
 	// Singleton Instance
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();

    /**
     * protected constructor, singleton
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL() {
        
    }


    // supported children
  	private static final Map<String, IGenericReader> s_children;
  	// supported attributes
  	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  	/**
  	 * static constructor, initializes the known children and attributes
  	 */
  	static {
    		// attributes
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
            // Both S and T map to ASParserFactory.IGNORE_ELEMENT, and doWrite emits no attributes,
            // so these two names matter only when reading.
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  		// children
        s_children = new HashMap<String, IGenericReader>(8);
        // Keys are compared against the local tag name in startElement; the four value children
        // reuse the classes whose static write methods doWrite calls.
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        // VARIATION-POINT has a reader entry but no matching call in doWrite, so it is recognised
        // on input and never produced on output.
        s_children.put("VARIATION-POINT", lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Returns null if the status is not OK after node collection, if any doWrite fails, or if no
     * node produced non-empty output. Unlike the VARIANTS wrapper, it makes no maximum-occurrence
     * check.
     */
    public static Content write(final INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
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
                // The container is created lazily, so a node with nothing to write leaves the
                // result null rather than an empty Content.
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * The candidate array holds only parent, and shallWrite returns true for it, so the list is
     * exactly [parent]. The early return on a failed status still carries parent, and write is
     * left to notice the failure.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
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
        // The index is taken from the node through Helper, whereas PARAMETERS and REFERENCES pass
        // a fixed -1.
        int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG, desiredIndex);
            // all children
            content.add(DEFAULT_VALUE.write(node, options, status));
            // Children are added in the order DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
            // REGULAR-EXPRESSION. A failed check after any of them skips the rest and discards the
            // partly built element.
            if (!status.isOk()) {
                return null;
            }
            content.add(MAX_LENGTH.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(MIN_LENGTH.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            content.add(REGULAR_EXPRESSION.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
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
        // A copy is returned, so callers cannot change the static map that startElement reads.
        return new HashMap<String, IGenericReader>(s_children);
    }
  	
  	/*####################################################################
  	 * T E M P L A T E   M E T H O D S
  	 *####################################################################*/
  	
  	@Override
  	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status) {
  		// A tag name that is not in the map returns null from the HashMap lookup.
  		return s_children.get(xmlNode.getLocalName());
    }
  	
  	@Override
  	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only S and T are listed; any other attribute name returns null.
        return s_attributes.get(attrName);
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

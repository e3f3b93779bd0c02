package lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.multi_language_overview_paragraph.L_2;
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
 * This class is a scannerlessparser for DESC.
 */
@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Shared singleton; the constructor is protected so only subclasses can create other
	 * instances.
	 */
	final public static DESC INSTANCE = new DESC();
	public static final String TAG = "DESC";
	
	// Attributes reader for writer
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// "S" and "T" are accepted and skipped; every other attribute gets null from
		// startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);	// S attribute is only for userfriendly reason and shall be ignored
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);	// T attribute is only for userfriendly reason and shall be ignored
	}
	
	// Elements reader for writer
	private static final Map<String, IGenericReader> s_children;
	static {
		// L-2 is the only child reader; other child tags return null from startElement.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("L-2", L_2.INSTANCE);
	}
	
	/**
	 * Hidden constructor for singleton
	 */
	protected DESC() {}

	/**
	 * Writes at most one DESC element for parent, built from parent itself rather than its
	 * children.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;

		// Always yields zero or one node, so the occurrence check below guards against shallWrite
		// or doWrite changes.
		List<INode> selfNodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}

		// generate content of all found nodes
		for(INode node : selfNodes) {

			// perform write
			Content content = doWrite(node, options, status);

			if(!status.isOk()) {
				return null;
			}

			// is there content?
			if(content != null && !content.isEmpty()) {

				// first entry
				if(ret == null) {
					ret = new Content();
				}
				// add data
				ret.add(content);
			}

		}

		// check max occurence
		int occurences = ret == null ? 0 : ret.length();
		// DESC allows one occurrence; more reports VIOLATED_MAX_OCCURENCE_ATTRIBUTE and writes
		// nothing.
		if(occurences > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		// Null when L_2 produced nothing, so no empty DESC tag is emitted.
		return ret;
	}


	/**
	 * Only parent itself is considered; a DESC describes the node it belongs to.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();

        // search over all tag names
        for(INode node : new INode[]{parent}) {

            // Waiting a INode as parent
            // Search all nodes which can be objects to self
            // Check if node is needed
            if(shallWrite(node, options, status)) {
                ret.add(node);
            }

            // Checked after shallWrite because the hook may set an error.
            if(!status.isOk()) {
                return ret;
            }
        }

        return ret;
	}
	
	
  	/**
	 * Fill in parameter to set.
	 * 
	 * @param node		with some data
	 * @return true if self must be created in XML file
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// empty nodes are cleared automatically
		boolean ret = true;
/**PLACE_YOUR_CUSTOM_CODE_BETWEEN(shallWriteDESC)**/
		return ret;
	}
	
	
	/**
	 * perform the write and return the content or null if the content is empty.
	 * 
	 * @param node  node
	 * @return the content or null if it is empty
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {

		// no desired index for this element
		int desiredindex = -1;

		// create temporary content for this node. It is only added if it is not empty.
		Content ret = new Content(TAG, desiredindex);
        
        // select children handling per type of node

        /* Element: L_2.INSTANCE
        *  shall be generated 
        * 
        * Occurences: 1 
        * 
        */
		ret.add(L_2.write(node, options, status));
		// On failure the partial DESC is discarded.
		if(!status.isOk()) {
			return null;
		}
		
		// if there are no contents, the empty xml should be removed.
		return ret.isEmpty() ? null : ret;
	}


	/**
	* enter new startElement handler. <br>
	*
	* @param xmlnode  node to check
	* @return the instance for this element or null, if this element has to be ignored.
	*/
	@Override
	public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status
	) {
		return s_children.get(xmlnode.getLocalName());
	}


	/**
	* enter new startAttribute handler. <br>
	*
	* @param xmlnode  node to check
	* @return the instance for this attribute or null, if this attribute has to be ignored.
	*/
	@Override
	public IXSDAttributeReader startAttribute(String nameSpace, XMLNode xmlnode,
			                                  AbstractReaderOptions options, OperationStatus status
	) {
		return s_attributes.get(nameSpace);
	}


	/**
	 * Rebuild the object from stream content. This is the end handler. <br>
	 *
	 *  @param parser   parser can be used to get all information of this element
	 *  @param xmlnode  node to check of this element
	 *  @return ref the current modified object or null
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status
	) {
		// Always passes null as the current object to the delegated endElement.
		Object node = null;
		// End handling is delegated to a customizing hook from a different package, shared across
		// schema versions.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(node, xmlnode, options,
				status);
	}


   /**
    * this has to be defined if any attribute of this node is not derived from another attribute group.
    * Important is to map all the Attributes  from Attributegroup with associated the ASName but not the
    * name space of the attributes. This is needed for cros reference update.
    *
    * @return all subattributes out of attribute group
    */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so the static child map cannot be changed by callers.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

package lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.multilanguage_long_name.L_4;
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
 * This class is a scannerlessparser for LONG-NAME.
 */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Shared singleton; the constructor is protected.
	 */
	final public static LONG_NAME INSTANCE = new LONG_NAME();
	public static final String TAG = "LONG-NAME";
	
	// Attributes reader for writer
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// "S" and "T" are consumed without effect; other attributes resolve to null.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);	// S attribute is only for userfriendly reason and shall be ignored
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);	// T attribute is only for userfriendly reason and shall be ignored
	}
	
	// Elements reader for writer
	private static final Map<String, IGenericReader> s_children;
	static {
		// L-4 is the only child reader; unknown child tags return null.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("L-4", L_4.INSTANCE);
	}
	
	/**
	 * Hidden constructor for singleton
	 */
	protected LONG_NAME() {}

	/**
	 * Writes at most one LONG-NAME element, taken from parent itself.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		
		Content ret = null;

		// Yields zero or one node since only parent is examined.
		List<INode> selfNodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}

		// generate content of all found nodes
		for(INode node : selfNodes) {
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
		// LONG-NAME allows one occurrence; more reports an error and writes nothing.
		if(occurences > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		// Null when L_4 produced nothing, so no empty LONG-NAME tag is written.
		return ret;
	}


	/**
	 * Considers only parent; the long name belongs to the node itself.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();

        // search over all tag names
        for(INode node : new INode[]{parent}) {

            // Waiting a INode as parent
            // Search all nodes which can be objects to self
            // Check if node is needed
            if(shallWrite(node, options, status))
                ret.add(node);

            // Status is checked after the shallWrite hook, which may report an error.
            if(!status.isOk())
                return ret;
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
			
		// Defaults to writing; only the custom-code hook can suppress it.
		boolean ret = true;
		
/**PLACE_YOUR_CUSTOM_CODE_BETWEEN(shallWriteLONG_NAME)**/
		return ret;
	}
	
	
	/**
	 * perform the write and return the content or null if the content is empty.
	 * 
	 * @param node  node
	 * @return the content or null if it is empty
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
	
		// no desired index for this element
		int desiredindex = -1;

        // create temporary content for this node. It is only added if it is not empty.
        Content ret = new Content(TAG, desiredindex);
		{ /* Element: L_4.INSTANCE
               * shall be generated 
               * 
               * Occurences: 1 
               * 
               */
              ret.add(L_4.write(node, options, status));
              // On failure the partly built LONG-NAME is discarded.
              if(!status.isOk())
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
    public IGenericReader startElement(final XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status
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
        // Nothing is rebuilt here; L-4 children carry the data.
        return null;
    }


   /**
    * this has to be defined if any attribute of this node is not derived from another attribute group.
    * Important is to map all the Attributes  from Attributegroup with associated the ASName but not the
    * name space of the attributes. This is needed for cros reference update.
    *
    * @return all subattributes out of attribute group
    */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy of the static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}

/*
 * Reads and writes the AUTOSAR root element as a ContainerDataNode of type AUTOSAR. write has
 * getNodesFromParent collect the matching child nodes of the parent, then renders each one through
 * doWrite, which adds the TOP-LEVEL-PACKAGES children plus XSD attributes from the customizing
 * hook. write then requires the combined result to have a length of exactly one. Reading goes
 * through the singleton: startElement and startAttribute look up readers in the static child and
 * attribute maps, and endElement builds the node from the NAME, TYPE and VALUE attributes. Errors
 * collect in the shared OperationStatus, and each step returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.autosar.TOP_LEVEL_PACKAGES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * Class AUTOSAR<br>
 * <br>
 */
@Customized
public class AUTOSAR implements IGenericReader,IXSDAttributeContainer {
	
	/**
	 * Create once
	 */
	public static final AUTOSAR INSTANCE = new AUTOSAR();
	
	/** Tag in XML */
	public static final String TAG = "AUTOSAR";
	
	/** generated class for point node in DataModel */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	
	/** default type for generated class */
	public static final String TYPE = "AUTOSAR";
	
	/**
	 * The XML attributes S and T on this element are read but ignored; startAttribute returns no
	 * reader for any other attribute name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
      s_attributes = new HashMap<String, IXSDAttributeReader >( 2 );
      s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
      s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    }

    /** Implemented children */
    private static final Map<String, IGenericReader> s_children;
    static {
      // Child readers keyed by element local name: ADMIN-DATA is skipped, TOP-LEVEL-PACKAGES is
      // parsed by its own reader, and startElement returns null for any other child.
      s_children = new HashMap<String, IGenericReader>( 2 );
      s_children.put( "TOP-LEVEL-PACKAGES", TOP_LEVEL_PACKAGES.INSTANCE ); // XSD-children
      s_children.put( "ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT ); // XSD-children
    }
	
	/**
	 * Instances are used through INSTANCE, while the protected constructor still allows
	 * subclasses.
	 */
	protected AUTOSAR() {
	}
	
	/**
	 * Generic write implementation 
	 * @param parent to process 
	 * @param options customize process 
	 * @param status [out] for return on exception
	 * @return node element on success otherwise null
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null, content=null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { // error
			return null;
		}
		// Contents that are null or empty are skipped, so they never count toward the occurrence
		// checks below.
		for( INode node : nodes ) {
			content = doWrite(node, options, status);
			if (!status.isOk()) { // error
				return null;
			}
			if( content!=null && !content.isEmpty() ) {
				if (result == null) {
					result = new Content();
				}
				result.add(content);
			}
		}
		
		// The root must occur exactly once: a missing result or a length below one adds the
		// min-occurrence error, a length above one adds the max-occurrence error, and in either
		// case nothing is written.
		if( ( result == null ) || (result.length() < 1 ) ) {
			status.addStatus( ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE("AUTOSAR", 1, parent));
			return null;
		}
		
		if( ( result != null ) && (result.length() > 1 ) ) {
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AUTOSAR", 1, parent));
			return null;
		}
		
		return result;
	}
	
	/**
	 * Collects all nodes to write.
	 * @return list of all nodes to write, or empty list
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();
		// The ASC writer options decide whether the children of all variants are included.
		List<INode> toProcess = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		for(INode node : toProcess) {
			// On error the loop stops and returns the nodes gathered so far, so callers must check
			// the status and not just the list.
			if (!status.isOk()) { // error
				break;
			}
			// This filter runs before list flattening, so excluding a list node also drops its
			// whole subtree.
			if (!options.shouldBeWritten(node)) {
				continue;
			}
			// List nodes are not written themselves; their children are collected recursively in
			// their place, so nested lists flatten into one ordered list.
			if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) { // if ListNode
				nodes.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) { // error
					break;
				}
			} else {
				// Nodes that shallWrite rejects are silently left out and add no status.
				if ( shallWrite(node, options, status) ) {
					nodes.add(node);
				}
				if (!status.isOk()) { // error
					break;
				}
			}
		}
		return nodes;
	}
	
	/**
	 * Test if node can be processed. 
	 * @param node element to process
	 * @param options to customize process
	 * @param status [out] 
	 * @return true if element can be processed, otherwise false
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Only container nodes whose node type equals TYPE qualify; the options and status are not
		// consulted here.
		return ((node instanceof ContainerDataNode) && 
				TYPE.equals(node.getNodeType()));
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content content = new Content(TAG, -1);

			// The TOP-LEVEL-PACKAGES output is added before the attributes, and an error there
			// returns before the attribute hook is asked.
			content.add(TOP_LEVEL_PACKAGES.write(node, options, status));
		if (!status.isOk()) { // error
			return null;
		}

		// The element name passed to the hook is null.
		Map<String,String> attributes = getXSDAttributes(node, null, options, status );
		if( !status.isOk() ) { // error
			return null;
		}
		content.setAttributes(attributes);

		// An element with no content is reported as null, which write then skips.
		return content.isEmpty() ? null : content;
	}
	
	public static Map<String,String> getXSDAttributes(INode node, String elementName, WriterOptions options, OperationStatus status ) {
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AUTOSAR.INSTANCE.
			getXSDAttributes(node, elementName, options, status);
    }
	
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// The lookup uses the local name, so a namespace prefix on the tag makes no difference.
		return s_children.get(xmlNode.getLocalName()); // XSD-children
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object rval = null;
		INode node = null;
		IValueNode vnode = null;
		String name=null, type=null, value=null;
		
		// Without a NAME attribute the node is created with a null name.
		if(xmlNode.hasAttribute("NAME")){
			name = xmlNode.getAttribute("NAME");
		}
		
		try {
		  type = xmlNode.getAttribute("TYPE");
		  if(type == null) {
		    type = TYPE; // use default
		  }
		  
		  // The node class is always ContainerDataNode; only its type string comes from the XML.
		  node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

          // The VALUE attribute is applied only when the created node accepts a value; otherwise
          // it is ignored.
          if(node instanceof IValueNode) {
            vnode = (IValueNode)node;
          
		    if(xmlNode.hasAttribute("VALUE")){
		      value = xmlNode.getAttribute("VALUE");
		    }			
				
		    if(value != null) {
              vnode.setValue(value, 1024, status);
			  if( !status.isOk() ) { // error
				return null;
			  }
		    }
          }
		} catch (InvalidOperationException e) {
		  // Failures in the factory or in setValue become status entries, and the element yields
		  // no node.
		  status.addStatus(e.getStatus());
		  return null;
		}
		rval = node;
		
		return rval;
	}	

    public Map<String,IGenericReader> getChildReaders() {
	    // A copy is returned so that callers cannot change the shared static map.
	    return new HashMap<String,IGenericReader>( s_children );
	}
}

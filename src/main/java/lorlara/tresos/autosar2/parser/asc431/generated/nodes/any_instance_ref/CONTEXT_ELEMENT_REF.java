package lorlara.tresos.autosar2.parser.asc431.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**       
 * class CONTEXT_ELEMENT_REF 
 *
 * <pre>
 * attributes.:
 * - TYPE
 * - NAME
 * - VALUE
 * - DEST
 * <pre/>
 */
@Customized
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer,
IParentParsedHook {
  /****************************************************************************
   * Members (impl. interface)                                                *
   ***************************************************************************/
  public final static CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();
  
  /****************************************************************************
   * Constants                                                                *
   ***************************************************************************/
  public final static String TAG = "CONTEXT-ELEMENT-REF";
  /**
   * Element nodes are created as ReferenceDataNode; endElement passes this class to the factory,
   * and shallWrite only accepts children of this class.
   */
  public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
  public final static String TYPE = "REFERENCE";
  /**
   * Reference paths are one or more segments split by "/", with an optional leading "/". Each
   * segment starts with a letter and is followed by 0 to 1024 letters, digits or underscores. For
   * example "/Pkg/Swc_1" matches, while "/1Pkg" and "Pkg//X" do not.
   */
  public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  /****************************************************************************
   * Static members                                                           *
   ***************************************************************************/
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
	// The keys are attribute names that startAttribute resolves. Any other name gets null from
	// startAttribute.
	s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	s_attributes.put("DEST", DEST.INSTANCE);
    // S, T and BASE are read but dropped. INDEX maps to a reader that reports indexed references
    // as unsupported.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }
  
  /**
   * This is protected so INSTANCE stays the shared reader, while the class can still be
   * subclassed.
   */
  protected CONTEXT_ELEMENT_REF() {
    super();
  }

  /**
   * Main method to be called on writing AS arxml
   */
  public static Content write(INode parent, WriterOptions options,
      OperationStatus status) {
    // This stays null until the first non-empty entry, so a parent with nothing to write yields
    // null rather than an empty Content.
    Content content = null;
    //Get applicable nodes
    List<INode> nodes = getNodesFromParent(parent, options, status);
    //Check whether operation status is ok
    if (!status.isOk()) {
      return null;
    }
    //Iterate over nodes
    for (INode node : nodes) {
      //Do the writing
      Content entry;
      
        // A failed status from any single node aborts the whole write, and entries already built
        // are discarded.
        entry = doWrite(node, options, status);
      
      // Check whether operation status is ok
      if (!status.isOk()) {
        return null;
      }
      //Check whether content is valid
      if ((entry == null) || (entry.isEmpty() == true)) {
          // Nodes whose element would be empty, having neither attributes nor value, are skipped
          // silently.
          continue;
      }
      //Create content element
      if(content == null) {
        content = new Content();
      }
      //Add entry to content
      content.add(entry);
    }
    // There is no upper bound on entries here, so several CONTEXT-ELEMENT-REF elements may be
    // written under one parent.
    return content;
  }

  /**
   * Function to get applicable nodes within given parent
   */
  public static List<INode> getNodesFromParent(INode parent, 
  WriterOptions options, OperationStatus status) {
    // The list is returned even on a failed status, so callers must check status before using it.
    List<INode> children  = new ArrayList<INode>();
    
    // Check whether parent fits (not required -> no check)
    /* parse children */
    for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), 
    status)) {
    // Check whether operation status is ok
    if (!status.isOk()) {
      return children;
    }
    // Check Exclusion list and whether to write variants
    /* skip if node shall not be written */
    if(!options.shouldBeWritten(child)) {
      continue;
    }
    /* list and list schema are "virtual", in that case process children */
    if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
      // List nodes are never emitted themselves. Their children are flattened in recursively, in
      // order, into the same result.
      children.addAll(getNodesFromParent(child, options, status));
      // check whether operation status is ok
      if (!status.isOk()) {
        return children;
      }
      continue;
    }
    
    /* Check whether we shall write the given child, otherwise skip */
    if(shallWrite(child, options, status)) {
      children.add(child);
    }
    
    // Check whether operation status is ok
    if (!status.isOk()) {
      return children;
    }
    }
    
    return children;
  }
  
  /**
   * Function to decide whether child has to be written
   */
  public static boolean shallWrite(INode node, WriterOptions 
  options, OperationStatus status) {
	// Selection is delegated to the shared CONTEXT_REF hook with this element's node class and
	// type.
	return CONTEXT_REF.INSTANCE.shallWrite(node, 
	ReferenceDataNode.class, TYPE, options, status);
  }
  
  /**
   * Function to do write for given node
   */
  public static Content doWrite(INode node, 
  WriterOptions options, OperationStatus status) {
    // An index of -1 lets the content be placed without a fixed position.
    Content content = new Content(TAG, 
    /*desiredIndex=*/ -1);
    //Add attributes to content
    content.setAttributes(getXSDAttributes(node, 
    /*exclude=*/ null, options, status));
    // Check whether operation status is ok
    if (!status.isOk()) {
      return null;
    }

    //Get value
    CommentedValue value = getValue(node, 
    options, status);
    // Check whether operation status is ok
    if (!status.isOk()) {
      return null;
    }
    // if value is available
    if(value != null) {
      //Add value to content
      content.setValue(value.getValue());
    }
    /* return content if all sub-content available or optional nodes */
    return (content.isEmpty() == false) ? content : null;
  }
  
  /**
   * Get value of given node
   * 
   * @param node
   * 		INode element to get value of
   * @param options
   * 		Options to use for writer 
   * @param status
   * 		OperationStatus to be used
   * @return Commented value of given node
   */  
  public static CommentedValue getValue(INode node, WriterOptions options, 
  OperationStatus status) {
    //Get value
	CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
	// Check whether operation status is ok
	if (!status.isOk()) {
	  // The value comes from the CONTEXT_REF hook. Validation runs only after the hook succeeded.
	  return null;
	}
	
	/* verify that value is valid */
	verifyValue(node, node.getName(), (value!=null)?value.getValue():null,
	options, status);
	// Check whether operation status is ok
	if (!status.isOk()) {
	  return null;
	}

	return value;
  }
  
  /**
   * Verify that value is valid
   * 
   * @param node
   * 		INode to be used for status
   * @param attribName
   * 		name of attribute for status
   * @param value
   * 		value to be used for verification
   * @param status
   * 		OperationStatus to be used
   */
  public static void verifyValue(INode node, String attribName, String value, 
  WriterOptions options, OperationStatus status) {
	// A missing value is not a violation. Restrictions apply only to values that are present.
	if(value==null) {
	  return;
	}
	//skip on disabling of validation
	if(!options.isValidationEnabled()) {
	  return;
	}
	// A violation is recorded on the status. Because callers check status.isOk(), this aborts the
	// write.
	if(!RESTRICTION.isValid(value)) {
	  status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, 
	  attribName, value, RESTRICTION.toString()));
	}
  }
  
  /**
   * Function to get xsd attributes of given node
   * 
   * @param node
   * 		INode element to get attributes of
   * @param options
   * 		Options to use for writer 
   * @param status
   * 		OperationStatus to be used
   * @return Map<String attributeName, String value> that contains all attributes 
   *  with their values, 
   *  or empty map if no attributes were declared in XSD schema
   *  attribute can only occur once so in any case only one value is contained
   *  in String value 
   */
  public static Map<String, String> getXSDAttributes(INode node, 
  String value, WriterOptions options, OperationStatus status) {
    // LinkedHashMap keeps attribute output in insertion order.
    LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
    //Get current attributes value representation from corresponding xsd attribute
    CommentedValues values = DEST.getValues(node, options, status);
    // Check whether operation status is ok
    if (!status.isOk()) {
      return attributes;
    }
    
    //if attribute exists
    if ((values != null) && (values.size() > 0)) {
      // check whether max occurences violation 
      if(values.size() > 1) {
        // DEST may occur at most once. When there are several values, the error is recorded and no
        // attributes are returned.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
        		"DEST", 1, node));
        return attributes;
      }
      //put current attribute value in return map
      attributes.put("DEST", values.getValues()[0]);
    }
    //return collected attributes
    return attributes;
  }  
  
  /****************************************************************************
   * IGenericReader impl.                                                     *
   ***************************************************************************/
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
  OperationStatus status) {
    // References have no child elements, so no nested reader is supplied.
    return null;
  }
  
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, 
  OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    Object ret = null;
    
    //get name of node
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if(xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    
    //create new node by ASDataModelFactory
    INode node = null;
    try {
      //get TYPE attribute
      String type = xmlNode.getAttribute("TYPE");
      // When there is no TYPE attribute, the node falls back to REFERENCE.
      if (type == null) {
        type = TYPE;
      }
      //create instance
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      //check if node is value node
      if(node instanceof IValueNode) {
        //get value from Value attribute or content
        String value = null;
          // A VALUE attribute takes precedence over the element's text content.
          if (xmlNode.hasAttribute("VALUE")) {
              value = xmlNode.getAttribute("VALUE");
          } else {
              value = xmlNode.getContent();
          }
          // let hook handle value
          value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
          // Check whether operation status is ok
          if (!status.isOk()) {
            return null;
          }
          //set value
          if (value != null) {
              ((IValueNode)node).setValue(value, 1024, status);
              // Check whether operation status is ok
              if (!status.isOk()) {
                return null;
              }
          }
      }
      
    } catch (InvalidOperationException ex) {
      //Add operation status to current status on exception
      status.addStatus(ex.getStatus());
      // Factory or setValue exceptions turn into a status entry with a null result, so no partial
      // node escapes.
      return null;
    }
    ret = node;
    
    return ret;
  }

  public Object parentParsedPre(Object result, XMLNode xmlNode, 
		AbstractReaderOptions options, OperationStatus status) {
	  // Both parent hooks are forwarded unchanged to CONTEXT_REF, so post-processing after the
	  // parent element is parsed is shared with that hook.
	  return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, 
		  	options, status);
	  }
	  
	  public Object parentParsedPost(Object result, XMLNode xmlNode, 
		AbstractReaderOptions options, OperationStatus status) {
	  return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, 
		  	options, status);
  }
}

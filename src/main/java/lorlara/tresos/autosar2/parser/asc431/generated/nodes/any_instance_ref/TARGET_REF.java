package lorlara.tresos.autosar2.parser.asc431.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.any_instance_ref.target_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**       
 * class TARGET_REF 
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
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer {
  /****************************************************************************
   * Members (impl. interface)                                                *
   ***************************************************************************/
  public final static TARGET_REF INSTANCE = new TARGET_REF();
  
  /****************************************************************************
   * Constants                                                                *
   ***************************************************************************/
  public final static String TAG = "TARGET-REF";
  /**
   * Nodes are created as ReferenceDataNode. The same class and TYPE are also passed to the shared
   * hook when selecting nodes for writing.
   */
  public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
  public final static String TYPE = "REFERENCE";
  /**
   * This is the same path pattern as in CONTEXT_ELEMENT_REF: "/"-separated segments, each a letter
   * followed by up to 1024 letters, digits or underscores, with an optional leading "/".
   */
  public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  /****************************************************************************
   * Static members                                                           *
   ***************************************************************************/
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
	s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	s_attributes.put("DEST", DEST.INSTANCE);
    // S, T and BASE are ignored when reading. INDEX is routed to the reader that reports indexed
    // references as unsupported.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }
  
  protected TARGET_REF() {
    super();
  }

  /**
   * Main method to be called on writing AS arxml
   */
  public static Content write(INode parent, WriterOptions options,
      OperationStatus status) {
    // This stays null until a non-empty entry exists, so no element is produced when nothing
    // qualifies.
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
      
        // Any failing node aborts the whole write and discards earlier entries.
        entry = doWrite(node, options, status);
      
      // Check whether operation status is ok
      if (!status.isOk()) {
        return null;
      }
      //Check whether content is valid
      if ((entry == null) || (entry.isEmpty() == true)) {
          continue;
      }
      //Create content element
      if(content == null) {
        content = new Content();
      }
      //Add entry to content
      content.add(entry);
    }
    //Check whether max occurences violation 
    if((content != null) && (content.length() > 1)) {
      // Unlike CONTEXT-ELEMENT-REF, at most one TARGET-REF may be written per parent. If two nodes
      // qualify, an error is recorded and nothing is written.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
      		TAG, 1, parent));
      return null;
    }
    return content;
  }

  /**
   * Function to get applicable nodes within given parent
   */
  public static List<INode> getNodesFromParent(INode parent, 
  WriterOptions options, OperationStatus status) {
    // Node selection, including any flattening, is left entirely to the shared VALUE_REF_INSTANCE
    // hook.
    return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
  }
  
  /**
   * Function to do write for given node
   */
  public static Content doWrite(INode node, 
  WriterOptions options, OperationStatus status) {
    // An index of -1 leaves placement of the element unconstrained.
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
    CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
    // Validation is skipped when the hook already failed.
    if (!status.isOk()) {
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
	// A null value is accepted without checking. Only present values must match RESTRICTION.
	if(value==null) {
	  return;
	}
	//skip on disabling of validation
	if(!options.isValidationEnabled()) {
	  return;
	}
	// Violations are reported through the status, not thrown, and callers then abort.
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
        // More than one DEST value is an error. In that case the map is returned empty instead of
        // holding a partial result.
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
    // A TARGET-REF has no nested elements to read.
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
    String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
    // Check whether operation status is ok
    if (!status.isOk()) {
      // Unlike CONTEXT-ELEMENT-REF, the node name comes from the hook rather than from the NAME
      // attribute. A hook failure stops before any node is created.
      return null;
    }
    // create new node by ASDataModelFactory
    INode node = null;
    try {
      //get TYPE attribute
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      //create instance
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      //check if node is value node
      if(node instanceof IValueNode) {
        //get value from Value attribute or content
        String value = null;
          // VALUE overrides the text content. Either one is then passed through the hook, which
          // may change it or return null.
          if (xmlNode.hasAttribute("VALUE")) {
              value = xmlNode.getAttribute("VALUE");
          } else {
              value = xmlNode.getContent();
          }
          // let hook handle value
          value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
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
      // Exceptions are converted into status entries, and the caller receives null.
      return null;
    }
    ret = node;
    
    return ret;
  }

}

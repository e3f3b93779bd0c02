/*
 * Converts one kind of reference-definition element between XML and the data model, in both
 * directions. For writing, write asks getNodesFromParent for the nodes to emit under a parent.
 * That method flattens list nodes and asks a customizing hook, through shallWrite, whether each
 * node belongs to this element. doWrite then builds one element per node, with its child
 * properties in a fixed order and the UUID attribute from getXSDAttributes. For reading, the
 * startElement and startAttribute callbacks look up a reader for each child tag or attribute in
 * two static tables, and endElement creates a ReferenceSchemaNode from the NAME, TYPE and VALUE
 * attributes before passing it to the hook. Each method checks the shared OperationStatus after
 * every call and stops with null or a partial result once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writing goes through the static methods and reading through the instance callbacks, so one class
 * serves both directions for this element.
 */
@Customized 
public class SYMBOLIC_NAME_REFERENCE_DEF implements
    IGenericReader, IXSDAttributeContainer {

  // This class acts as a singleton.
  public static final SYMBOLIC_NAME_REFERENCE_DEF INSTANCE;

  static {
    // Created eagerly when the class loads. The class has no instance fields, so this one object
    // can be shared by every read.
    INSTANCE = new SYMBOLIC_NAME_REFERENCE_DEF();
  };

  protected SYMBOLIC_NAME_REFERENCE_DEF() {
  }

  /**
   * This is the XML tag, which matches this class.
   *  
   */
  public static final String TAG =
      "SYMBOLIC-NAME-REFERENCE-DEF";


  /**
   * This is the data model class, the read information will be stored to.
   */
  public static final Class<? extends INode> CLASS =
      ReferenceSchemaNode.class;

  /**
   * If no type is available within the xml file, this type will be used.
   */
  public static final String TYPE = "SYMBOLIC-NAME-REFERENCE";
  

  /**
   * Returns a wrapper holding one element per accepted node, or null when there is nothing to
   * write or any step fails.
   */
  public static Content write(INode parent,
      WriterOptions options, OperationStatus status) {

    // Stays null until some node yields non-empty content, so a parent with no matching children
    // gives null rather than an empty wrapper.
    Content ret = null;

    List<INode> nodesFromParent = getNodesFromParent(parent, options, status);
  	

    // getNodesFromParent can return a partial list on failure, so status must be checked before
    // the list is used.
    if (!status.isOk()) { return null; }

    for (INode node : nodesFromParent) {
      Content myContent = doWrite(node, options, status);
      if (!status.isOk()) { return null; }

      // doWrite gives null for an element with nothing in it; such nodes are dropped rather than
      // written as empty tags.
      if (myContent != null && !myContent.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(myContent);
      }
    }

    return ret;
  }
  
  /**
   * Depth-first collection that keeps child order. Example: parent has A (rejected by options), L
   * (a list holding x and y) and z. If the hook accepts x, y and z, the result is [x, y, z], and L
   * itself is never included.
   */
  public static List<INode> getNodesFromParent(INode parent,
      WriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<INode>();
    // isWriteAllVariants is handed to Helper.getChildren, so which children are listed depends on
    // that writer option.
    List<INode> pChildren = Helper.getChildren(parent, 
        options.getAscWriterOptions().isWriteAllVariants(), status);
    if (!status.isOk()) {
      return nodes;
    }
    
    for (INode child : pChildren) {
      // Checked at the start of every pass as well as after the calls, so an error from any
      // earlier step ends the loop.
      if (!status.isOk()) { return nodes; }

      // The filter runs before the list check, so a list node rejected here hides all of its
      // members.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
			// List nodes only group others and are never written themselves. Their members are
			// gathered as if they were direct children of parent, and nested lists recurse
			// further.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				nodes.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return nodes;
				}
			} else {
			  // The node is added before status is checked, so a node the hook accepted stays in
			  // the returned list even if the hook also reported an error.
			  final boolean shallWrite = shallWrite(child, options, status);
        if (shallWrite) {
        	nodes.add(child);
        }
        if (!status.isOk()) {
          return nodes;
        }
			}
    }
    return nodes;
  }
  
  /**
   * Leaves the decision to the customizing hook, passing ReferenceSchemaNode.class and TYPE along
   * with the node.
   */
  public static boolean shallWrite(INode node, WriterOptions options,
      OperationStatus status) {
    return
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node,
            ReferenceSchemaNode.class, TYPE, options, status);
  }

  /**
   * The order of the writer calls below fixes the order of the child elements in the output, with
   * DESTINATION-REF last. The first child that fails discards the whole element with null.
   */
  public static Content doWrite(INode node, 
      WriterOptions options, OperationStatus status) {
    
    int desiredIndex = Helper.getDesiredIndex(node);        
    Content ret = new Content(TAG, desiredIndex);
    
    //SHORT-NAME
    Content content_shortname = SHORT_NAME.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_shortname);
    
    //CATEGORY
    Content content_category = CATEGORY.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_category);
    
    //DESC
    Content content_desc = DESC.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_desc);
    
    //LONG-NAME
    Content content_longname = LONG_NAME.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_longname);
    
    //IMPLEMENTATION-CONFIG-CLASS
    Content content_implementationconfigclass = IMPLEMENTATION_CONFIG_CLASS.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_implementationconfigclass);
    
    //ORIGIN
    Content content_origin = ORIGIN.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_origin);
    
    //LOWER-MULTIPLICITY
    Content content_lowermultiplicity = LOWER_MULTIPLICITY.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_lowermultiplicity);
    
    //UPPER-MULTIPLICITY
    Content content_uppermultiplicity = UPPER_MULTIPLICITY.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_uppermultiplicity);
    
    //DESTINATION-REF
    Content content_destinationref = DESTINATION_REF.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_destinationref);

    // Attributes are attached only after all children are built, and an error while gathering them
    // also discards the element.
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) { return null; }

    // Content that reports itself empty becomes null, so write skips it.
    return ret.isEmpty() ? null : ret;
  }

///////////////////////////////////////////////////////////////////////////////
//XSD ATTRIBUTES
///////////////////////////////////////////////////////////////////////////////

public static Map<String, String> getXSDAttributes(INode node, String value,
    WriterOptions options, OperationStatus status) {

	// LinkedHashMap returns entries in the order they were put, which keeps the attribute order
	// stable.
	Map<String, String> ret = new LinkedHashMap<String, String>();
	
    // UUID may occur at most once. No values adds nothing, and one value becomes the attribute.
    // Two or more add VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and return the map without
    // UUID.
    CommentedValues values_UUID = UUID.getValues(node, options, status);
    if (!status.isOk()) { return ret; }
    if (values_UUID != null && values_UUID.size() > 0)
    {
    	if (values_UUID.size() > 1)
    	{
    		status.addStatus(ParserOperationStatus.
          VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return ret;
    	}
    	ret.put("UUID", values_UUID.getValues()[0]);
    }
	
	return ret;
}


///////////////////////////////////////////////////////////////////////////////
//END XSD ATTRIBUTES
///////////////////////////////////////////////////////////////////////////////
	
  /**
   * List of child readers
   */
  private static final Map<String, IGenericReader> s_children;

  /**
   * Maps attribute names to readers for startAttribute. S and T are routed to IGNORE_ELEMENT, UUID
   * has its own reader, and any other name yields null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  

  static {
    //attribs
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
     
    //start-tag
    s_attributes.put("S", 
        ASParserFactory.IGNORE_ELEMENT);

    //type
    s_attributes.put("T", 
        ASParserFactory.IGNORE_ELEMENT);

    //uuid
    s_attributes.put("UUID", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID.INSTANCE);
    
          
    //children
    s_children = new HashMap<String, IGenericReader>(16);
    
    
    //short-name
    s_children.put("SHORT-NAME", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME.INSTANCE);
        
    
    
    //category
    s_children.put("CATEGORY", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY.INSTANCE);
        
    
    
    //desc
    s_children.put("DESC", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC.INSTANCE);
        
    
    
    //long-name
    s_children.put("LONG-NAME", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME.INSTANCE);
        
    
    
    //implementation-config-class
    s_children.put("IMPLEMENTATION-CONFIG-CLASS", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
        
    
    
    //origin
    s_children.put("ORIGIN", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN.INSTANCE);
        
    
    
    //lower-multiplicity
    s_children.put("LOWER-MULTIPLICITY", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.INSTANCE);
        
    
    
    //upper-multiplicity
    s_children.put("UPPER-MULTIPLICITY", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.INSTANCE);
        
    
    
    //destination-ref
    s_children.put("DESTINATION-REF", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.reference_def.DESTINATION_REF.INSTANCE);
        
    
    
    //admin-data
    s_children.put("ADMIN-DATA", 
        ASParserFactory.IGNORE_ELEMENT);
        
            
  }

  /**
   * This function returns a list of know XML tags represented by this class.
   * The map contains the tag name as a key and the instance of its reader
   * class as value.
   * 
   * @return List of xml tags, that are represented by this class and it's
   *         readers.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A fresh copy on each call, so a caller that edits the returned map cannot change the static
    // table used by every read.
    return new HashMap<String, IGenericReader>(s_children);
  }
  

  @Override
  public IGenericReader startElement(XMLNode xmlNode, 
      AbstractReaderOptions options, OperationStatus status) {
  
    // A tag missing from s_children yields null. ADMIN-DATA is mapped to IGNORE_ELEMENT rather
    // than being left out.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName,
      XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
  
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {
    Object ret = null, retNode = null;
    
    // get name
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    // create node
    try {
      // When getAttribute gives null, the default SYMBOLIC-NAME-REFERENCE is used. The hook then
      // gets the XML node and may return a different type, and a failure there aborts before any
      // node exists.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      type =
          lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(
              xmlNode, type, options, status);
      if (!status.isOk()) { return null; }
      // CLASS fixes the node kind. The factory may throw InvalidOperationException, which is
      // handled by the catch below.
      INode node = 
          ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // Only value nodes read VALUE; for other node kinds the attribute is ignored here. The 1024
      // is passed to setValue unchanged.
      if (node instanceof IValueNode) {
        // set initial value, if available
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value,
              1024, status);
          if (!status.isOk()) { return null; }
        }
      }
      ret = node;
    } catch (InvalidOperationException ex) {
      // The exception's own status is merged in so the caller sees why creation failed, and null
      // marks that no node was made.
      status.addStatus(ex.getStatus());
      return null;
    }

    // retNode keeps the created node while ret is overwritten with the hook's result. The object
    // returned therefore comes from the hook, not directly from the factory.
    retNode = ret;

    //this is a hook dring the "enterreadchildren" of the autosar2 parser. 
    //it might be used to further work with the entered node. No changes on
    //the XmlNode at this point are reflected on the data model!
     
    ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.
        endElement(retNode, xmlNode, options, status);
     

    return ret;
  }

  
}

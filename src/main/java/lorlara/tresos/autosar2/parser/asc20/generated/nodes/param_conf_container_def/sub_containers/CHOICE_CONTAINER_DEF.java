/*
 * Converts a choice container definition element between XML and the data model, in both
 * directions. For writing, write asks getNodesFromParent for the nodes under a parent. That method
 * flattens list nodes and asks a customizing hook, through shallWrite, which nodes to keep.
 * doWrite then builds one element per node, with its properties and nested CHOICES in a fixed
 * order and the UUID attribute from getXSDAttributes. For reading, startElement and startAttribute
 * look up a reader for each child tag or attribute in two static tables, and endElement creates a
 * ChoiceSchemaNode from the NAME, TYPE and VALUE attributes and hands it to the hook. Each method
 * stops with null or a partial result once the shared OperationStatus is not OK.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * Static methods handle writing and instance callbacks handle reading, so one class covers both
 * directions for this element.
 */
@Customized 
public class CHOICE_CONTAINER_DEF implements
    IGenericReader, IXSDAttributeContainer {

  // This class acts as a singleton.
  public static final CHOICE_CONTAINER_DEF INSTANCE;

  static {
    // Built once when the class loads. The class has no instance fields, so all reads can share
    // it.
    INSTANCE = new CHOICE_CONTAINER_DEF();
  };

  protected CHOICE_CONTAINER_DEF() {
  }

  /**
   * This is the XML tag, which matches this class.
   *  
   */
  public static final String TAG =
      "CHOICE-CONTAINER-DEF";


  /**
   * This is the data model class, the read information will be stored to.
   */
  public static final Class<? extends INode> CLASS =
      ChoiceSchemaNode.class;

  /**
   * If no type is available within the xml file, this type will be used.
   */
  public static final String TYPE = "";
  

  /**
   * Collects one element per accepted node into a wrapper. It returns null when no node produces
   * content, or as soon as any step fails.
   */
  public static Content write(INode parent,
      WriterOptions options, OperationStatus status) {

    // Created lazily on the first non-empty element, so an empty result is null rather than an
    // empty wrapper.
    Content ret = null;

    List<INode> nodesFromParent = getNodesFromParent(parent, options, status);
  	

    // A failed collection may still return a partial list, so status is checked before using it.
    if (!status.isOk()) { return null; }

    for (INode node : nodesFromParent) {
      Content myContent = doWrite(node, options, status);
      if (!status.isOk()) { return null; }

      // Null or empty element content is skipped, so such nodes leave no tag behind.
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
   * Depth-first and order-preserving. Example: parent holds L (a list with c1 and c2) and c3. With
   * all three accepted, the result is [c1, c2, c3], and L itself is not included.
   */
  public static List<INode> getNodesFromParent(INode parent,
      WriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<INode>();
    // The isWriteAllVariants writer option is passed to Helper.getChildren and so affects which
    // children come back.
    List<INode> pChildren = Helper.getChildren(parent, 
        options.getAscWriterOptions().isWriteAllVariants(), status);
    if (!status.isOk()) {
      return nodes;
    }
    
    for (INode child : pChildren) {
      // Rechecked on every pass, so an error left by the previous child stops the loop.
      if (!status.isOk()) { return nodes; }

      // Runs before the list test, so rejecting a list node also skips everything inside it.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
			// A list node is never a candidate itself. Its members are examined in its place, and
			// deeper lists recurse again.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				nodes.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return nodes;
				}
			} else {
			  // The add happens before the status check, so a node accepted by the hook is kept
			  // even if the hook also flagged an error.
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
   * Delegates to the customizing hook with ChoiceSchemaNode.class and TYPE, so the hook decides
   * per node.
   */
  public static boolean shallWrite(INode node, WriterOptions options,
      OperationStatus status) {
    return
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node,
            ChoiceSchemaNode.class, TYPE, options, status);
  }

  /**
   * The call order below is the child order in the output, ending with POST-BUILD-CHANGEABLE and
   * then CHOICES. Any failing writer discards the element.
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
    
    //POST-BUILD-CHANGEABLE
    Content content_postbuildchangeable = POST_BUILD_CHANGEABLE.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_postbuildchangeable);
    
    //CHOICES
    Content content_choices = CHOICES.write(node, options,
          	status);
    if (!status.isOk()) { return null; }
    ret.add(content_choices);

    // Attributes are set only after every child succeeded, and a failure here also discards the
    // element.
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) { return null; }

    // Empty content turns into null so that write leaves it out.
    return ret.isEmpty() ? null : ret;
  }

///////////////////////////////////////////////////////////////////////////////
//XSD ATTRIBUTES
///////////////////////////////////////////////////////////////////////////////

public static Map<String, String> getXSDAttributes(INode node, String value,
    WriterOptions options, OperationStatus status) {

	// Insertion order is kept, so the attributes come back in the order they are put.
	Map<String, String> ret = new LinkedHashMap<String, String>();
	
    // At most one UUID is allowed. With none the map stays empty; with one it is stored; with two
    // or more, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 is added and the map is
    // returned without UUID.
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
   * Attribute name to reader table for startAttribute. S and T go to IGNORE_ELEMENT, UUID has its
   * own reader, and unknown names give null.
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
        
    
    
    //lower-multiplicity
    s_children.put("LOWER-MULTIPLICITY", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.INSTANCE);
        
    
    
    //upper-multiplicity
    s_children.put("UPPER-MULTIPLICITY", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.INSTANCE);
        
    
    
    //post-build-changeable
    s_children.put("POST-BUILD-CHANGEABLE", 
        lorlara.tresos.autosar2.parser.asc20.generated.attribs.container_def.POST_BUILD_CHANGEABLE.INSTANCE);
        
    
    
    //choices
    s_children.put("CHOICES", 
        lorlara.tresos.autosar2.parser.asc20.generated.nodes.choice_container_def.CHOICES.INSTANCE);
        
    
    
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
    // Returns a copy, so changes by the caller never reach the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
  

  @Override
  public IGenericReader startElement(XMLNode xmlNode, 
      AbstractReaderOptions options, OperationStatus status) {
  
    // An unlisted tag yields null. ADMIN-DATA is listed but mapped to IGNORE_ELEMENT.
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
    // Without a NAME attribute the node gets a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    // create node
    try {
      // A null TYPE falls back to the TYPE constant. No hook adjusts the type here, so the value
      // goes straight to the factory.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      // CLASS makes the factory build a ChoiceSchemaNode. An InvalidOperationException from the
      // factory is caught below.
      INode node = 
          ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // VALUE is read only for value nodes and is passed to setValue with the fixed 1024 argument.
      // A failed set returns null.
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
      // The exception's status is added so the cause reaches the caller, and null means no node
      // was created.
      status.addStatus(ex.getStatus());
      return null;
    }

    // The created node is kept in retNode and ret is replaced by the hook's result, so the caller
    // receives whatever the hook returns.
    retNode = ret;

    //this is a hook dring the "enterreadchildren" of the autosar2 parser. 
    //it might be used to further work with the entered node. No changes on
    //the XmlNode at this point are reflected on the data model!
     
    ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.
        endElement(retNode, xmlNode, options, status);
     

    return ret;
  }

  
}

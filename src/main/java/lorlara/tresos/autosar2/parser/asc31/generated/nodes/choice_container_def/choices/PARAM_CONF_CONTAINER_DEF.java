package lorlara.tresos.autosar2.parser.asc31.generated.nodes.choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Reader and writer for PARAM-CONF-CONTAINER-DEF elements, mapped onto a ContainerSchemaNode of
 * type IDENTIFIABLE; one shared INSTANCE serves all parses, so it holds no per-element state.
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

  public final static String TAG = "PARAM-CONF-CONTAINER-DEF";

  public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;
  public final static String TYPE = "IDENTIFIABLE";

  /**
   * XSD attributes this element accepts; S and T are read but dropped, and any attribute not
   * listed gets a null reader from startAttribute.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);    
    }

  /**
   * Child element name to reader; a tag missing here makes startElement return null for it.
   */
  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
  static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        // The customizing hook may add further child readers, so the table holds more than the
        // twelve entries above once the class is loaded.
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

  /**
   * Protected so that only INSTANCE is created here while subclasses stay possible.
   */
  protected PARAM_CONF_CONTAINER_DEF() {
    }

  
  /**
   * Allows to write all the {@link Content} of the nodes associated with this reader.
   * @param aParent the parent node
   * @param aOptions options relevant for the writer
   * @param aStatus receives severe errors
   * @return the prepared content, can be <code>null</code> if an error occured or nothing is written
   * 
   */
  public static Content write( INode aParent, WriterOptions aOptions, OperationStatus aStatus) {
        // Stays null until some node yields non-empty content, so a parent with nothing to write
        // gives null rather than an empty Content.
        Content result = null;
        Content current;
        // Anything to write at all?
        List <INode> nodes       = getNodesFromParent( aParent, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return null;
        }

        // get all the nodes of this sequence
        for( INode node : nodes) {
            // Any failure on one node discards all content gathered so far, never a partial
            // result.
            current  = doWrite( node, aOptions, aStatus);
            if( ! aStatus.isOk()) {
                return  null;
            }

            if( (current != null) && ( ! current.isEmpty())) {
                if( result == null) {
                  result = new Content();
                }
                result.add( current);
            }
        }
        return result;
   }
  
  
/**
   * Found all the instances of nodes associated with this reader.
   * @param aParent the parent for all the nodes looked for.
   * @param aOptions options relevant for the writer
   * @param aStatus recieves the severe errors
   * @return all nodes found underneath aParent that has to be written, never
   * <code>null</code>.
   */
  public static List <INode> getNodesFromParent( INode aParent, WriterOptions aOptions, OperationStatus aStatus) {
    List <INode>      result   = new ArrayList<INode>();

    // Whether variant children are included depends on the writer's write-all-variants option.
    List<INode> children = Helper.getChildren( aParent, aOptions.getAscWriterOptions().isWriteAllVariants(), aStatus);

    if( ! aStatus.isOk()) {
        return result;
    }

    for( INode child : children) {
        // Checked again at the top of each pass because the recursive call and shallWrite can both
        // fail the status.
        if( ! aStatus.isOk()) {
            return result;
        }
        if( ! aOptions.shouldBeWritten( child)) {
            // skip nodes the writer options exclude
            continue;
        }
        // List nodes are not written themselves; their matching children are pulled up flat into
        // this result, in order, at any depth.
        if( (child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
          List <INode> listNodes  = getNodesFromParent( child, aOptions, aStatus);
          result.addAll( listNodes);  
          if( ! aStatus.isOk()) {
            return result;
          }
        } else {
          if( shallWrite( child, aOptions, aStatus)) {
            result.add( child);
          }
          if( ! aStatus.isOk()) {
            return result;
          }
        }
    }

    return result;
  }


  /**
  * Test if a node shall written.
  * @param aNode the node in question
  * @param aOptions options relevant for the writer
  * @param aStatus recieves the severe errors
  * @return whether the node shall be written in the ASC
   */
  public static boolean shallWrite( INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
    // The decision lies wholly with the customizing hook, which gets CLASS and TYPE so it can
    // match the node kind.
    return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(aNode, 
                                                                                                  CLASS, 
                                                                                                  TYPE, 
                                                                                                  aOptions, 
                                                                                                  aStatus);
  }

  /**
   * Allows to write the {@link Content} of a node associated with this reader.
   * @param aNode the node
   * @param aOptions options relevant for the writer
   * @param aStatus recieves the severe errors
   * @return the prepared content, can be <code>null</code> if an error occured or nothing is written
   */
  public static Content doWrite( INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
        // The node's desired index goes into the Content, presumably so that the output can keep a
        // chosen position among siblings.
        int desiredOccurence = Helper.getDesiredIndex(aNode);
        // Children are added in the fixed order below, which is the order they are written out;
        // reordering the calls changes the output sequence.
        Content result = new Content( TAG, desiredOccurence );
        Content current;
        current        = SHORT_NAME.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = LONG_NAME.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = DESC.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = CATEGORY.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = ADMIN_DATA.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = LOWER_MULTIPLICITY.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = UPPER_MULTIPLICITY.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = POST_BUILD_CHANGEABLE.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = MULTIPLE_CONFIGURATION_CONTAINER.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = PARAMETERS.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = REFERENCES.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        current        = SUB_CONTAINERS.write( aNode, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }

        // prepare the  choiceless sequence
        result.add( current);
        
        // XSD attributes
        Map <String, String> tagAttributes = getXSDAttributes( aNode, null, aOptions, aStatus);
        if( ! aStatus.isOk()) {
            return  null;
        }
        // Attributes are set only after all children so that a failed child never leaves a tagged
        // but half-filled element.
        result.setAttributes( tagAttributes);
        // Emptiness is tested after the attributes are set, so an element with only a UUID is
        // still written, depending on how Content counts emptiness.
        return result.isEmpty() ? null : result;
   }

  
  /**
   * aElementName is not used. The LinkedHashMap keeps attributes in insertion order for output.
   */
  public static Map<String, String> getXSDAttributes( INode aNode, String aElementName, WriterOptions aOptions, OperationStatus aStatus) {
    Map <String, String> result = new LinkedHashMap <String, String> ();
    
      
      // Collect the value(s) of the UUID attribute. 
      CommentedValues values = UUID.getValues( aNode, aOptions, aStatus);
      if( ! aStatus.isOk()) {
          return result;
      }

      // No UUID value means no attribute; more than one breaks the maximum of one, fails the
      // status and returns the map without it.
      if( (values != null) && (values.size() > 0)) {
          if( values.size() > 1) {
              aStatus.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, aNode));
              return result;
          } else {
              result.put( "UUID", values.getValues() [0]);
          }
      }
      
    return result;
  }
  
  public IGenericReader startElement( XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
    // Lookup is by local name, so a namespace prefix on the child tag does not matter.
    return s_children.get( aXMLNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute(String aAttributeName, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
    return s_attributes.get(aAttributeName);
  }
  
  public Object endElement( IXMLParser aParser, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus) {
        Object ret = null;
        INode node;
        String name = null;

        // Nodes without a NAME attribute are created with a null name.
        if( aXMLNode.hasAttribute( "NAME") ) {
            name = aXMLNode.getAttribute( "NAME");
        }
        try {
            // A TYPE attribute on the XML element overrides the default IDENTIFIABLE type.
            String type = aXMLNode.getAttribute( "TYPE");
            if( type == null) {
                type = TYPE;
            }

            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type);
        
            // Only value nodes take the VALUE attribute; the value is set with the limit 1024.
            if( node instanceof IValueNode) {
                String value = null;
                if( aXMLNode.hasAttribute( "VALUE") ) {
                  value = aXMLNode.getAttribute( "VALUE");
                }
                if( value != null) {
                    ((IValueNode) node).setValue( value, 1024, aStatus);
                    if( ! aStatus.isOk()) {
                        return  null;
                    }
                }
            }
        
        
        } catch( InvalidOperationException e) {
            // Creation or value errors are reported in aStatus, and null is returned instead of a
            // node.
            aStatus.addStatus( e.getStatus());
            return  null;
        }

        // return the created local node
        ret = node;
    
    return ret;
  }
  
  /**
   * Post parse hook; delegates to the hook method of the same name in
   * {@link lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes}.
   * 
   * @param anObject the result of the AS parsing step, the local ASC representation
   * @param anOptions reader options relevant for this parsing step   
   * @param aStatus receives the severe errors
   */
  @Override
  public void endElement( Object anObject, AbstractReaderOptions anOptions, OperationStatus aStatus) {
    
    // All post-parse work is left to the customizing hook.
    lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(anObject, anOptions, aStatus);
        
   }

  public Map <String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared child table.
    return new HashMap<String, IGenericReader> ( s_children);
  }

}

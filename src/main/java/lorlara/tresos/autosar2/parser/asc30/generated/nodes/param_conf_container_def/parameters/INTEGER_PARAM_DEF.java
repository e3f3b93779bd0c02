/*
 * Converts integer parameter definition elements between XML and the data model in both
 * directions. For writing, write asks getNodesFromParent for the matching nodes under a parent.
 * That method flattens list nodes and filters each leaf through the writer options and the
 * customizing hook. doWrite then turns each node into one INTEGER-PARAM-DEF element, with its
 * child elements in a fixed order and an optional UUID attribute. For reading, the parser gets
 * per-child and per-attribute readers from the static tables, and endElement builds a schema node
 * from the NAME, TYPE and VALUE attributes before handing it to the customizing hook. All methods
 * share one OperationStatus, and callers stop as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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

//{{START:CUSTOMIZING}}
@Customized
//{{END:CUSTOMIZING}}
public class INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer{
  /**
   * Only the shared INSTANCE below is created in the shown code; protected access still allows
   * subclasses.
   */
  protected INTEGER_PARAM_DEF() {}

  /**
   * The reader keeps no per-instance state, because every field is static final, so this single
   * object can serve every parse.
   */
  public static final INTEGER_PARAM_DEF INSTANCE = new INTEGER_PARAM_DEF();
  public static final String TAG = "INTEGER-PARAM-DEF";

  /**
   * The node class given to the data model factory in endElement; shallWrite passes the same class
   * literally.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * The node type used when an element has no TYPE attribute, and the type that the write hook
   * filters on.
   */
  public static final String TYPE = "INTEGER";

  /**
   * Returns null instead of an empty container when no node produces content. For example, with
   * three matching nodes of which one writes empty, the result holds two entries.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent can return a partial list on failure, so the status must be checked
    // before any node is written.
    if(!status.isOk()) {
      return null;
    }
    for(INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if(!status.isOk()) {
        return null;
      }

      // A node whose element came back null or empty adds nothing, so empty tags are never
      // emitted.
      if (entry == null || entry.isEmpty())
        continue;
      // The container is created lazily, which is what lets write return null when nothing was
      // added.
      if (content == null)
        content = new Content();
      content.add(entry);
    }
    return content;
  }

  /**
   * Searches depth first: list nodes are never written themselves, and their children are searched
   * with the same rules instead. A list inside a list therefore still yields its leaves in order,
   * and a list rejected by shouldBeWritten drops its whole subtree.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if(!status.isOk()) {
        return children;
      }
      if (!options.shouldBeWritten(child)) continue;
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
       if(!status.isOk()) {
          return children;
        }
      } else {
        // The hook may record a failure while also returning false, so the status is checked
        // whether or not the child was added.
        if (shallWrite(child, options, status))
          children.add(child);
        if(!status.isOk()) {
          return children;
        }
      }
    }
    return children;
  }

  /**
   * Decides through the customizing hook, given the fixed node class and TYPE, whether a node
   * counts as an integer parameter definition to write.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
  	//{{START:CUSTOMIZING}}
  	return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class, TYPE, options, status);
  	//{{END:CUSTOMIZING}}
  }

  /**
   * The child writers run in this fixed order, which is the order of the elements in the output.
   * Any failure discards the partly built element by returning null.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex); 
    if (true) {
      content.add(SHORT_NAME.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(LONG_NAME.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(DESC.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(CATEGORY.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(ADMIN_DATA.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(LOWER_MULTIPLICITY.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(ORIGIN.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(DEFAULT_VALUE.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(MAX.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }
    if (true) {
      content.add(MIN.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }

    // Attributes are set only after all child elements have been written, and a failure here also
    // discards the whole element.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk()) {
      return null;
    }
    // An empty element becomes null, which write then skips.
    return content.isEmpty() ? null : content;
  }

  /**
   * Only UUID is produced, and the LinkedHashMap keeps insertion order. No values give an empty
   * map, and one value "a" gives {UUID=a}. Two or more values record
   * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return the map without UUID, which then makes doWrite
   * return null.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;
    values = UUID.getValues(node, options, status);
    if(!status.isOk()) 
      return attributes;
    if (values != null && values.size() > 0)
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      } else  attributes.put("UUID", values.getValues()[0]);
    return attributes;
  }

  
  /**
   * The three entries fit capacity 4 without a resize, because the threshold is 4 × 0.75 = 3 and a
   * resize happens only when size exceeds it.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Maps the local name of each child element to its reader; the 14 entries stay under the
   * threshold of 24 for capacity 32.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
  
  static {
    // S and T are mapped to the factory's IGNORE_ELEMENT reader, so they are recognised rather
    // than left unmapped.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT );
    s_attributes.put("UUID", UUID.INSTANCE);
    s_children.put( "SHORT-NAME" , SHORT_NAME.INSTANCE);
    s_children.put( "LONG-NAME" , LONG_NAME.INSTANCE);
    s_children.put( "DESC" , DESC.INSTANCE);
    s_children.put( "CATEGORY" , CATEGORY.INSTANCE);
    s_children.put( "ADMIN-DATA" , ADMIN_DATA.INSTANCE);
    s_children.put( "LOWER-MULTIPLICITY" , LOWER_MULTIPLICITY.INSTANCE);
    s_children.put( "UPPER-MULTIPLICITY" , UPPER_MULTIPLICITY.INSTANCE);
    s_children.put( "CONFIGURATION-CLASS-AFFECTION" , CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put( "IMPLEMENTATION-CONFIG-CLASSES" , IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put( "ORIGIN" , ORIGIN.INSTANCE);
    s_children.put( "SYMBOLIC-NAME-VALUE" , SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put( "DEFAULT-VALUE" , DEFAULT_VALUE.INSTANCE);
    s_children.put( "MAX" , MAX.INSTANCE);
    s_children.put( "MIN" , MIN.INSTANCE);
  }

  /**
   * Looks up by local name, so a namespace prefix does not change the result; a name missing from
   * the table yields null.
   */
  @Override public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(node.getLocalName());
  }

  @Override public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(name);
  }

  /**
   * Runs when the element closes, after its children and attributes have been handled through the
   * tables above.
   */
  @Override public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    INode child = null;
    String name = null;
    // NAME is optional; without it the factory is called with a null name.
    if (node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }
    try {
          // The type comes from the TYPE attribute, or "INTEGER" when that is absent, and the
          // customizing hook may then replace it before the node is created.
          String type = node.getAttribute("TYPE");
          if (type == null)
            type = TYPE; //Schema node types

          //{{START:CUSTOMIZING}}
          type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.getNodeType(node, type, options, status);
        if(!status.isOk()) {
          return null;
        }
          //{{END:CUSTOMIZING}}

          child = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
          // Only value nodes accept VALUE; when the attribute is absent, setValue is not called.
          if (child instanceof IValueNode) {
            String value = null;
            if (node.hasAttribute("VALUE")) {
              value = node.getAttribute("VALUE");
            }
            if (value != null) {
              ((IValueNode) child).setValue(value, 1024, status);
        if(!status.isOk()) {
          return null;
        }
            }
          }
    } catch (InvalidOperationException e) {
      // The factory or setValue can throw; the exception's status is merged and null is returned,
      // so the closing hook never sees a failed node.
      status.addStatus(e.getStatus());
      return null;
    }
    
    // Whatever the factory produced is passed to the customizing hook, whose return value becomes
    // the parse result.
    ret = child;

    //{{START:CUSTOMIZING}}
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INTEGER_PARAM_DEF.INSTANCE.endElement(ret, node, options, status);
	//{{END:CUSTOMIZING}}
  }

  /**
   * Returns a copy, so callers cannot change the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}

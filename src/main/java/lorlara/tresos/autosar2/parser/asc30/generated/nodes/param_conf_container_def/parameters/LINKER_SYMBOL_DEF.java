/*
 * Converts linker symbol definition elements between XML and the data model in both directions.
 * Writing starts at write, which collects the matching nodes through getNodesFromParent and
 * serialises each one with doWrite into a LINKER-SYMBOL-DEF element: twelve child elements in a
 * fixed order plus an optional UUID attribute. Reading uses the static child and attribute tables
 * to supply readers, then endElement creates a schema node from NAME, TYPE and VALUE and passes it
 * through the customizing hook. A single OperationStatus is threaded through every call, and each
 * caller returns early once it is not ok.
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
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.string_param_def.DEFAULT_VALUE;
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
public class LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer{
  /**
   * The shown code creates only the shared INSTANCE; the constructor is protected, so subclasses
   * remain possible.
   */
  protected LINKER_SYMBOL_DEF() {}

  /**
   * All fields are static final, so this single object can be shared across parses.
   */
  public static final LINKER_SYMBOL_DEF INSTANCE = new LINKER_SYMBOL_DEF();
  public static final String TAG = "LINKER-SYMBOL-DEF";

  /**
   * The node class used by endElement when asking the data model factory for a new node.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * The fallback node type for elements without a TYPE attribute, also handed to the write hook as
   * the type to match.
   */
  public static final String TYPE = "LINKER-SYMBOL";

  /**
   * Produces null when nothing was written, rather than an empty wrapper. For example, two
   * matching nodes that both write empty give null.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // A failed collection may still have returned some nodes, and these must not be written.
    if(!status.isOk()) {
      return null;
    }
    for(INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if(!status.isOk()) {
        return null;
      }

      // Entries that are null or empty are dropped, so no empty tag reaches the output.
      if (entry == null || entry.isEmpty())
        continue;
      // The wrapper is created only on the first real entry.
      if (content == null)
        content = new Content();
      content.add(entry);
    }
    return content;
  }

  /**
   * List nodes act only as containers: their children are collected recursively with the same
   * filters, and the leaves are appended in traversal order. A list rejected by shouldBeWritten
   * drops everything beneath it.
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
        // The status is checked even when the hook returns false, since a failure may come with a
        // negative answer.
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
   * Leaves the choice of which nodes are linker symbol definitions to the customizing hook,
   * matched on the fixed node class and TYPE.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
  	//{{START:CUSTOMIZING}}
  	return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class, TYPE, options, status);
  	//{{END:CUSTOMIZING}}
  }

  /**
   * The element is built child by child in the fixed order below, which is the output order. Every
   * step checks the status, and a failure returns null instead of a partial element.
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
      // The default value is written through the string_param_def DEFAULT_VALUE writer imported
      // here.
      content.add(DEFAULT_VALUE.write(node, options, status));
      if(!status.isOk()) {
        return null;
      }
    }

    // The UUID attribute is added after the children; if reading it fails, the element is
    // discarded.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk()) {
      return null;
    }
    // An empty element is returned as null, so write skips it.
    return content.isEmpty() ? null : content;
  }

  /**
   * Only UUID is considered. Zero values give an empty map and one value "b" gives {UUID=b}. More
   * than one value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns without UUID, which makes
   * doWrite return null.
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
   * Three entries in capacity 4 reach the threshold of 3 without exceeding it, so no resize
   * occurs.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Child readers by local name; the 12 entries exactly reach the threshold of 16 × 0.75 = 12 and
   * do not trigger a resize.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
  
  static {
    // S and T go to IGNORE_ELEMENT rather than being left out of the table.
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
  }

  /**
   * Only the local name is used for the lookup; unknown children get null.
   */
  @Override public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(node.getLocalName());
  }

  @Override public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(name);
  }

  /**
   * Called when the element closes, to build the node that the customizing hook finally returns.
   */
  @Override public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    INode child = null;
    String name = null;
    // If there is no NAME attribute, the node is created with a null name.
    if (node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }
    try {
          // The type comes from TYPE, falling back to "LINKER-SYMBOL", and the hook may still
          // override it.
          String type = node.getAttribute("TYPE");
          if (type == null)
            type = TYPE; //Schema node types

          //{{START:CUSTOMIZING}}
          type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.getNodeType(node, type, options, status);
        if(!status.isOk()) {
          return null;
        }
          //{{END:CUSTOMIZING}}

          child = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
          // VALUE is applied only to value nodes and only when it is present.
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
      // Exceptions from node creation or setValue become status entries, and null is returned
      // without calling the closing hook.
      status.addStatus(e.getStatus());
      return null;
    }
    
    // The created node is what the customizing hook receives and may replace.
    ret = child;

    //{{START:CUSTOMIZING}}
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.endElement(ret, node, options, status);
	//{{END:CUSTOMIZING}}
  }

  /**
   * A fresh copy keeps the shared table unchanged by callers.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
}

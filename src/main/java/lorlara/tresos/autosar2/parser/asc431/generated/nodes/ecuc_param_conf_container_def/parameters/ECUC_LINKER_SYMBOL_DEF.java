/*
 * Reads and writes the ECUC-LINKER-SYMBOL-DEF XML element, turning it into a data-model node and
 * back. On reading, startAttribute and startElement pick the reader for each XML attribute or
 * child element from two static tables, and endElement builds the node from the element's NAME,
 * TYPE and VALUE attributes. On writing, write collects the matching nodes under a parent through
 * getNodesFromParent, which flattens list nodes and filters with shallWrite, and doWrite turns
 * each node into child elements in a fixed order plus a UUID attribute. One OperationStatus is
 * passed through every call, and a non-ok status after a step makes the method stop and return
 * null or what it has so far.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared instance used as the reader for this element; the constructor is protected, so outside
   * code uses this instance instead of creating new ones.
   */
  public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();

  /**
   * Element name given to each Content built in doWrite.
   */
  public static final String TAG = "ECUC-LINKER-SYMBOL-DEF";
  /**
   * CLASS and TYPE are passed to the customizing hooks and to the node factory, and TYPE is also
   * the fallback when the XML element has no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "LINKER-SYMBOL";

  /**
   * Maps XML attribute names to their readers. S and T are read and thrown away through
   * IGNORE_ELEMENT, and any name not in the map makes startAttribute return null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  private final static Map<String, IGenericReader> s_children;
  static
  {
    // Maps the local name of each child element to the reader that handles it; startElement
    // returns null for a name that is not a key here.
    s_children = new HashMap<String, IGenericReader>(64);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS", ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);

    // @Ignored
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);

    // These elements are accepted while reading but discarded, so they never reach the data model
    // and doWrite never writes them.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  protected ECUC_LINKER_SYMBOL_DEF()
  {
  }

  /**
   * Returns null instead of an empty Content when no node yields output, so callers can test for
   * null. Content is created lazily on the first non-empty entry, and a failure partway through
   * drops what was already built.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;

    // A partly filled list can come back when status is not ok, so status is checked before the
    // list is used.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) return null;
    for(INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if(!status.isOk()) return null;
      if(entry != null && !entry.isEmpty())
      {
        if(content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * Depth-first walk that replaces each list node with its own writable descendants. For example,
   * a parent holding a list node with two symbol nodes returns those two nodes in order, and never
   * the list node itself. On failure it returns the nodes gathered so far, so callers must check
   * status rather than the result.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    // The write-all-variants option decides which children Helper returns for the walk.
    for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if(!status.isOk()) return children;
      // This filter runs before the list check, so an excluded list node is skipped together with
      // everything under it.
      if(!options.shouldBeWritten(child))
      {
        continue;
      }

      if(child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        children.addAll(getNodesFromParent(child, options, status));
        if(!status.isOk()) return children;
      }
      else if(shallWrite(child, options, status))
      {
        children.add(child);
      }
      if(!status.isOk()) return children;
    }

    return children;
  }

  /**
   * Leaves the decision to the customizing hook, passing this element's CLASS and TYPE so it can
   * match the node against them.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite( node, CLASS, TYPE, options, status);
  }

  /**
   * Builds one element for the node. Children are added in the order of the calls below, so moving
   * a call changes where that child appears in the output. The first failing writer ends the
   * method with null.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The node's desired index goes into the Content so the element keeps its place among its
    // siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    content.add(SHORT_NAME.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(LONG_NAME.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(DESC.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(CATEGORY.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(ADMIN_DATA.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(ANNOTATIONS.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(ECUC_COND.write(node, options, status));
    if(!status.isOk()) return null;

    // Default value: 0
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    // Comments from the customizing hook are attached before and after the LOWER-MULTIPLICITY
    // content, so they stay next to it in the output.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()) return null;
    if (comments_LOWER_MULTIPLICITY != null)
    {
        content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    boolean skipLowerMultiplicity = false;
    // Skipping only happens when this option is on; with it off the element is always added,
    // whatever its value.
    if (options.isSkipDefaultMultiplicityAttributes())
    {
		  List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
		  if (contents != null && !contents.isEmpty())
		  {
		     String defaultLMValue = contents.get(0).getValue();
		     // With skipping enabled, a LOWER-MULTIPLICITY whose first value is "0" is dropped
		     // from the output; any other value, or no value at all, is kept.
		     skipLowerMultiplicity = defaultLMValue.equals("0");
		  }
	  }
	  if (!skipLowerMultiplicity)
	  {
	  	content.add(content_LOWER_MULTIPLICITY);
	  }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()) return null;

    // Default value: 1
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
		  List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
		  if (contents != null && !contents.isEmpty())
		  {
		     String defaultUpperMultiplicity = contents.get(0).getValue();
		     // With skipping on, a first value of "1" drops the element; any other value, or no
		     // value, keeps it.
		     skipUpperMultiplicity = defaultUpperMultiplicity.equals("1");
		  }
	  }
	  if (!skipUpperMultiplicity)
	  {
	  	content.add(content_UPPER_MULTIPLICITY_INFINITE);
	  	// This is the first status check after writing UPPER-MULTIPLICITY-INFINITE, and it only
	  	// runs when the element is kept.
	  	if(!status.isOk()) return null;
	  }

    content.add(SCOPE.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(ORIGIN.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(REQUIRES_INDEX.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(DERIVATION.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(WITH_AUTO.write(node, options, status));
    if(!status.isOk()) return null;
    content.add(ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options, status));
    if(!status.isOk()) return null;

    // Attributes are set after all children are in place; the only one written is UUID, and null
    // is passed as the value.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk()) return null;

    // When Content reports empty, null is returned, and write then leaves this node out.
    return content.isEmpty() ? null : content;
  }

  /**
   * Collects the XML attributes in insertion order. UUID may occur at most once: two or more
   * values record a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and return without the UUID, and zero
   * values give an empty map.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = UUID.getValues(node, options, status);
    if(!status.isOk()) return attributes;
    if(values != null && values.size() > 0)
    {
      if(values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Looked up by local name, so a namespace prefix on the child element does not affect which
    // reader is chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  /**
   * Creates the node when the closing tag is reached. NAME stays null if the attribute is missing,
   * and the type goes from the TYPE attribute, to the TYPE default, to the hook's choice, in that
   * order.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;

    if(xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try
    {
      // getAttribute returns null for a missing attribute, which the next line turns into the TYPE
      // default.
      String type = xmlNode.getAttribute("TYPE");
      // take default schema type if none specified
      if(type == null) type = TYPE;
      // let customizing probe type
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.getNodeType(
        xmlNode, type, options, status);
      // The hook may reject the element through status, and then no node is created.
      if(!status.isOk()) return null;
      // create node
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // Only value nodes take the VALUE attribute; for other node kinds the attribute is ignored.
      if(node instanceof IValueNode)
      {
        String value = null;
        if(xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        if(value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if(!status.isOk()) return null;
        }
      }
    }
    catch(InvalidOperationException ex)
    {
      // Factory or setValue errors are copied into status, and null is returned instead of a
      // partly built node.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  /**
   * Returns a new map copied from the table, so a caller that changes it does not change the
   * lookups used by startElement.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}

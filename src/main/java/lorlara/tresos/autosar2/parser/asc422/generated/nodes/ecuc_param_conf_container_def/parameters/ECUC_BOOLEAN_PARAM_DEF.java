package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * This parser is used to handle 'ECUC-BOOLEAN-PARAM-DEF'.
 * 
 */
@Customized
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * The single instance of this parser
   */
  public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();

  /**
   * The XML tag this parser is responsible for
   */
  public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";

  /**
   * s_attributes is a map of all XML attributes that are handled by this class.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * the class used for this kind of nodes
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

  /**
   * the type of this node
   */
  public static final String TYPE = "BOOLEAN";

  /**
   * s_children is a map of all children elements that are handled by this class.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);

  static
  {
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

    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);

    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Constructor (not for external use)
   */
  protected ECUC_BOOLEAN_PARAM_DEF()
  {
    // Nothing to do at the moment
  }

  /**
   * 
   * Produce an content tree from an appropriate node on a given parent which will produce the
   * ECUC-BOOLEAN-PARAM-DEF output in the writer
   * 
   * @param node the parent
   * @param options passed options
   * @param status operation status
   * @return content tree or null in case of error
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    Content tree = null;
    List<INode> nodes = getNodesFromParent(node, options, status);

    if(!status.isOk())
    {
      return null;
    }

    // Any failing node aborts the whole write and returns null, discarding elements already built
    // for earlier nodes.
    for(INode sourceNode : nodes)
    {
      Content element = doWrite(sourceNode, options, status);
      if(!status.isOk())
      {
        return null;
      }
      // The result tree is created lazily, so when no node produces content the method returns
      // null rather than an empty tree.
      if(element != null && element.isEmpty() == false)
      {
        if(tree == null)
        {
          tree = new Content();
        }

        tree.add(element);
      }
    }
    return tree;
  }

  /**
   * Return a list of nodes that are children of data that should be written in this writer. The
   * write calls will be done on this list using this writer.
   * 
   * @param parent the node this writer was bound to
   * @param options passed options
   * @param status operation status
   * @return list of nodes
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // Children are collected depth first: list nodes are not written themselves but are descended
    // into, so their nested children appear in the result in their traversal order.
    for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      // On a failed status the nodes gathered so far are returned; callers must check the status
      // and not trust the partial list.
      if(!status.isOk())
      {
        return children;
      }
      // Nodes rejected by the options are skipped before the list check, so a rejected list node
      // also hides all of its children.
      if(!options.shouldBeWritten(child))
      {
        continue;
      }
      if(child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        children.addAll(getNodesFromParent(child, options, status));
        if(!status.isOk())
        {
          return children;
        }
      }
      else if(shallWrite(child, options, status))
      {
        children.add(child);
      }

      if(!status.isOk())
      {
        return children;
      }
    }
    return children;
  }

  /**
   * shallWrite checks if the node should be written or is filtered out
   * 
   * @param node the node to check
   * @param options passed options
   * @param status operation status
   * @return true if the node should be written
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The filter decision is delegated to the hook together with this parser's node class and the
    // type "BOOLEAN".
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node,
        CLASS, TYPE, options, status);
  }

  /**
   * 
   * Produce ECUC-BOOLEAN-PARAM-DEF XML output in writer for given node and options
   * 
   * @param node the node to write
   * @param options passed options
   * @param status operation status
   * @return content tree or null in case of error
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The desired index from Helper becomes the Content's second constructor argument; it is read
    // before any child is written so every child element lands under an element that already
    // carries it.
    final int desiredIndex = Helper.getDesiredIndex(node);
    Content tree = new Content(TAG, desiredIndex);

    // The children are written in this fixed order, which is the element order of the produced
    // XML; moving a write call moves the element in the output.
    tree.add(SHORT_NAME.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(LONG_NAME.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(DESC.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(CATEGORY.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(ADMIN_DATA.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(ANNOTATIONS.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(ECUC_VALIDATION_CONDS.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(ECUC_COND.write(node, options, status));
    if(!status.isOk()) return null;

    Comments commentLMValue = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
        options, status);
    Content contentLMValue = LOWER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()) return null;
    // A null Comments result leaves the lower multiplicity content without pre or post comments;
    // the content is still written.
    if(commentLMValue != null)
    {
      contentLMValue.addPreComment(commentLMValue.getPreComment());
      contentLMValue.addPostComment(commentLMValue.getPostComment());
    }
    boolean skipAttribute = false;
    // The lower multiplicity is dropped only when the option is set and its first value is exactly
    // the string "0", for example a node with lower multiplicity 0 writes no LOWER-MULTIPLICITY
    // element, while 1 is kept. An empty or null value list always keeps the element.
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> values = contentLMValue.getContent();
      if(values != null && values.isEmpty() == false)
      {
        String defaultValue = values.get(0).getValue();
        // a lower multiplicity of "0" is the default and may be left out
        skipAttribute = defaultValue.equals("0");
      }
    }
    if(skipAttribute == false)
    {
      tree.add(contentLMValue);
    }

    tree.add(UPPER_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()) return null;

    Content contentUMInfinite = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // skipAttribute is reset here because it still holds the decision made for the lower
    // multiplicity.
    skipAttribute = false;
    // The same skipping rule as for the lower multiplicity, but the dropped value is the string
    // "1"; any other first value, or an empty list, keeps UPPER-MULTIPLICITY-INFINITE.
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> values = contentUMInfinite.getContent();
      if(values != null && values.isEmpty() == false)
      {
        String defaultValue = values.get(0).getValue();
        // an upper multiplicity infinite value of "1" is left out when skipping defaults
        skipAttribute = defaultValue.equals("1");
      }
    }
    if(skipAttribute == false)
    {
      tree.add(contentUMInfinite);
      if(!status.isOk()) return null;
    }

    tree.add(SCOPE.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(ORIGIN.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(REQUIRES_INDEX.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(VALUE_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(DERIVATION.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(WITH_AUTO.write(node, options, status));
    if(!status.isOk()) return null;

    tree.add(DEFAULT_VALUE.write(node, options, status));
    if(!status.isOk()) return null;

    // Attributes are set after all children, so a UUID failure still discards the whole element by
    // returning null.
    tree.setAttributes(getXSDAttributes(node, null, options, status));
    if(!status.isOk()) return null;

    // A node that produced neither children nor attributes yields null, which write then skips
    // instead of adding an empty element.
    return tree.isEmpty() ? null : tree;
  }

  /**
   * getXSDAttributes collects all XSD attributes of the node
   * 
   * @param node the node to write
   * @param value unused value
   * @param options passed options
   * @param status operation status
   * @return map of attribute names to values
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // A LinkedHashMap keeps attributes in insertion order in the written element.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    // add the attribute only if the UUID is set, otherwise leave it undefined.
    CommentedValues cv = UUID.getValues(node, options, status);
    if(!status.isOk()) return attributes;

    // The UUID attribute is written only when at least one value exists; more than one value
    // reports a maximum occurrence violation and returns without any attribute.
    if(cv != null && cv.size() > 0)
    {
      if(cv.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", cv.getValues()[0]);
    }
    return attributes;
  }

  /**
   * accept an element this parser must handle and return it's reader
   * <p>
   * The returned reader will be triggered for endChildElement() or startChildElement() method calls for the doParse() node.
   * 
   * @param node - the node to be parsed by doParse() method
   * @param options - passed options for parser
   * @param status - operation status
   * @return the parser responsible for parsing the element or null if no parser was able to accept
   */
  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // Child elements not listed in s_children return null, meaning no reader accepted them; the
    // listed ignore entries are accepted but discarded.
    return s_children.get(node.getLocalName());
  }

  /**
   * Accept an attribute this parser must handle and return it's reader.
   * <p>
   * The returned reader will be triggered for XMLSpecialTag.CHARACTERS events for the doParse method node.
   * 
   * @param attrName - the name of the attribute
   * @param node - the node to be parsed by doParse() method
   * @param options - passed options for parser
   * @param status - operation status
   * @return the parser responsible for parsing the attribute or null if no parser was able to accept
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // Only S, T and UUID are accepted as attributes; S and T are read and discarded.
    return s_attributes.get(attrName);
  }

  /**
   * endElement extracts the node details (i.e. attributes, etc.) and creates the datamodel node.
   * <p>
   * It leaves the responsible for adding the node to the parent to the caller, i.e. the parser that triggered it
   * 
   * @param parser - the XML parser
   * @param node - the node got from XMLParser
   * @param options - passed options for parser
   * @param status - operation status
   * @return the created datamodel node or null in case of exception (to stop parsing through the tree)
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    Object data = null;

    // if there is an attribute with the read name, read it
    String name = null;
    // A missing NAME attribute leaves the name null when the node is created.
    if(node.hasAttribute("NAME"))
    {
      name = node.getAttribute("NAME");
    }

    try
    {
      // get the type of this node.
      String type = node.getAttribute("TYPE");
      // Without a TYPE attribute the type falls back to "BOOLEAN", and the hook may then replace
      // it.
      if(type == null)
      {
        type = TYPE;
      }

      // create the data node according to the above parameters
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node,
          type, options, status);
      if(!status.isOk()) return null;
      INode dataNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // try to cast the data node to IValueNode
      if(dataNode instanceof IValueNode)
      {
        // if there is an attribute with the read value, read it
        String value = null;
        // The VALUE attribute is only applied when the created node is an IValueNode; the value is
        // passed with 1024 as the second argument of setValue.
        if(node.hasAttribute("VALUE"))
        {
          value = node.getAttribute("VALUE");
        }

        // if there is a value, set the values to the data node
        if(value != null)
        {
          ((IValueNode) dataNode).setValue(value, 1024, status);
          if(!status.isOk()) return null;
        }
      }
      data = dataNode;
    }
    catch(InvalidOperationException e)
    {
      // A creation failure is moved into the status and null is returned so the caller stops
      // processing this subtree.
      status.addStatus(e.getStatus());
      return null;
    }

    // return the data node
    return data;
  }

  /**
   * Returns a copy of the map of child element readers.
   * 
   * @return map of child element names to their readers
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy is returned so callers cannot change the shared static reader table used by every
    // parse.
    return new HashMap<String, IGenericReader>(s_children);
  }
}

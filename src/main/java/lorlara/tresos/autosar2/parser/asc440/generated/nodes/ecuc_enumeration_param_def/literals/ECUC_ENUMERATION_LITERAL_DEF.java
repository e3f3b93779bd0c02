package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Object for AUTOSAR object {@code ECUC-ENUMERATION-LITERAL-DEF}.<br>
 * <i>Please use 2 spaces as tab size to improve readability of this source.</i>
 * <p>
 * ECUC-ENUMERATION-LITERAL-DEF
 * @generated
 */
@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

  /** Singleton instance */
  public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();

  /** XML tag name */
  public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";

  /** Java class or interface to which the XSD element maps to */
  public static final Class<? extends INode> CLASS = SimpleNode.class;

  /** The TYPE value for this class */
  public static final String TYPE = "ENUM-LITERAL-DEF";

  /** A hash for storing the attributes */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  /** A hash for storing the children */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    s_children = new HashMap<String, IGenericReader>(16);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  /** Hidden non-public constructor, singleton pattern */
  protected ECUC_ENUMERATION_LITERAL_DEF() {
  }

  /**
   * This method produces the XML for this object from a data model.
   *
   * @param parent  the data node from which to take values
   * @param options the writer option instance
   * @param status  an operation status for error occurrence information
   * @return XML importer and nodes (XMLFragmentNodes), which were hooked into this map
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    // for all occurences
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // if occurence was produced
      if ((entry != null) && !entry.isEmpty()) {
        // create buffer on demand
        if (content == null) {
          content = new Content();
        }
        // add value to buffer
        content.add(entry);
      }
    }

    // return XML importer or null
    return content;
  }

  /**
   * Returns all nodes from a parent for this object. This content of this method can be changed in generator hooks.
   *
   * @param parent  the parent node from which to take values
   * @param options the writer option instance
   * @param status  an operation status for error occurrence information
   * @return a list with INode objects that are offered by this parent node for this object
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, ECUC_ENUMERATION_LITERAL_DEF.TYPE, options, status);
  }

  /**
   * This method produces the XML for this object from a data model.
   * @param node  the data node from which to take values
   * @param options the writer option instance
   * @param status  an operation status for error occurrence information
   * @return XML importer and nodes (XMLFragmentNodes), which were hooked into this map
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(ECUC_ENUMERATION_LITERAL_DEF.TAG, desiredIndex);

    // append values for contents of the contents sequence
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // append XSD attributes
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // return generated XML fragment or null
    return content.isEmpty() ? null : content;
  }

  /**
   * This method produces the XSD attributes from the XSD attribute representations for this object.
   *
   * @param node  the data node from which to take values
   * @param value   an object that previously was used to get an attribute value
   * @param options the writer option instance
   * @param status  an operation status for error occurrence information
   * @return a map with key value pairs
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  // **************************************** START PARSER CALLBACK METHODS *****************************************
  /**
   * This method is called by the XML Reader when it enters this object.
   *
   * @param xmlNode the XMLNode pointing to the current location in the file
   * @param options the reader options object for AS XML data reading
   * @param status  an operation status for error occurrence information
   * @return the next object, that handles the next tag
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * This method is called by the XML Reader when it enters this object.
   * @param attrName  the current attribute name
   * @param xmlNode   the XMLNode pointing to the current attribute position
   * @param options   the reader options object for AS XML data reading
   * @param status    an operation status for error occurrence information
   * @return          the next XSD Reader or null
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
    OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  /**
   * This method is called by the XML Reader when it leaves this object.
   *
   * @param parser        the XML parser in use
   * @param xmlNode       the XMLNode pointing to the current location in the file
   * @param options       the reader options object for AS XML data reading
   * @param status        an operation status for error occurrence information
   * @return top layer of content object stack where to add new items
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    // retrieve name attribute
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    // create node
    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }
  // **************************************** END PARSER CALLBACK METHODS *******************************************

  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}

package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Element ANNOTATION from attribute group: annotations
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

  /**
   * instance variable of the group
   */
  final static public ANNOTATION INSTANCE = new ANNOTATION();

  /**
   * XML tag name of the group
   */
  final static public String TAG = "ANNOTATION";

  /**
   * Attribute name of the group (empty string if it is an element)
   */
  @SuppressWarnings("nls")
  final static public String ATTR_NAME = "";

  /**
   * Map of attribute readers, key = tag/attr name
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
                          new HashMap<String, IXSDAttributeReader>(2);
  /**
   * Only the XML attributes S and T are registered; they are read and discarded, and any other
   * attribute name finds no reader here.
   */
  static
  {
    s_attributes.put ("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put ("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Write elements of attribute group and its subgroups to target.
   * Enables customizing of writing the content of this group.
   *
   * @param node
   *  node containing the attribute to be written
   *
   * @param options 
   *  all options of the parser, such as XSD attribute order comment
   *
   * @param status
   *  places status objects if operation is not OK (at least 1 error occured)
   *
   * @return the attribute value
   */
  static public Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // Writing is handed entirely to the ANNOTATION hook from the asc403 customizing package, so
    // this group adds no output logic of its own.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(
   node, options, status);
  }

  /**
   * verifies a value of an attribute
   * @param node the node, at which the attribute has to be assigned
   * @param attribName the name of the property to be verified
   * @param value 
   *  the new value to be assigned to the attribute to be verified
   * @param options  the writer's options instance
   * @param status
   *  places status objects if operation is not OK (at least 1 error occured)
   *
   * @return true, if ok; false otherwise
   */
  static public boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Validation being on or off makes no difference here: both paths accept every value, because
    // this group defines no restriction to check against.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    return true;
  }


  /**
   * Start reading an attribute valid for this group.
   * 
   * @param attrName
   *  the attribute name
   *
   * @param xmlNode
   *  sub nodes of the attribute
   *
   * @param options
   *  parser options
   *
   * @param status
   *  places status objects if operation is not OK (at least 1 error occured)
   * 
   * @return a parser for reading the value instance of the attribute
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Returns null for any attribute other than S or T, since the map holds only those two keys.
    return s_attributes.get (attrName);
  }


  /**
   * Start reading an element valid for this group.
   * @param xmlNode sub nodes of the element
   * @param options parser options
   * @param status
   *  places status objects if operation is not OK (at least 1 error occured)
   * @return a parser for reading the subclass instance of the element
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // LABEL and ANNOTATION-TEXT children are skipped without building anything. Every other child
    // element goes to the asc403 hook, so those two tags are checked first to keep them out of the
    // hook.
    String tag = xmlNode.getLocalName();
    if (tag.equals("LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("ANNOTATION-TEXT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
  }

  /**
   * Finish reading of element and create instance of attribute model group
   * 
   * @param parser
   *   the current (xml) parser instance;
   *   required to create sub attributes
   * @param xmlNode
   *   the current xml node
   * @param options
   *  parser options
   *
   * @param status
   *  places status objects if operation is not OK (at least 1 error occured)
   *
   * @return the parsed object for the group, e.g., an instance of IAttribute|IObjectContainer, null if empty
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // ret is always null at this point. The hook receives null as the parsed object and builds the
    // result itself.
    @SuppressWarnings("unused")
    Object ret = null;
 
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
 
  }

}

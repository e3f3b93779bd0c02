package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Element MAX_LENGTH from attribute group: ecuc_abstract_string_param_def_content
 */
@Customized
public class MAX_LENGTH implements IGenericReader, IXSDAttributeContainer {

  /**
   * instance variable of the group
   */
  final static public MAX_LENGTH INSTANCE = new MAX_LENGTH();

  /**
   * XML tag name of the group
   */
  final static public String TAG = "MAX-LENGTH";

  /**
   * Attribute name of the group (empty string if it is an element)
   */
  @SuppressWarnings("nls")
  final static public String ATTR_NAME = "";

  /**
   * The valid values of an attribute are given by using an XSD restriction pattern.
   * @see Restriction#isValid(String)
   */
  final static public Restriction RESTRICTION = new Restriction(
    "",
    "[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]*",
    -1);

  /**
   * Map of attribute readers, key = tag/attr name
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
                          new HashMap<String, IXSDAttributeReader>(2);
  /**
   * Only S and T are accepted as attributes; both are ignored.
   */
  static
  {
    s_attributes.put ("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put ("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Write element to source node
   *
   * @param node
   *  node containing the element to be written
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
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // MAX-LENGTH may appear at most once, so more than one value is reported and writing stops.
    if (attrValues.size() > 1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MAX-LENGTH", 1, node)); // attribute or element
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue: values) {
        Content attr = new Content("MAX-LENGTH", attrValue );
        content.add(attr);
      }
    }
    return content;
 
  }


  /**
   * Check occurence restriction and get values of this attribute.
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
   * @return the attribute value instance
   */
  static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction restriction= RESTRICTION;
    // Values come from the asc402 MAX_LENGTH hook, which is given the integer restriction.
    CommentedValues cValues= lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // verify values and reject illegal ones:
    if (cValues != null)
    {
      List<String> verifiedValues= new ArrayList<String>();
      String[] values= cValues.getValues();
      if (values != null)
      {
        for (String value: values)
        {
          // Each value is checked against the integer pattern. For example, "16", "0x10",
          // "0b10000" and "020" pass, while "-1" and "1.5" are rejected. A lone "0" passes through
          // the octal branch.
          if (verifyValue(node, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          // The first failing value ends the whole write with null.
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // Only accepted values are kept, and a null value array becomes an empty one.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * verifies a value of the attribute
   * @param node the node, at which the attribute has to be assigned
   * @param attribName the name of the attribute to be verified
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
    if (!options.isValidationEnabled())
    {
      return true;
    }
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
      node, attribName, value, RESTRICTION.toString()));
      return false;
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
    // MAX-LENGTH is a leaf holding a number, so it has no child elements.
    return null;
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
    // Parsing of the element is delegated completely to the asc402 MAX_LENGTH hook.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE.endElement(parser, xmlNode, options, status);
  }

}

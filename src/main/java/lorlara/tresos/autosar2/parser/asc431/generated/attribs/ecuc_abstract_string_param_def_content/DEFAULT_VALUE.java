package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Element DEFAULT_VALUE from attribute group: ecuc_abstract_string_param_def_content
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

  /**
   * instance variable of the group
   */
  final static public DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

  /**
   * XML tag name of the group
   */
  final static public String TAG = "DEFAULT-VALUE";

  /**
   * Attribute name of the group (empty string if it is an element)
   */
  final static public String ATTR_NAME = "DEFAULT"; //$NON-NLS-1$

  /**
   * The valid values of an attribute are given by using an XSD restriction pattern.
   * @see Restriction#isValid(String)
   */
  final static public Restriction RESTRICTION = new Restriction(
    "",
    "",
    -1);

  /**
   * Map of attribute readers, key = tag/attr name
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
                          new HashMap<String, IXSDAttributeReader>(4);
  static
  {
    s_attributes.put ("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put ("T", ASParserFactory.IGNORE_ELEMENT);
    // Besides S and T, the space attribute (for example xml:space) is also accepted and ignored. A
    // string default value can carry this attribute.
    s_attributes.put ("space", ASParserFactory.IGNORE_ELEMENT);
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
    // At most one DEFAULT-VALUE is allowed. Two or more collected values are reported as a
    // max-occurrence violation, and nothing is written.
    if (attrValues.size() > 1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node)); // attribute or element
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    // The comments that come with the values are kept around the element, so they survive a
    // read/write round trip.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue: values) {
        Content attr = new Content("DEFAULT-VALUE", attrValue ); //$NON-NLS-1$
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
    CommentedValues cValues= DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
          // Unlike the other groups, this one reports a violation under ATTR_NAME ("DEFAULT")
          // rather than under the tag.
          if (verifyValue(node, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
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
    // The restriction has empty patterns. Whether it accepts every string is decided by
    // Restriction itself.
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
    // DEFAULT-VALUE holds text only, so no child elements are read.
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
    Object ret;
    // ATTR_NAME is the fixed constant "DEFAULT", so the else branch is the one that always runs.
    if ("".equals(ATTR_NAME)) //$NON-NLS-1$
    {
      ret = null;
    }
    else
    {
      try
      {
        String value = xmlNode.getContent();
        // Missing text content becomes "", so an empty DEFAULT-VALUE element still produces an
        // attribute with an empty value. The null check on the next line therefore never triggers.
        if (value == null)
        {
          value = "";
        }
        ret = null == value ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      }
      catch (InvalidOperationException ex)
      {
        // A failure to create the attribute is added to status, and null is returned in place of a
        // partial result.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }

}
